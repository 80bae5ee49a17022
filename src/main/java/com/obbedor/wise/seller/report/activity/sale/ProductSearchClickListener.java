/*
 * Drives the two-step search button on the product detail list's title bar. The first tap puts the
 * bar into search mode with hint text. A tap while already in search mode stores the typed text as
 * the activity's keyword and calls confirmExit.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.view.View;

import com.obbedor.app.core.views.TitleBarView;

final class ProductSearchClickListener implements View.OnClickListener
{
    final SaleProductDetailListActivity activity;
    final TitleBarView searchBar;
    ProductSearchClickListener(SaleProductDetailListActivity saleproductdetaillistactivity, TitleBarView titlebarview)
    {
        activity = saleproductdetaillistactivity;
        searchBar = titlebarview;
    }

    public final void onClick(View v)
    {
        if(searchBar.isSearchMode())
        {
            activity.keyword = searchBar.getSearchText();
            activity.confirmExit();
            return;
        } else
        {
            searchBar.setSearchMode(true, "\u5355\u53F7\u3001\u4F1A\u5458\u540D\u79F0\u3001\u4F1A\u5458\u5361\u53F7");
            return;
        }
    }
}
