/*
 * Click handler that empties the stock query chart's search box and its stored keyword together.
 */
package com.obbedor.wise.seller.report.views;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	final StockQueryChart chart;

	ClearSearchClickListener(StockQueryChart chart) {
		this.chart = chart;
	}

	@Override
	public final void onClick(View v) {
		chart.searchInput.setText("");
		chart.keyword = "";
	}
}
