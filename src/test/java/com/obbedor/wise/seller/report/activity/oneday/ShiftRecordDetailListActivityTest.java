/*
 * Tests the shift detail list, reached by logging in as S-01's admin, opening the day report and
 * tapping today's only shift row. openTodaysShift performs that route and checks the started
 * intent's action. sales renders each row through the adapter and joins the bill number with its
 * amount. search puts the title bar into search mode when it is not already there, types a key and
 * taps the same button again to run the query.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 收银详细 of 王店长's shift today at 小东家便利店 (S-01), opened from the day report's shift row.
 * The shift took three sale bills (yesterday's XSS010102/104/106 belong to 李收银's shift):
 * XSS010108 20.50 (member 韩七), XSS010110 8.00 (member 王五), XSS010112 9.80 (member 冯一);
 * together 38.30.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftRecordDetailListActivityTest extends BackendTest {
	/** Logs in as the shop's admin, opens the day report and taps today's shift. */
	private static ShiftRecordDetailListActivity openTodaysShift() throws Exception {
		OneDayReportActivity report = (OneDayReportActivity) AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300101");
		((ListView) report.findViewById(R.id.shift_list_list)).performItemClick(null, 0, 0);
		Intent intent = AppHost.awaitStarted("the shift's sales");
		// Row 0 must start the detail screen by its action, shiftRecordDetailListAction, rather
		// than by class.
		assertEquals(ActivityActions.shiftRecordDetailListAction, intent.getAction());
		ShiftRecordDetailListActivity detail = (ShiftRecordDetailListActivity) AppHost.open(intent);
		AppHost.settle();
		return detail;
	}

	/** The bill numbers and amounts the list shows. */
	private static List<String> sales(ShiftRecordDetailListActivity detail) {
		ListView list = detail.listView;
		List<String> rows = new ArrayList<String>();
		// Rows are counted from dataList, and each row view is built fresh by getView with no
		// recycled view.
		for (int i = 0; i < detail.dataList.size(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.busino)).getText() + " " + ((TextView) row.findViewById(R.id.receamt)).getText());
		}
		return rows;
	}

	private static void search(ShiftRecordDetailListActivity detail, String key) throws Exception {
		// The same add_button first switches the title bar to search mode and then submits the
		// key. When a previous search left the bar in search mode, only the submitting tap is
		// made.
		if (!detail.titleBar.isSearchMode())
			detail.findViewById(R.id.add_button).performClick();
		((EditText) detail.findViewById(R.id.input_edit)).setText(key);
		detail.findViewById(R.id.add_button).performClick();
		AppHost.settle();
	}

	@Test
	public void shiftRowOpensOnlyThatShiftsSalesWithTheirSumAndASaleOpensItsBill() throws Exception {
		ShiftRecordDetailListActivity detail = openTodaysShift();
		assertEquals("王店长", ((TextView) detail.findViewById(R.id.shift_name)).getText().toString());
		assertEquals("08:00~22:00", ((TextView) detail.findViewById(R.id.shift_date)).getText().toString());
		assertEquals(Arrays.asList("XSS010108 ¥ 20.50", "XSS010110 ¥ 8.00", "XSS010112 ¥ 9.80"), sales(detail));
		// 合计 is stripped from the total's text, so only the sum 20.50 + 8.00 + 9.80 = 38.30 is
		// compared.
		assertEquals("¥ 38.30", AppHost.textOf(detail.findViewById(R.id.total_money)).replace("合计", ""));

		// Tapping row 1 starts the bill screen with the sale detail action and a BusiId extra.
		detail.listView.performItemClick(null, 1, 1);
		Intent bill = AppHost.awaitStarted("the sale's bill");
		assertEquals(ActivityActions.saleDetailAction, bill.getAction());
		assertEquals("XSS010109-ID", bill.getStringExtra("BusiId"));
	}

	@Test
	public void searchSendsTheTypedKeyAndNoMatchShowsTheEmptyImage() throws Exception {
		ShiftRecordDetailListActivity detail = openTodaysShift();
		// A member name (王五) and a bill number (XSS010112) each narrow the list to one sale.
		// XSS010102 belongs to yesterday's shift, so it finds nothing, and the empty image shows.
		search(detail, "王五");
		assertEquals(Arrays.asList("XSS010110 ¥ 8.00"), sales(detail));
		search(detail, "XSS010112");
		assertEquals(Arrays.asList("XSS010112 ¥ 9.80"), sales(detail));
		search(detail, "XSS010102");
		assertEquals(0, detail.dataList.size());
		assertEquals(View.VISIBLE, detail.emptyImage.getVisibility());
	}
}
