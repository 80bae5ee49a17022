/*
 * Keeps InventoryDetailListActivity in step with its pager. When a page is selected, the listener
 * records the tab and shows only that page's indicator. It reloads data if the page's pending flag
 * is false, then applies the tab filter and recolours the tab buttons. Scroll callbacks do
 * nothing.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class InventoryPageChangeListener
				implements ViewPager.OnPageChangeListener
{
	private final InventoryDetailListActivity activity;
	
	public final void onPageScrollStateChanged(int i)
	{
	}

	public final void onPageScrolled(int i, float f, int j)
	{
	}

	public final void onPageSelected(int index)
	{
		// currentTab2 is the page index plus one; for example page 1 gives 2. Pages 1 and 2 show
		// the shortage and overage indicators respectively.
		switch (index)
        {
            case 0:
                activity.currentTab2 = 1;
                activity.setPageIndex(0);
                activity.indicatorAll.setVisibility(View.VISIBLE);
                activity.indicatorOverage.setVisibility(View.GONE);
                activity.indicatorShortage.setVisibility(View.GONE);

                // reloadData is called before applyTabFilter, and each page checks its own pending
                // flag.
                if (!activity.pending0) {
                    activity.reloadData();
                }

                activity.applyTabFilter();
                break;
            case 1:
                activity.currentTab2 = 2;
                activity.setPageIndex(1);
                activity.indicatorAll.setVisibility(View.GONE);
                activity.indicatorOverage.setVisibility(View.GONE);
                activity.indicatorShortage.setVisibility(View.VISIBLE);

                if (!activity.pending1) {
                    activity.reloadData();
                }

                activity.applyTabFilter();
                break;
            case 2:
                activity.currentTab2 = 3;
                activity.setPageIndex(2);
                activity.indicatorAll.setVisibility(View.GONE);
                activity.indicatorOverage.setVisibility(View.VISIBLE);
                activity.indicatorShortage.setVisibility(View.GONE);

                if (!activity.pending2) {
                    activity.reloadData();
                }

                activity.applyTabFilter();
                break;
        }
        // Runs for every index, including any outside 0 to 2, which the switch leaves untouched.
        activity.updateTabButtonColors();
	}

	public InventoryPageChangeListener(InventoryDetailListActivity inventoryDetailListActivity)
	{
		activity = inventoryDetailListActivity;
	}
}
