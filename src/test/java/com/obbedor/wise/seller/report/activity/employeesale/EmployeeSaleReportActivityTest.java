package com.obbedor.wise.seller.report.activity.employeesale;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The seeded shop 小东家便利店 (S-01) has three staff who sell. Today: 李收银 XSS010108 6.50 + 2.00 +
 * 3x4.00 = 20.50, 王店长 XSS010112 9.80, 赵导购 XSS010110 8.00. Yesterday: 赵导购 XSS010102 3x9.80 +
 * 3x9.90 + 3.50 = 62.60, 李收银 XSS010106 2x6.00 + 2x9.80 = 31.60, 王店长 XSS010104 2x4.50 at 90% =
 * 8.10.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen: the whole ranking shows below the chart
public class EmployeeSaleReportActivityTest extends BackendTest {
	/** The ranking as shown: name and amount of each row, top first. */
	private static List<String> ranking(EmployeeSaleReportActivity report) {
		ListView list = (ListView) report.findViewById(R.id.lv_daily_report);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.employee_name)).getText() + " " + ((TextView) row.findViewById(R.id.sale_amt)).getText());
		}
		return rows;
	}

	@Test
	public void staffAreRankedByTheirSalesOfThePeriod() throws Exception {
		EmployeeSaleReportActivity report = (EmployeeSaleReportActivity) AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300108");
		assertEquals(Arrays.asList("李收银 ¥ 20.50", "王店长 ¥ 9.80", "赵导购 ¥ 8.00"), ranking(report));
		report.dateChart.getPrevLayout().performClick();
		AppHost.waitFor(() -> ranking(report).equals(Arrays.asList("赵导购 ¥ 62.60", "李收银 ¥ 31.60", "王店长 ¥ 8.10")), "yesterday's ranking");
	}

	/**
	 * Over all time 赵导购 (U-S-SALES) made these 15 sale bills of S-01 and no return (shop.json),
	 * newest first; the other two made 41 more.
	 */
	@Test
	public void aPersonsBillListHoldsOnlyTheirBills() throws Exception {
		EmployeeSaleReportActivity report = (EmployeeSaleReportActivity) AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300108");
		if (report.inputPopup == null)
			report.onWindowFocusChanged(true);
		List<String> today = ranking(report);
		report.inputPopup.getContentView().findViewById(R.id.detail_actionBtn).performClick();
		report.filterPopup.contentView.findViewById(R.id.ll_items).performClick();
		AppHost.waitFor(() -> !ranking(report).equals(today) && ranking(report).size() == 3 && ranking(report).get(2).startsWith("赵导购"), "the ranking of all time");
		ListView list = (ListView) report.findViewById(R.id.lv_daily_report);
		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity statistics = AppHost.open(AppHost.awaitStarted("赵导购's statistics"));
		assertEquals("15", AppHost.textOf(statistics.findViewById(R.id.product_count)).replace("销售笔数", ""));
		statistics.findViewById(R.id.query_btn).performClick();
		EmployeeSaleDetailActivity detail = (EmployeeSaleDetailActivity) AppHost.open(AppHost.awaitStarted("赵导购's bills"));
		AppHost.waitFor(() -> detail.dataList.size() > 0, "the bills");
		List<String> bills = new ArrayList<String>();
		for (Object row : detail.dataList)
			if (!((Map) row).containsKey(ApiResult.showHead))
				bills.add(DataUtils.getMapString(row, "businessno"));
		assertEquals(Arrays.asList("XSS010110", "XSS010102", "XSS010092", "XSS010078", "XSS010062", "XSS010054", "XSS010050",
				"XSS010036", "XSS010032", "XSS010030", "XSS010022", "XSS010012", "XSS010010", "XSS010008", "XSS010004"), bills);
		// the first row is today's date head, the next one today's bill: it opens that sale bill
		detail.listView.performItemClick(null, 1, 1);
		Intent bill = AppHost.awaitStarted("the sale bill");
		assertEquals(ActivityActions.saleDetailAction, bill.getAction());
		assertEquals("XSS010109-ID", bill.getStringExtra("BusiId"));
	}
}
