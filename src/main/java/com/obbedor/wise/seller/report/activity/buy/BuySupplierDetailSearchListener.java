/*
 * Drives the supplier detail search button: a first click opens search mode with a fixed hint, and
 * a click while it is open stores the text in searchText and calls confirmExit.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.view.View;

final class BuySupplierDetailSearchListener implements View.OnClickListener {
    final BuySupplierDetailListActivity activity;

    BuySupplierDetailSearchListener(BuySupplierDetailListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.titleBar.isSearchMode()) {
            activity.searchText = activity.titleBar.getSearchText();
            activity.confirmExit();
        } else
            activity.titleBar.setSearchMode(true, "\u5355\u53f7");
    }
}
