/*
 * Turns the keyboard's search, go or enter action into a search on the search screen, but only
 * while the activity's offlineMode flag is false. After handling such an action the flag is set to
 * true, so later actions skip the search.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class SearchEditorActionListener implements OnEditorActionListener {

    final StockStateSearchActivity activity;

    SearchEditorActionListener(StockStateSearchActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the enter key on hardware keyboards as well as the soft keyboard's
        // search and go actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) {
            if (!activity.offlineMode) {
                activity.keyword = activity.searchEditText.getText().toString();
                activity.confirmExit();
            }
            activity.offlineMode = true;
        }
        // Returning false leaves the event unconsumed, so the default editor handling still runs.
        return false;
    }

}
