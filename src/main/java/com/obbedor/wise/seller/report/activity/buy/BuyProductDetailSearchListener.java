/*
 * Drives the product detail search button: a first click opens search mode with a fixed hint, and
 * a click while it is open copies the entered text into the activity's searchText and calls
 * confirmExit.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.view.View;

final class BuyProductDetailSearchListener implements View.OnClickListener {
    final BuyProductDetailListActivity activity;

    BuyProductDetailSearchListener(BuyProductDetailListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.titleBar.isSearchMode()) {
            activity.searchText = activity.titleBar.getSearchText();
            activity.confirmExit();
        } else
            activity.titleBar.setSearchMode(true, "\u5355\u53f7\u3001\u4f9b\u5e94\u5546\u540d\u79f0");
    }
}
