/*
 * Keeps the buy report list in step with its pager. Selecting page 0 or 1 sets reportType to "1"
 * or "2", selects the matching tab, shows only that tab's icon and sets that tab's search hint. It
 * then reloads unless that page's pending flag is set. Other positions and the scroll callbacks do
 * nothing.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.view.View;

public final class BuyReportListPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final BuyReportListActivity activity;

    public BuyReportListPageListener(BuyReportListActivity activity) {
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        switch (position) {
            case 0:
                activity.reportType = "1";
                activity.selectTab(0);
                activity.allTabIcon.setVisibility(View.VISIBLE);
                activity.supplierTabIcon.setVisibility(View.INVISIBLE);
                // While pending0 is true, page 0 is shown without calling reloadData; pending1
                // plays the same part for page 1.
                if (!activity.pending0)
                    activity.reloadData();
                activity.titleBar.setSearchHint("商品名称、条形码");
                break;

            case 1:
                // reportType must match the values BuyReportListSearchListener checks.
                activity.reportType = "2";
                activity.selectTab(1);
                activity.allTabIcon.setVisibility(View.INVISIBLE);
                activity.supplierTabIcon.setVisibility(View.VISIBLE);
                if (!activity.pending1)
                    activity.reloadData();
                activity.titleBar.setSearchHint("供应商名称、供应商编号");
                break;

        }
    }
}
