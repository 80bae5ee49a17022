/*
 * Shows the clear button only while the chart's search box has text, and resets the chart's
 * keyword when the box becomes empty.
 */
package com.obbedor.wise.seller.report.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.FormatUtil;

final class SearchTextWatcher implements TextWatcher {
	final StockQueryChart chart;
	final LinearLayout clearButton;

	SearchTextWatcher(StockQueryChart chart, LinearLayout clearButton) {
		this.chart = chart;
		this.clearButton = clearButton;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Reads the search box itself rather than s. Only this hook does any work; the before and
		// after hooks are empty.
		if (FormatUtil.isEmptyString(chart.searchInput.getText().toString())) {
			clearButton.setVisibility(View.GONE);
			chart.keyword = "";
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
	}
}
