/*
 * Drives the search button of the shift record detail list in two steps. The first tap switches
 * the title bar into search mode with a hint. A tap while already searching stores the entered
 * text in searchText and reruns the query through confirmExit.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.view.View;

final class ShiftDetailSearchClickListener implements android.view.View.OnClickListener {

	final ShiftRecordDetailListActivity activity;

	ShiftDetailSearchClickListener(
			ShiftRecordDetailListActivity shiftRecordDetailListActivity) {
		activity = shiftRecordDetailListActivity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.titleBar.isSearchMode()){
			activity.searchText = activity.titleBar.getSearchText();
			activity.confirmExit();
		}
		else
			activity.titleBar.setSearchMode(true,"单号、会员名称、会员卡号");
	}
}
