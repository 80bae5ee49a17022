/*
 * Drives the two-step search button of SaleReportListActivity. The first tap enters search mode
 * with a hint, and the next tap copies the typed text into keyword, then calls confirmExit.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener
{
    final SaleReportListActivity activity;
    
    SearchButtonClickListener(SaleReportListActivity salereportlistactivity)
    {
    	activity = salereportlistactivity;
    }

    public final void onClick(View v)
    {
        if(activity.titleBar.isSearchMode())
        {
        	activity.keyword = activity.titleBar.getSearchText();
        	activity.confirmExit();
            return;
        } else
        {
        	activity.titleBar.setSearchMode(true, "商品名称、条形码");
            return;
        }
    }
}
