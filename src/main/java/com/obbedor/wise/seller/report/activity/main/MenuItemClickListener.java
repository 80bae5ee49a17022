/*
 * Click handler for the report menu grid. It reads the menu id at the tapped position and starts
 * the screen whose intent action matches that id. The list is the one setupMenuGrid padded with
 * empty strings, so padding cells fail hasValue and nothing happens. Ids that match none of the
 * nine branches are also ignored.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.FormatUtil;

import java.util.List;

final class MenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final MainActivity activity;
	final List menuId;

	MenuItemClickListener(MainActivity mainactivity, List list) {
		activity = mainactivity;
		menuId = list;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The position indexes menuId directly, so the list has to stay in the order the adapter
		// was built from. For example, in 6 ids padded to 8, position 5 reads the sixth id and
		// positions 6 and 7 read "".
		String id = (String) menuId.get(i);
		if (FormatUtil.hasValue(id)) {
			// One intent is made per tap, and it is started only inside a branch that matches the
			// id.
			Intent intent = new Intent();
			if ("300101".equals(id)) {
				intent.setAction(ActivityActions.oneDayReportAction);
				activity.startActivity(intent);
			} else if ("300102".equals(id)) {
				intent.setAction(ActivityActions.stockQueryAction);
				activity.startActivity(intent);
			} else if ("300106".equals(id)) {
				intent.setAction(ActivityActions.stockStateAction);
				activity.startActivity(intent);
			} else if ("300104".equals(id)) {
				intent.setAction(ActivityActions.vipSaleReportAction);
				activity.startActivity(intent);
			} else if ("300105".equals(id)) {
				intent.setAction(ActivityActions.buyReportAction);
				activity.startActivity(intent);
			} else if ("300103".equals(id)) {
				intent.setAction(ActivityActions.saleReportAction);
				activity.startActivity(intent);
			} else if ("300107".equals(id)) {
				intent.setAction(ActivityActions.profitReportAction);
				activity.startActivity(intent);
			} else if ("300108".equals(id)) {
				intent.setAction(ActivityActions.employeeSaleReportAction);
				activity.startActivity(intent);
			} else if ("300109".equals(id)) {
				intent.setAction(ActivityActions.busiStateReportAction);
				activity.startActivity(intent);
			}
		}
	}
}
