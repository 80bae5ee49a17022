package com.obbedor.wise.seller.report.activity.vipsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.WheelView;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Member sales, from the seeded bills that name a member (an amount is qty x price x discount):
 * 小东家便利店 (S-01) today: 韩七 XSS010108 6.50+2.00+3x4.00 = 20.50, 冯一 XSS010112 9.80,
 * 王五 XSS010110 8.00; yesterday: 蒋五 XSS010106 2x6.00+2x9.80 = 31.60, 李四 XSS010104
 * 2x4.50x90% = 8.10.
 */
@RunWith(RobolectricTestRunner.class)
public class VipSaleReportActivityTest extends BackendTest {
	private static VipSaleReportActivity openReport(String account) throws Exception {
		return (VipSaleReportActivity) AppHost.openMenu(AppHost.openMain(account, "123456"), "300104");
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The ranking as shown, one "name amount" a row. */
	private static List<String> ranking(VipSaleReportActivity report) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < report.listAdapter.getCount(); i++) {
			View row = report.listAdapter.getView(i, null, report.listView);
			rows.add(text(row, R.id.clientname) + " " + text(row, R.id.saleamt));
		}
		return rows;
	}

	private static void awaitRanking(VipSaleReportActivity report, String... rows) throws InterruptedException {
		AppHost.waitFor(() -> ranking(report).equals(Arrays.asList(rows)), "the ranking " + Arrays.asList(rows));
	}

	private static String day(int offset, String pattern) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, offset);
		return new SimpleDateFormat(pattern).format(day.getTime());
	}

	private static View withText(View view, String caption) {
		if (view instanceof TextView && caption.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), caption);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Opens the date popup from the floating button and taps the option with this caption. */
	private static void choosePeriod(VipSaleReportActivity report, String caption) {
		if (report.searchPopup == null)
			report.onWindowFocusChanged(true);
		report.searchPopup.getContentView().findViewById(R.id.detail_actionBtn).performClick();
		View tapped = withText(report.datePopup.contentView, caption);
		while (!tapped.hasOnClickListeners())
			tapped = (View) tapped.getParent();
		tapped.performClick();
	}

	@Test
	public void todaysMembersAreRankedByWhatTheyBought() throws Exception {
		VipSaleReportActivity report = openReport("13800000001");
		assertEquals("今日(" + day(0, "yyyy-MM-dd") + ")", text(report.findViewById(R.id.rootLayout), R.id.reportDate));
		awaitRanking(report, "韩七 ¥ 20.50", "冯一 ¥ 9.80", "王五 ¥ 8.00");
	}

	@Test
	public void aDateChoiceChangesTheLabelAndTheFigures() throws Exception {
		VipSaleReportActivity report = openReport("13800000001");
		awaitRanking(report, "韩七 ¥ 20.50", "冯一 ¥ 9.80", "王五 ¥ 8.00");
		choosePeriod(report, "昨日");
		assertEquals("昨日（" + day(-1, "yyyy-MM-dd") + "）", text(report.findViewById(R.id.rootLayout), R.id.reportDate));
		awaitRanking(report, "蒋五 ¥ 31.60", "李四 ¥ 8.10");
	}

	/** A custom range starting after its end is refused: the period shown and queried stays. */
	@Test
	public void aRefusedRangeKeepsThePeriod() throws Exception {
		VipSaleReportActivity report = openReport("13800000001");
		choosePeriod(report, "昨日");
		awaitRanking(report, "蒋五 ¥ 31.60", "李四 ¥ 8.10");
		WheelView startYear = (WheelView) report.datePopup.contentView.findViewById(R.id.start_year);
		startYear.setCurrentItem(startYear.getCurrentItem() + 1);
		choosePeriod(report, "确定");
		assertEquals("起始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
		report.onRefresh();
		AppHost.settle();
		assertEquals("昨日（" + day(-1, "yyyy-MM-dd") + "）", text(report.findViewById(R.id.rootLayout), R.id.reportDate));
		awaitRanking(report, "蒋五 ¥ 31.60", "李四 ¥ 8.10");
	}

	/**
	 * All time, 17 members bought at S-01: a page holds 15, the next page the last two (卫四
	 * XSS010098 10.00, 李四 8.10); a search by card number keeps the members whose card matches.
	 */
	@Test
	public void theRankingPagesAndSearches() throws Exception {
		VipSaleReportActivity report = openReport("13800000001");
		choosePeriod(report, "全部");
		assertEquals("全部时间", text(report.findViewById(R.id.rootLayout), R.id.reportDate));
		AppHost.waitFor(() -> report.dataList.size() == 15, "the first page");
		report.onLoadMore();
		AppHost.waitFor(() -> report.dataList.size() == 17, "the second page");
		assertEquals(Arrays.asList("卫四 ¥ 10.00", "李四 ¥ 8.10"), ranking(report).subList(15, 17));
		// the cards VIPS010-VIPS019 that bought: 朱九 VIPS017, 陈二 VIPS010, 韩七 VIPS015, 褚三 VIPS011,
		// 蒋五 VIPS013 (XSS010070 52.60 + XSS010094 14.75 + XSS010106 31.60), 沈六 VIPS014, 卫四 VIPS012
		report.findViewById(R.id.add_button).performClick();
		((EditText) report.findViewById(R.id.input_edit)).setText("VIPS01");
		report.findViewById(R.id.add_button).performClick();
		awaitRanking(report, "朱九 ¥ 285.90", "陈二 ¥ 232.63", "韩七 ¥ 176.10", "褚三 ¥ 100.40", "蒋五 ¥ 98.95",
				"沈六 ¥ 12.30", "卫四 ¥ 10.00");
	}

	/**
	 * 朱九 (S-M17) over all time: sales XSS010024 127.50, XSS010036 43.90, XSS010060 3.00, XSS010076
	 * 114.50, and THS010060 returning 3.00 of XSS010060: 285.90 net, the most of any member.
	 */
	@Test
	public void aMembersBillListHoldsOnlyThatMembersBills() throws Exception {
		VipSaleReportActivity report = openReport("13800000001");
		choosePeriod(report, "全部");
		AppHost.waitFor(() -> ranking(report).size() == 15 && ranking(report).get(0).equals("朱九 ¥ 285.90"), "朱九 first");
		report.listView.performItemClick(null, 0, 0);
		Intent started = AppHost.awaitStarted("the member's statistics");
		assertEquals(ActivityActions.vipSaleStatisticsAction, started.getAction());
		Activity statistics = AppHost.open(started);
		assertEquals("¥ 285.90", text(statistics.findViewById(R.id.sale_amt), R.id.value));
		assertEquals("¥ 3.00", text(statistics.findViewById(R.id.return_amt), R.id.value));

		statistics.findViewById(R.id.btnGetDetail).performClick();
		VipSaleDetailActivity detail = (VipSaleDetailActivity) AppHost.open(AppHost.awaitStarted("the member's bills"));
		AppHost.waitFor(() -> detail.dataList.size() == 10, "five bills under five days");
		List<String> bills = new ArrayList<String>();
		List<String> days = new ArrayList<String>();
		for (Object row : detail.dataList) {
			if (((Map) row).containsKey(ApiResult.showHead))
				days.add(((Map) row).get("businessdate").toString());
			else
				bills.add(((Map) row).get("businessno").toString());
		}
		assertEquals(Arrays.asList("XSS010076", "THS010060", "XSS010060", "XSS010036", "XSS010024"), bills);
		assertEquals(Arrays.asList(day(-10, "yyyy-MM-dd"), day(-17, "yyyy-MM-dd"), day(-18, "yyyy-MM-dd"), day(-28, "yyyy-MM-dd"),
				day(-32, "yyyy-MM-dd")), days);

		// the return's row opens the sale-return bill
		detail.listView.performItemClick(null, 3, 3);
		Intent bill = AppHost.awaitStarted("the return bill");
		assertEquals(ActivityActions.saleReturnDetailAction, bill.getAction());
		assertEquals("THS010060-ID", bill.getStringExtra("BusiId"));
	}

	/**
	 * The chain's admin sees all shops: today 许二 bought 3.00 at 人民路店 (XSC010108) and 3x35.00x90%
	 * + 3.00x90% + 3x7.50x90% = 85.95 at 解放路店 (XSC020108), 88.95 in all; 冯一 57.90 at 解放路店.
	 * Picking 人民路店 leaves 许二's 3.00.
	 */
	@Test
	public void theShopFilterNarrowsTheRankingToOneShop() throws Exception {
		VipSaleReportActivity report = openReport("13900000001");
		awaitRanking(report, "许二 ¥ 88.95", "冯一 ¥ 57.90");
		report.findViewById(R.id.billState).performClick();
		Intent pick = AppHost.awaitStarted("the shop picker");
		CommonSelectActivity picker = (CommonSelectActivity) AppHost.open(new Intent(pick));
		AppHost.waitFor(() -> picker.dataList.size() == 3, "全部门店 and the two shops");
		int shop = 0;
		while (!"人民路店".equals(((Map) picker.dataList.get(shop)).get("contactname")))
			shop++;
		picker.listView.performItemClick(null, shop, shop);
		Intent result = Shadows.shadowOf(picker).getResultIntent();
		assertNotNull(result);
		Shadows.shadowOf(report).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), result);
		awaitRanking(report, "许二 ¥ 3.00");
	}
}
