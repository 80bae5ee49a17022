/*
 * Drives the detail screen's search button. The first tap switches the title bar into search mode
 * with a hint. A tap while in search mode stores the typed text in searchText and then calls
 * confirmExit.
 */
package com.obbedor.wise.seller.report.activity.employeesale;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final EmployeeSaleDetailActivity activity;

    SearchClickListener(EmployeeSaleDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        if (activity.titleBar.isSearchMode()) {
            activity.searchText = activity.titleBar.getSearchText();
            activity.confirmExit();
        } else {
            activity.titleBar.setSearchMode(true, "单号、会员名称、会员卡号");
        }
    }
}
