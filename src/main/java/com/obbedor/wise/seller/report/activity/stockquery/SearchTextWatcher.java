/*
 * Keeps the search screen's scan and clear buttons in step with the search box: the scan button
 * while it is empty, the clear button once it has text.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

final class SearchTextWatcher implements TextWatcher {
	
	final StockQuerySearchActivity activity;
	final LinearLayout btnClear;
	
	SearchTextWatcher(StockQuerySearchActivity activity,LinearLayout btnClear)
	{
		this.activity = activity;
		this.btnClear = btnClear;
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence text,
		int start, int count, int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence text,
		int start, int before, int count) {
		
		// It reads the box itself rather than the text argument; an empty box also resets
		// searchKey to "" but does not call confirmExit.
		if(FormatUtil.isEmptyString(activity.searchInput.getText().toString()))
		{
			activity.findViewById(R.id.imgBtnScan).setVisibility(View.VISIBLE);
			btnClear.setVisibility(View.GONE);
			activity.searchKey = "";
		}
		else
		{
			activity.findViewById(R.id.imgBtnScan).setVisibility(View.GONE);
			btnClear.setVisibility(View.VISIBLE);
		}
		
	}
}
