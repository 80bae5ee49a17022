package com.obbedor.wise.seller.report.activity.detail;

import android.view.View;

/**
 * Title-bar close: clears the floating header through hideFloatingBar, then finishes.
 */
final class BuyDetailCloseListener implements View.OnClickListener
{
	final BuyDetailActivity activity;

	public final void onClick(View v)
	{
		BuyDetailActivity.hideFloatingBar(activity);
		activity.finish();
	}

	BuyDetailCloseListener(BuyDetailActivity buydetailactivity)
	{
		activity = buydetailactivity;
	}
}
