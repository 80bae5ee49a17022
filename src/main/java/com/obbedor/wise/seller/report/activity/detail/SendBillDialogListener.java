/*
 * Button handler for the confirm dialog that SendBillHandler shows; pressing any button finishes
 * the handler's SendBillActivity.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.DialogInterface;

final class SendBillDialogListener implements DialogInterface.OnClickListener
{
	final SendBillHandler handler;

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		handler.activity.finish();
	}

	SendBillDialogListener(SendBillHandler sendbillhandler)
	{
		handler = sendbillhandler;
	}
}
