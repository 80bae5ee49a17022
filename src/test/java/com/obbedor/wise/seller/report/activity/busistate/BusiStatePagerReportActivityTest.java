package com.obbedor.wise.seller.report.activity.busistate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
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
import org.robolectric.annotation.Config;


/**
 * The report pages of 经营状况报告, as a day report of today. 小东家便利店 (S-01) sold today
 * XSS010108 20.50 by card (李收银, member 韩七), XSS010110 8.00 in cash (赵导购, 王五) and XSS010112
 * 9.80 half by card, half in cash (王店长, 冯一): cash 12.90, card 25.40, together 38.30; its cost
 * of goods 12.00 + 4.80 + 6.20 = 23.00, no other income or expense today.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen: each page shows whole
public class BusiStatePagerReportActivityTest extends BackendTest {
	/** Logs in, opens 经营状况报告 from the menu, chooses 日报 and opens its pages. */
	private static BusiStatePagerReportActivity todaysPages(BusiStateReportActivity report) throws Exception {
		report.findViewById(R.id.ll_date_day).performClick();
		report.findViewById(R.id.check_report).performClick();
		BusiStatePagerReportActivity pager = (BusiStatePagerReportActivity) AppHost.open(AppHost.awaitStarted("the report pages"));
		AppHost.settle();
		return pager;
	}

	private static BusiStateReportActivity openReport(String account) throws Exception {
		return (BusiStateReportActivity) AppHost.openMenu(AppHost.openMain(account, "123456"), "300109");
	}

	/** Swipes to a page: its title and what "更多" opens (null when it is hidden). */
	private static Intent page(BusiStatePagerReportActivity pager, int index, String title) throws Exception {
		((ViewPager) pager.findViewById(R.id.dot_pager)).setCurrentItem(index, false);
		AppHost.settle();
		assertEquals(title, ((TextView) pager.findViewById(R.id.busi_state_title_tv)).getText().toString());
		View more = pager.findViewById(R.id.busi_state_more_btn);
		if (more.getVisibility() != View.VISIBLE)
			return null;
		more.performClick();
		Intent intent = AppHost.nextStarted();
		assertEquals(0, intent.getLongExtra("StartTimeInMilli", -1) - intent.getLongExtra("EndTimeInMilli", -2));
		assertEquals(0, intent.getIntExtra("ReportType", -1));
		return intent;
	}

	/** Which dots show and which one (disabled) marks the current page. */
	private static String dots(Activity pager) {
		LinearLayout dots = (LinearLayout) pager.findViewById(R.id.dots);
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < dots.getChildCount(); i++)
			if (dots.getChildAt(i).getVisibility() == View.VISIBLE)
				marks.append(dots.getChildAt(i).isEnabled() ? "o" : "*");
		return marks.toString();
	}

	private static List<String> rows(LinearLayout list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(AppHost.textOf(list.getChildAt(i)));
		return rows;
	}

	@Test
	public void pagesShowTodaysFiguresAndEachMoreOpensItsReport() throws Exception {
		BusiStateReportActivity report = openReport("13800000001");
		BusiStatePagerReportActivity pager = todaysPages(report);
		// the first visit shows the tip; 知道了 closes it
		assertTrue(pager.dialog.isShowing());
		pager.dialog.findViewById(R.id.help_dis_btn).performClick();
		assertFalse(pager.dialog.isShowing());
		assertEquals("*oooo", dots(pager));

		Intent sale = page(pager, 0, "销售情况");
		assertEquals(ActivityActions.saleReportAction, sale.getAction());
		// no shop was picked: the session's shop is meant and no shop goes along
		assertFalse(sale.hasExtra("ContactId"));

		assertEquals(ActivityActions.profitReportAction, page(pager, 1, "利润").getAction());
		assertEquals("o*ooo", dots(pager));
		// income 38.30 = sales, costs 23.00 = cost of goods, profit 15.30
		assertEquals("¥15.30", AppHost.textOf(pager.findViewById(R.id.sale_profit)));
		assertEquals("¥38.30", AppHost.textOf(pager.findViewById(R.id.account1_amt)));
		assertEquals("¥23.00", AppHost.textOf(pager.findViewById(R.id.account2_amt)));

		assertNull(page(pager, 2, "资金账户TOP5"));
		assertEquals("¥38.30", AppHost.textOf(pager.findViewById(R.id.busi_state_money_alltotal_pav)));
		assertEquals(Arrays.asList("银行卡¥25.40", "现金¥12.90"), rows((LinearLayout) pager.findViewById(R.id.busi_state_money_top5_ll)));

		assertEquals(ActivityActions.vipSaleReportAction, page(pager, 3, "会员销售分布").getAction());
		assertEquals(Arrays.asList("韩七¥ 20.50", "冯一¥ 9.80", "王五¥ 8.00"), rows((LinearLayout) pager.findViewById(R.id.layout_client_sale_info)));

		assertEquals(ActivityActions.employeeSaleReportAction, page(pager, 4, "员工业绩").getAction());
		assertEquals("oooo*", dots(pager));

		// the tip shows once
		assertNull(todaysPages(report).dialog);
	}

	/**
	 * The chain's admin picking its head office (连锁总部, his own shop) sees only the profit and
	 * money pages, for all the chain's shops: today 解放路店 took 164.05 and 人民路店 8.40 (see
	 * OneDayReportActivityTest).
	 */
	@Test
	public void headOfficeSeesProfitAndMoneyOfAllShops() throws Exception {
		BusiStateReportActivity report = openReport("13900000001");
		BusiStateReportActivityTest.pickShop(report, "连锁总部");
		BusiStatePagerReportActivity pager = todaysPages(report);
		pager.dialog.dismiss();
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.dot_pager)).getAdapter().getCount());
		assertEquals("*o", dots(pager));
		Intent profit = page(pager, 0, "利润");
		assertEquals(ActivityActions.profitReportAction, profit.getAction());
		assertEquals("C-00", profit.getStringExtra("ContactId"));
		assertEquals("连锁总部", profit.getStringExtra("ContactName"));
		assertNull(page(pager, 1, "资金账户TOP5"));
		assertEquals("¥172.45", AppHost.textOf(pager.findViewById(R.id.busi_state_money_alltotal_pav)));
		assertEquals(Arrays.asList("解放路店¥164.05", "人民路店¥8.40"), rows((LinearLayout) pager.findViewById(R.id.busi_state_money_top5_ll)));
	}
}
