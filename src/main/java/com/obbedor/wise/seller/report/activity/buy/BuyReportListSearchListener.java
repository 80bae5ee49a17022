package com.obbedor.wise.seller.report.activity.buy;

import android.view.View;

final class BuyReportListSearchListener implements android.view.View.OnClickListener {
    final BuyReportListActivity activity;

    BuyReportListSearchListener(BuyReportListActivity activity) {
        this.activity = activity;
    }

    /**
     * reportType "1" is the product tab and "2" the supplier tab, as set by
     * BuyReportListPageListener. Any other value opens no search box. Submitting reloads with the
     * entered text.
     */
    public final void onClick(View v) {
        if (activity.titleBar.isSearchMode()) {
            activity.keyword = activity.titleBar.getSearchText();
            activity.reloadData();
        } else if ("1".equals(activity.reportType))
            activity.titleBar.setSearchMode(true,
                    "\u5546\u54c1\u540d\u79f0\u3001\u6761\u5f62\u7801");
        else if ("2".equals(activity.reportType))
            activity.titleBar.setSearchMode(true,
                    "\u4f9b\u5e94\u5546\u540d\u79f0\u3001\u4f9b\u5e94\u5546\u7f16\u53f7");
    }
}
