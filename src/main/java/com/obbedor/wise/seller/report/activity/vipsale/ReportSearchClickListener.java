/*
 * The first click opens search mode with a member name or card number hint; a click while
 * searching copies the text to searchKeyword, which onLoadData sends, then calls confirmExit.
 */
package com.obbedor.wise.seller.report.activity.vipsale;

import android.view.View;

/*
 * 搜索点击事件
 */
final class ReportSearchClickListener implements View.OnClickListener {
	final VipSaleReportActivity activity;

	ReportSearchClickListener(VipSaleReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.titleBar.isSearchMode()) {
			activity.searchKeyword = activity.titleBar.getSearchText();
			activity.confirmExit();
		} else {
			activity.titleBar.setSearchMode(true, "会员名称、卡号");
		}
	}
}
