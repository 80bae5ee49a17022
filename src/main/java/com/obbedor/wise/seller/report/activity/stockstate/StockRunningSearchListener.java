/*
 * Drives the stock running screen's search button through two states of the title bar. A first
 * click switches the bar into search mode with a hint; a click while in search mode copies the
 * typed text into the activity's keyword and calls confirmExit.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.view.View;

import com.obbedor.app.core.views.TitleBarView;

final class StockRunningSearchListener implements View.OnClickListener {

    final StockRunningActivity activity;
    final TitleBarView titleBar;

    StockRunningSearchListener(StockRunningActivity activity, TitleBarView titleBar) {
        this.activity = activity;
        this.titleBar = titleBar;
    }

    public final void onClick(View v) {
        if (titleBar.isSearchMode()) {
            activity.keyword = titleBar.getSearchText();
            activity.confirmExit();
        } else {
            // Entering search mode does not search; the hint asks for an order number or a
            // trading-partner name.
            titleBar.setSearchMode(true, "单号、往来单位名称");
        }
    }

}
