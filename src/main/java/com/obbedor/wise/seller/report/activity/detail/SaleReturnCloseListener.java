/*
 * Title-bar close for the sale return detail screen: removes the floating view through
 * removeFloatView, then finishes the activity.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.view.View;

final class SaleReturnCloseListener implements View.OnClickListener
{
	final SaleReturnDetailActivity activity;

	public final void onClick(View v)
	{
		SaleReturnDetailActivity.removeFloatView(activity);
		activity.finish();
	}

	SaleReturnCloseListener(SaleReturnDetailActivity salereturndetailactivity)
	{
		activity = salereturndetailactivity;
	}
}
