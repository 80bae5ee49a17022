/*
 * Title-bar close for the sale detail screen: removes the floating view through removeFloatView,
 * then finishes the activity.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.view.View;

final class SaleCloseListener implements View.OnClickListener
{
	final SaleDetailActivity activity;

	public final void onClick(View v)
	{
		SaleDetailActivity.removeFloatView(activity);
		activity.finish();
	}

	SaleCloseListener(SaleDetailActivity saledetailactivity)
	{
		activity = saledetailactivity;
	}
}
