/*
 * Clear-button handler for StockQuerySearchActivity that empties both the search box and
 * searchKey, then calls confirmExit with the empty key in place.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.view.View;

final class ClearSearchListener implements View.OnClickListener
{
	final StockQuerySearchActivity activity;

	ClearSearchListener(StockQuerySearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.searchInput.setText("");
		activity.searchKey = "";
		activity.confirmExit();
	}
}
