/*
 * Opens the stock query search screen when the search box's editor action fires. It passes the
 * typed text as the SearchKey extra and keeps it in the chart's keyword.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;

final class SearchEditorListener implements TextView.OnEditorActionListener {
	final StockQueryChart chart;

	SearchEditorListener(StockQueryChart chart) {
		this.chart = chart;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		// Accepts the search action, 0 (unspecified) and 2 (go). Setting expanded blocks further
		// launches until it is false again, and returning false lets default handling continue.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0 || actionId == 2)
				&& !chart.expanded) {
			chart.expanded = true;
			chart.keyword = chart.searchInput.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("SearchKey", chart.keyword);
			intent.setAction(ActivityActions.stockQuerySearchAction);
			chart.context.startActivity(intent);
		}
		return false;
	}
}
