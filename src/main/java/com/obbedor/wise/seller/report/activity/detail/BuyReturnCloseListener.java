/*
 * Title-bar close for the buy return detail screen: removes its floating view through
 * removeFloatView, then finishes the activity.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.view.View;

final class BuyReturnCloseListener implements View.OnClickListener
{
	final BuyReturnDetailActivity activity;

	public final void onClick(View v)
	{
		BuyReturnDetailActivity.removeFloatView(activity);
		activity.finish();
	}

	BuyReturnCloseListener(BuyReturnDetailActivity buyreturndetailactivity)
	{
		activity = buyreturndetailactivity;
	}
}
