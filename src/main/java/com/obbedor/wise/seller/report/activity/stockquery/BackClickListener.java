/*
 * Title-bar click handler for StockQuerySearchActivity that finishes it with the left_in/right_out
 * slide, the same pair its back-key path uses.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.view.View;

import com.obbedor.wise.seller.R;

final class BackClickListener implements View.OnClickListener
{
	final StockQuerySearchActivity activity;

	BackClickListener(StockQuerySearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
		activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
