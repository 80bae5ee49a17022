package com.obbedor.wise.seller.report.activity.busistate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.views.PullDownView;
import com.obbedor.app.core.views.WheelView;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 经营状况报告 from the main menu (300109) of 小东家便利店 (S-01, 王店长, who may see profit).
 * Its bills of today: XSS010108 6.50 + 2.00 + 3x4.00 = 20.50 by card (cost 3.60 + 0.90 + 3x2.50 =
 * 12.00, 李收银, member 韩七), XSS010110 8.00 in cash (cost 4.80, 赵导购, 王五), XSS010112 9.80 half
 * by card, half in cash (cost 6.20, 王店长, 冯一): sales 38.30, profit 15.30, 3 bills, cash 12.90,
 * card 25.40. Yesterday: XSS010102 62.60 by card (赵导购), XSS010104 2x4.50 at 90% = 8.10 mixed
 * (王店长), XSS010106 31.60 mixed (李收银): sales 102.30, cost of goods 63.00, profit 39.30, and
 * the expense 员工餐费 180.00. A month's or a year's figures depend on which days of the seeded
 * 46 fall in it: seededSales works them out from the bills in shop.json.
 */
@RunWith(RobolectricTestRunner.class)
public class BusiStateReportActivityTest extends BackendTest {
	/**
	 * Net sales of S-01 from `from` to `to` as its seeded bills give them: each sale bill is its
	 * lines (qty x price x discountRate/100, each to the cent) less favAmt, sale returns count
	 * against it; cost is qty x the product's cost. Returns amount, gross profit, sale bills.
	 */
	private static String[] seededSales(LocalDate from, LocalDate to) throws Exception {
		JSONObject shop = new JSONObject(new String(Files.readAllBytes(
				new File(System.getProperty("project.root"), "stubs/server/shop.json").toPath()), StandardCharsets.UTF_8));
		Map<String, Double> costs = new HashMap<String, Double>();
		JSONArray products = shop.getJSONArray("products");
		for (int i = 0; i < products.length(); i++)
			costs.put(products.getJSONObject(i).getString("productId"), products.getJSONObject(i).getDouble("cost"));
		BigDecimal amount = BigDecimal.ZERO, cost = BigDecimal.ZERO;
		int count = 0;
		JSONArray bills = shop.getJSONArray("bills");
		for (int i = 0; i < bills.length(); i++) {
			JSONObject bill = bills.getJSONObject(i);
			LocalDate day = LocalDate.now().plusDays(bill.getInt("day"));
			String type = bill.getString("type");
			if (!"S-01".equals(bill.getString("contactId")) || day.isBefore(from) || day.isAfter(to)
					|| !("sale".equals(type) || "saleReturn".equals(type)))
				continue;
			BigDecimal billAmount = BigDecimal.valueOf(-bill.optDouble("favAmt", 0)), billCost = BigDecimal.ZERO;
			JSONArray lines = bill.getJSONArray("lines");
			for (int j = 0; j < lines.length(); j++) {
				JSONObject line = lines.getJSONObject(j);
				billAmount = billAmount.add(cents(line.getDouble("qty") * line.getDouble("price") * line.optDouble("discountRate", 100) / 100.0));
				billCost = billCost.add(new BigDecimal(line.getDouble("qty") * costs.get(line.getString("productId"))));
			}
			int sign = "sale".equals(type) ? 1 : -1;
			amount = amount.add(billAmount.multiply(BigDecimal.valueOf(sign)));
			cost = cost.add(cents(billCost.doubleValue()).multiply(BigDecimal.valueOf(sign)));
			count += "sale".equals(type) ? 1 : 0;
		}
		return new String[] { FormatUtil.formatYuanPrice(amount.setScale(2, RoundingMode.HALF_EVEN).toPlainString()),
				FormatUtil.formatYuanPrice(amount.subtract(cost).setScale(2, RoundingMode.HALF_EVEN).toPlainString()), String.valueOf(count) };
	}

	private static BigDecimal cents(double value) {
		return new BigDecimal(value).setScale(2, RoundingMode.HALF_EVEN);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static List<String> totals(View chart, int amount, int profit, int count) {
		return Arrays.asList(((TextView) chart.findViewById(amount)).getText().toString(),
				((TextView) chart.findViewById(profit)).getText().toString(), ((TextView) chart.findViewById(count)).getText().toString());
	}

	/** The sales page's totals: amount, gross profit, number of sale bills. */
	private static List<String> salesTotals(Activity pager) {
		return totals(pager.findViewById(R.id.busi_sales_chart_bvc), R.id.businessStateAmt, R.id.businessStateProfit, R.id.sale_count);
	}

	/** The totals the staff page (the last) shows beside its ranking. */
	private static List<String> staffTotals(Activity pager) throws Exception {
		((ViewPager) pager.findViewById(R.id.dot_pager)).setCurrentItem(4, false);
		AppHost.waitFor(() -> pager.findViewById(R.id.employee_report_chart) != null
				&& text(pager, R.id.sale_account_amt).length() > 0, "the staff page's totals");
		return totals(pager.findViewById(R.id.employee_report_chart), R.id.sale_account_amt, R.id.sale_profit_amt, R.id.sale_count);
	}

	/** Opens the shop picker, taps the named shop and hands the picker's result back to the report;
	 * returns the request code. */
	static int pickShop(BusiStateReportActivity report, String name) throws Exception {
		report.findViewById(R.id.ll_shop_spinner).performClick();
		int request = shadowOf(report).getNextStartedActivityForResult().requestCode;
		Activity picker = AppHost.open(AppHost.awaitStarted("the shop picker"));
		ListView shops = ((PullDownView) picker.findViewById(R.id.list_view)).getListView();
		AppHost.waitFor(() -> shops.getAdapter().getCount() > 1, "the shops");
		for (int i = 0; i < shops.getAdapter().getCount(); i++)
			if (name.equals(DataUtils.getMapString(shops.getAdapter().getItem(i), "contactname")))
				shops.performItemClick(shops, i, i);
		report.onActivityResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return request;
	}

	/** Taps 查看报告 and opens the report pages once their figures are in. */
	private static BusiStatePagerReportActivity checkReport(BusiStateReportActivity report) throws Exception {
		report.findViewById(R.id.check_report).performClick();
		Intent intent = AppHost.awaitStarted("the report pages");
		assertEquals(ActivityActions.busiStatePagerReportAction, intent.getAction());
		BusiStatePagerReportActivity pager = (BusiStatePagerReportActivity) AppHost.open(intent);
		AppHost.waitFor(() -> text(pager, R.id.businessStateAmt).length() > 0, "the sales totals");
		return pager;
	}

	@Test
	public void thisMonthsPagesShowTheTotalsOfItsBills() throws Exception {
		BusiStateReportActivity report = (BusiStateReportActivity) AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300109");
		String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
		assertEquals(month, text(report, R.id.menu_value));
		BusiStatePagerReportActivity pager = checkReport(report);
		Intent asked = pager.getIntent();
		assertEquals(month, asked.getStringExtra("StartDate"));
		assertEquals(month, asked.getStringExtra("EndDate"));
		assertEquals(1, asked.getIntExtra("ReportType", -1));
		Calendar first = Calendar.getInstance(), last = Calendar.getInstance();
		first.setTimeInMillis(asked.getLongExtra("StartTimeInMilli", 0));
		last.setTimeInMillis(asked.getLongExtra("EndTimeInMilli", 0));
		assertEquals(1, first.get(Calendar.DAY_OF_MONTH));
		assertEquals(last.getActualMaximum(Calendar.DAY_OF_MONTH), last.get(Calendar.DAY_OF_MONTH));

		assertEquals("月报", text(pager, R.id.title_text));
		assertEquals(month + "月报", text(pager, R.id.pager_datetype_tv));
		assertEquals("小东家便利店", text(pager, R.id.busi_state_contact_name_tv));
		String[] sales = seededSales(LocalDate.now().withDayOfMonth(1), LocalDate.now());
		assertEquals(Arrays.asList(sales), salesTotals(pager));
		// the staff page shows the same totals beside its ranking
		assertEquals(Arrays.asList(sales), staffTotals(pager));
	}

	/**
	 * 日报 asks for today (then, through the date popup, yesterday), 年报 for this year; each asks the
	 * pages for its own period and shows its figures.
	 */
	@Test
	public void dayAndYearAskTheirOwnPeriodAndShowItsFigures() throws Exception {
		BusiStateReportActivity report = (BusiStateReportActivity) AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300109");
		report.findViewById(R.id.ll_date_day).performClick();
		String today = LocalDate.now().toString();
		assertEquals(today, text(report, R.id.menu_value));
		BusiStatePagerReportActivity pager = checkReport(report);
		assertEquals(today, pager.getIntent().getStringExtra("StartDate"));
		assertEquals(0, pager.getIntent().getIntExtra("ReportType", -1));
		assertEquals("日报", text(pager, R.id.title_text));
		assertEquals(Arrays.asList("¥ 38.30", "¥ 15.30", "3"), salesTotals(pager));
		assertEquals("近7日销售额走势", text(pager, R.id.bar_chart_description));

		// the date popup: the wheels set to yesterday, then 确定
		report.findViewById(R.id.ll_date_menu).performClick();
		assertEquals(true, report.datePopupWindow.isShowing());
		LocalDate yesterday = LocalDate.now().minusDays(1);
		WheelView year = (WheelView) report.datePopupWindow.getContentView().findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() + yesterday.getYear() - LocalDate.now().getYear());
		((WheelView) report.datePopupWindow.getContentView().findViewById(R.id.month)).setCurrentItem(yesterday.getMonthValue() - 1);
		((WheelView) report.datePopupWindow.getContentView().findViewById(R.id.day)).setCurrentItem(yesterday.getDayOfMonth() - 1);
		report.datePopupWindow.getContentView().findViewById(R.id.btn_ok).performClick();
		// the popup closes once the overlay has faded (200 ms)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertFalse(report.datePopupWindow.isShowing());
		assertEquals(yesterday.toString(), text(report, R.id.menu_value));
		pager = checkReport(report);
		assertEquals(yesterday.toString(), pager.getIntent().getStringExtra("EndDate"));
		assertEquals(Arrays.asList("¥ 102.30", "¥ 39.30", "3"), salesTotals(pager));

		report.findViewById(R.id.ll_date_year).performClick();
		String thisYear = String.valueOf(LocalDate.now().getYear());
		assertEquals(thisYear, text(report, R.id.menu_value));
		pager = checkReport(report);
		assertEquals(thisYear, pager.getIntent().getStringExtra("StartDate"));
		assertEquals(2, pager.getIntent().getIntExtra("ReportType", -1));
		assertEquals("年报", text(pager, R.id.title_text));
		assertEquals(thisYear + "年销售额走势", text(pager, R.id.bar_chart_description));
		assertEquals(Arrays.asList(seededSales(LocalDate.now().withDayOfYear(1), LocalDate.now())), salesTotals(pager));
	}

	/**
	 * The chain's admin sees all shops at first: today 人民路店 C-01 sold 8.40 in two bills and
	 * 解放路店 C-02 164.05 in three (see OneDayReportActivityTest). Picking 人民路店 asks for it
	 * alone; leaving the picker again by back keeps that shop whole (its SOBId too).
	 */
	@Test
	public void chainAllShopsThenOnePickedShop() throws Exception {
		BusiStateReportActivity report = (BusiStateReportActivity) AppHost.openMenu(AppHost.openMain("13900000001", "123456"), "300109");
		report.findViewById(R.id.ll_date_day).performClick();
		BusiStatePagerReportActivity pager = checkReport(report);
		assertEquals("1", pager.getIntent().getStringExtra("IsAll"));
		assertEquals("全部门店", text(pager, R.id.busi_state_contact_name_tv));
		assertEquals("¥ 172.45", salesTotals(pager).get(0));
		assertEquals("5", salesTotals(pager).get(2));

		int request = pickShop(report, "人民路店");
		// opened again, the picker is left by back
		report.findViewById(R.id.ll_shop_spinner).performClick();
		Activity picker = AppHost.open(AppHost.awaitStarted("the shop picker again"));
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		report.onActivityResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		pager = checkReport(report);
		assertEquals("C-01", pager.getIntent().getStringExtra("ContactId"));
		assertEquals("SOB-C1", pager.getIntent().getStringExtra("SOBId"));
		assertEquals("0", pager.getIntent().getStringExtra("IsAll"));
		assertEquals("人民路店", text(pager, R.id.busi_state_contact_name_tv));
		assertEquals("¥ 8.40", text(pager, R.id.businessStateAmt));
	}
}
