package com.obbedor.wise.seller.report.activity.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.views.WheelView;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The seeded shop 小东家便利店 (S-01): 56 sale bills over 41 days and one return (THS010060, a
 * 可乐 at 3.00). A line is qty x price x discountRate/100 and no bill has a favAmt, so the shop
 * sold 2341.01 less 3.00 returned = 2338.01, 193 items less 1 = 192, of 24 products.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleReportActivityTest extends BackendTest {
	/** The sale report from the main menu, its period set to all time through the date popup. */
	private static SaleReportActivity openAllTime(String account) throws Exception {
		SaleReportActivity report = (SaleReportActivity) AppHost.openMenu(AppHost.openMain(account, "123456"), "300103");
		// the window gains focus, as the system reports it once the screen is up: the floating button shows
		report.onWindowFocusChanged(true);
		report.filterPopup.getContentView().findViewById(R.id.detail_actionBtn).performClick();
		report.menuPopup.contentView.findViewById(R.id.txt_period_most_recent_all).performClick();
		AppHost.waitFor(() -> "全部".equals(AppHost.textOf(report.findViewById(R.id.reportdatechart).findViewById(R.id.datetext))), "the all-time period");
		AppHost.settle();
		return report;
	}

	/** The product ranking the summary's detail button opens. */
	private static SaleReportListActivity openRanking(SaleReportActivity report) throws Exception {
		report.findViewById(R.id.report_detail).performClick();
		SaleReportListActivity list = (SaleReportListActivity) AppHost.open(AppHost.awaitStarted("the product ranking"));
		AppHost.waitFor(() -> list.dataList.size() > 0, "the first page of the ranking");
		return list;
	}

	/** "rank name count amount" of each row the list's adapter draws. */
	private static List<String> rows(SaleReportListActivity list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.listAdapter.getCount(); i++) {
			View row = list.listAdapter.getView(i, null, list.listView);
			rows.add(text(row, R.id.rankNum) + " " + text(row, R.id.productname) + " " + text(row, R.id.salecount) + " " + text(row, R.id.saleamt));
		}
		return rows;
	}

	/** A finger drag on the list from one height to another, in steps, as the touch screen reports it. */
	private static void drag(ListView list, int fromY, int toY) throws InterruptedException {
		long down = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int step = 1; step <= 4; step++)
			list.onTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * step / 4, 0));
		list.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, toY, 0));
		AppHost.settle();
	}

	/** Types a search in the title bar: the search button opens the box, the second tap searches. */
	private static void search(Activity screen, String key) {
		screen.findViewById(R.id.add_button).performClick();
		((TextView) screen.findViewById(R.id.input_edit)).setText(key);
		screen.findViewById(R.id.add_button).performClick();
	}

	/** Taps the list row at a position. */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The bill numbers of a bill list, header rows left out. */
	private static List<String> billNos(SaleProductDetailListActivity bills) {
		List<String> nos = new ArrayList<String>();
		for (Object row : bills.dataList)
			if (!((Map) row).containsKey("ShowHead"))
				nos.add(String.valueOf(((Map) row).get("businessno")));
		return nos;
	}

	/** The value a form field shows. */
	private static String value(Activity screen, int id) {
		return text(screen.findViewById(id), R.id.value);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void allTimeSummaryAndRankingShowWhatTheBillsAddUpTo() throws Exception {
		SaleReportActivity report = openAllTime("13800000001");
		assertEquals("¥2338.01", AppHost.textOf(report.findViewById(R.id.sale_account_amt)));
		assertEquals("192", AppHost.textOf(report.findViewById(R.id.sale_count)));
		// 洗衣液 sold 1+3+3+3+2 = 12 at 39.90, one line of 3 at 90%: 478.80 - 11.97 = 466.83
		assertEquals("洗衣液", AppHost.textOf(report.findViewById(R.id.sale_product_name)));
		assertEquals("¥ 466.83", AppHost.textOf(report.findViewById(R.id.sale_product_amt)));

		SaleReportListActivity list = openRanking(report);
		assertEquals("全部销售", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
		// 坚果礼盒 68.00 x (1+1+1) + 2 x 68.00 x 90% = 326.40; 沐浴露 11 x 26.50 = 291.50; 15 of 24 rows
		assertEquals(Arrays.asList("1 洗衣液 12 ¥ 466.83", "2 坚果礼盒 5 ¥ 326.40", "3 沐浴露 11 ¥ 291.50"), rows(list).subList(0, 3));
		assertEquals(15, list.dataList.size());
	}

	@Test
	public void nextPageRefreshAndSearchChangeTheRanking() throws Exception {
		SaleReportListActivity list = openRanking(openAllTime("13800000001"));
		// dragging up at the end of the first 15 rows fetches ranks 16-24 of the 24 products sold
		list.listView.setSelection(list.listAdapter.getCount() - 1);
		AppHost.settle();
		drag(list.listView, 300, 150);
		AppHost.waitFor(() -> list.dataList.size() == 24, "the second page");
		assertEquals("16 ", rows(list).get(15).substring(0, 3));
		// 可乐 5 sold after 1 returned: 3.00 + 2 x 3.00 x 90% + 3.00 + 2 x 2.70 - 3.00 = 13.80
		assertEquals("可乐330ml 5 ¥ 13.80", rows(list).get(22).trim()); // rank 23: from 21 on the badge is hidden
		// pulling the list down at its top loads page 1 again
		list.listView.setSelection(0);
		AppHost.settle();
		drag(list.listView, 100, 400);
		AppHost.waitFor(() -> list.pageNo == 1 && list.dataList.size() == 15, "the first page again");
		// search: the products whose name holds 茶, in rank order
		// (绿茶 14 x 4.00; 奶茶 4 x 6.00 x 90% + 5 x 6.00 = 51.60; 冰红茶 10 x 4.00)
		search(list, "茶");
		AppHost.waitFor(() -> list.dataList.size() == 3, "the search result");
		assertEquals(Arrays.asList("1 绿茶500ml 14 ¥ 56.00", "2 奶茶 9 ¥ 51.60", "3 冰红茶500ml 10 ¥ 40.00"), rows(list));
	}

	@Test
	public void aProductsStatisticsAndItsBillsOfThePeriod() throws Exception {
		SaleReportListActivity list = openRanking(openAllTime("13800000001"));
		search(list, "可乐");
		AppHost.waitFor(() -> list.dataList.size() == 1, "可乐 found");
		tap(list.listView, 0);
		SaleProductStatisticsActivity statistics = (SaleProductStatisticsActivity) AppHost.open(AppHost.awaitStarted("the product's statistics"));
		statistics.guideDialog.findViewById(R.id.help_dis_btn).performClick();
		// 可乐 (cost 1.80) on 5 sale bills, 6 sold, 1 returned: 13.80 net, 13.80 / 5 bills = 2.76,
		// profit 13.80 - 5 x 1.80 = 4.80, 4.80 / 13.80 = 34.78%
		assertEquals(Arrays.asList("5瓶", "¥ 13.80", "¥ 2.76", "¥ 4.80", "34.78%", "1瓶", "¥ 3.00"),
				Arrays.asList(value(statistics, R.id.sale_count), value(statistics, R.id.sale_amount), value(statistics, R.id.sale_average),
						value(statistics, R.id.sale_profit), value(statistics, R.id.sale_profit_rate), value(statistics, R.id.return_count),
						value(statistics, R.id.return_amount)));
		assertEquals("全部", AppHost.textOf(statistics.findViewById(R.id.duration)));
		AppHost.waitFor(() -> ((ViewGroup) statistics.findViewById(R.id.chart_layout)).getChildCount() == 1, "the sales chart");

		statistics.findViewById(R.id.detail).performClick();
		SaleProductDetailListActivity bills = (SaleProductDetailListActivity) AppHost.open(AppHost.awaitStarted("the product's bills"));
		AppHost.waitFor(() -> bills.dataList.size() > 0, "the product's bills");
		// its 5 sales and the return, newest first, each day under its date
		assertEquals(Arrays.asList("XSS010080", "XSS010074", "THS010060", "XSS010060", "XSS010036", "XSS010004"), billNos(bills));
		assertEquals(12, bills.dataList.size());
		// rows: day -8 header, XSS010080, day -12 header, XSS010074, day -17 header, the return THS010060
		View returned = bills.listAdapter.getView(5, null, bills.listView);
		assertEquals("退货额：¥ 3.00", text(returned, R.id.amt_tv) + text(returned, R.id.amt));
		tap(bills.listView, 5);
		Intent bill = AppHost.awaitStarted("the return bill");
		assertEquals(ActivityActions.saleReturnDetailAction, bill.getAction());
		assertEquals("THS010060-ID", bill.getStringExtra("BusiId"));
		tap(bills.listView, 1);
		bill = AppHost.awaitStarted("the sale bill");
		assertEquals(ActivityActions.saleDetailAction, bill.getAction());
		assertEquals("XSS010079-ID", bill.getStringExtra("BusiId"));

		// member 朱九 bought 可乐 on XSS010036 and XSS010060 and returned it on THS010060
		search(bills, "朱九");
		AppHost.waitFor(() -> bills.dataList.size() == 6, "朱九's bills");
		assertEquals(Arrays.asList("THS010060", "XSS010060", "XSS010036"), billNos(bills));
	}

	@Test
	public void aChainPicksOneShopThroughTheShopFilter() throws Exception {
		// today the chain's 人民路店 (C-01) sold 3.00 and 6.00 x 90% = 8.40 (2 items), 解放路店 164.05
		SaleReportActivity report = (SaleReportActivity) AppHost.openMenu(AppHost.openMain("13900000001", "123456"), "300103");
		assertEquals("¥172.45", AppHost.textOf(report.findViewById(R.id.sale_account_amt)));
		report.findViewById(R.id.dropdown_contact).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
		CommonSelectActivity picker = (CommonSelectActivity) AppHost.open(pick.intent);
		AppHost.waitFor(() -> picker.dataList.size() > 0, "the chain's shops");
		// the head office holds no bills and is left out
		List<Object> shops = new ArrayList<Object>();
		for (Object row : picker.dataList)
			shops.add(((Map) row).get("contactname"));
		assertEquals(Arrays.asList("全部门店", "人民路店", "解放路店"), shops);
		tap(picker.listView, 1);
		shadowOf(report).callOnActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppHost.waitFor(() -> "¥8.40".equals(AppHost.textOf(report.findViewById(R.id.sale_account_amt))), "人民路店's sales");
		assertEquals("2", AppHost.textOf(report.findViewById(R.id.sale_count)));
		SaleReportListActivity list = openRanking(report);
		assertEquals(Arrays.asList("1 奶茶 1 ¥ 5.40", "2 雪碧330ml 1 ¥ 3.00"), rows(list));
	}

	@Test
	public void thePeriodMovesByDayAndTakesTheChosenRange() throws Exception {
		// S-01 sold 38.30 today (3 bills) and 102.30 yesterday
		SaleReportActivity report = (SaleReportActivity) AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300103");
		assertEquals("¥38.30", AppHost.textOf(report.findViewById(R.id.sale_account_amt)));
		report.dateChart.getPrevLayout().performClick();
		AppHost.waitFor(() -> "¥102.30".equals(AppHost.textOf(report.findViewById(R.id.sale_account_amt))), "yesterday's sales");
		report.dateChart.getNextLayout().performClick();
		AppHost.waitFor(() -> "¥38.30".equals(AppHost.textOf(report.findViewById(R.id.sale_account_amt))), "today's sales");

		report.onWindowFocusChanged(true);
		report.filterPopup.getContentView().findViewById(R.id.detail_actionBtn).performClick();
		report.menuPopup.contentView.findViewById(R.id.txt_period_most_recent_m).performClick();
		AppHost.waitFor(() -> "¥102.30".equals(AppHost.textOf(report.findViewById(R.id.sale_account_amt))), "yesterday's sales");
		assertEquals("昨日", report.dateChart.getDisplayText(false));

		// a custom range from a year ago to today holds all 41 seeded days
		report.filterPopup.getContentView().findViewById(R.id.detail_actionBtn).performClick();
		WheelView startYear = (WheelView) report.menuPopup.contentView.findViewById(R.id.start_year);
		startYear.setCurrentItem(startYear.getCurrentItem() - 1);
		report.menuPopup.contentView.findViewById(R.id.txt_confirm).performClick();
		AppHost.waitFor(() -> "¥2338.01".equals(AppHost.textOf(report.findViewById(R.id.sale_account_amt))), "the year's sales");
		assertTrue(AppHost.textOf(report.findViewById(R.id.datetext)).matches("\\d{4}-\\d{2}-\\d{2}~\\d{4}-\\d{2}-\\d{2}"));

		// a range that starts after it ends is refused, the popup stays open and the year's range stays
		long yearStart = report.startCalendar.getTimeInMillis();
		report.filterPopup.getContentView().findViewById(R.id.detail_actionBtn).performClick();
		startYear.setCurrentItem(startYear.getCurrentItem() + 2);
		report.menuPopup.contentView.findViewById(R.id.txt_confirm).performClick();
		assertEquals("起始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
		assertTrue(report.menuPopup.isShowing());
		assertEquals(yearStart, report.startCalendar.getTimeInMillis());
	}
}
