/*
 * Opens the sliding menu of InventoryDetailListActivity when the bound view is clicked.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.view.View;

final class InventoryMenuListener implements View.OnClickListener
{
	final InventoryDetailListActivity activity;

	public final void onClick(View v)
	{
		activity.slidingMenu.showMenu();
	}

	InventoryMenuListener(InventoryDetailListActivity inventoryDetailListActivity)
	{
		activity = inventoryDetailListActivity;
	}
}
