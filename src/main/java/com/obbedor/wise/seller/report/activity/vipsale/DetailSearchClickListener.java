/*
 * The first click puts the title bar in search mode; a click while searching copies its text to
 * searchKey, which onLoadData sends, and then calls confirmExit.
 */
package com.obbedor.wise.seller.report.activity.vipsale;

import android.view.View;

final class DetailSearchClickListener implements View.OnClickListener {
	final VipSaleDetailActivity activity;

	DetailSearchClickListener(VipSaleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.titleBar.isSearchMode()) {
			activity.searchKey = activity.titleBar.getSearchText();
			activity.confirmExit();
		} else {
			activity.titleBar.setSearchMode(true, "单号、商品名称");
		}
	}
}
