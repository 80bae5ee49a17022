/*
 * Empties the search box and the stored keyword together, then lets the activity act on the
 * cleared search.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.view.View;

final class ClearSearchListener implements View.OnClickListener {

    final StockStateSearchActivity activity;

    ClearSearchListener(StockStateSearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.searchEditText.setText("");
        // Reset alongside the box so that confirmExit sees no leftover keyword.
        activity.keyword = "";
        activity.confirmExit();
    }

}
