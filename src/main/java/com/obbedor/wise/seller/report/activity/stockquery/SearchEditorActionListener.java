/*
 * Runs a search on the keyboard's search, go or IME_NULL (0) action, copying the box text into
 * searchKey before confirmExit.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final StockQuerySearchActivity activity;
	
	SearchEditorActionListener(StockQuerySearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onEditorAction(TextView view, int actionId,
		KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0 || actionId == EditorInfo.IME_ACTION_GO)
				&& activity.offlineMode == false) {
			activity.searchKey = activity.searchInput.getText().toString();
			activity.confirmExit();
			// offlineMode blocks further searches until handleResponse clears it on a product
			// reply.
			activity.offlineMode = true;
		}
		
		return false;
	}

}
