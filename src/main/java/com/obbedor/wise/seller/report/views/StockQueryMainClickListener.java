/*
 * Click handler that opens the scan screen through the scanAction intent action, with the
 * IsStockQueryMainPage extra set to true.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class StockQueryMainClickListener implements View.OnClickListener {
	final StockQueryChart chart;

	StockQueryMainClickListener(StockQueryChart chart) {
		this.chart = chart;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("IsStockQueryMainPage", true);
		intent.setAction(ActivityActions.scanAction);
		chart.context.startActivity(intent);
	}
}
