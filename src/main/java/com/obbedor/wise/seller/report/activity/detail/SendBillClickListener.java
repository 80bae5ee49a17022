/*
 * Click listener holding a SendBillActivity; its onClick body is empty, so clicks take no action.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.view.View;

final class SendBillClickListener implements View.OnClickListener
{
	final SendBillActivity activity;

	public final void onClick(View view)
	{
	}

	SendBillClickListener(SendBillActivity sendbillactivity)
	{
		activity = sendbillactivity;
	}
}
