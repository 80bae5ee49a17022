package com.obbedor.wise.seller.report.activity.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.views.PullDownView;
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
 * Yesterday (day -1) 小东家便利店 (S-01) made three sale bills: XSS010102 3x9.80 + 3x9.90 + 3.50 =
 * 62.60 (cost 3x6.20 + 3x6.00 + 2.00 = 38.60), XSS010104 2x4.50 at 90% = 8.10 (cost 2x2.50 =
 * 5.00), XSS010106 2x6.00 + 2x9.80 = 31.60 (cost 2x3.50 + 2x6.20 = 19.40): sales 102.30, cost of
 * goods 63.00; its only other item that day is the expense 员工餐费 180.00. So income 102.30,
 * costs 243.00, profit -140.70.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen: both sections show below the chart
public class ProfitReportActivityTest extends BackendTest {
	/** Taps the floating filter button and then an option of the date popup. */
	private static void pickPeriod(ProfitReportActivity report, int optionId) throws Exception {
		if (report.loadingPopup == null)
			report.onWindowFocusChanged(true);
		report.loadingPopup.getContentView().findViewById(R.id.detail_actionBtn).performClick();
		report.popupWindow.contentView.findViewById(optionId).performClick();
		AppHost.settle();
	}

	private static List<String> rows(Activity report, int sectionId) {
		LinearLayout section = (LinearLayout) report.findViewById(sectionId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < section.getChildCount(); i++)
			rows.add(AppHost.textOf(section.getChildAt(i)));
		return rows;
	}

	@Test
	public void yesterdaysProfitIsItsSalesLessCostOfGoodsAndExpenses() throws Exception {
		ProfitReportActivity report = (ProfitReportActivity) AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300107");
		pickPeriod(report, R.id.yesterdayLayout);
		assertEquals("-140.70", AppHost.textOf(report.findViewById(R.id.sale_profit)).replace("¥", ""));
		assertEquals("102.30", AppHost.textOf(report.findViewById(R.id.account1_amt)).replace("¥", ""));
		assertEquals("243.00", AppHost.textOf(report.findViewById(R.id.account2_amt)).replace("¥", ""));
		// each section: its total as head, then the items with their share of it
		assertEquals(Arrays.asList("收入100.00%", "销售收入¥ 102.30100.00%"), rows(report, R.id.mainProfitInfo));
		assertEquals(Arrays.asList("支出100.00%", "销售成本¥ 63.0025.93%", "员工餐费¥ 180.0074.07%"), rows(report, R.id.otherProfitInfo));
	}

	/**
	 * The chain's two shops each spent 180.00 on 员工餐费 yesterday; 人民路店 (C-01) alone is asked for
	 * once it is picked in the shop filter.
	 */
	@Test
	public void pickingOneShopOfTheChainReportsThatShopAlone() throws Exception {
		ProfitReportActivity report = (ProfitReportActivity) AppHost.openMenu(AppHost.openMain("13900000001", "123456"), "300107");
		pickPeriod(report, R.id.yesterdayLayout);
		assertTrue(rows(report, R.id.otherProfitInfo).get(2).startsWith("员工餐费¥ 360.00"));
		report.findViewById(R.id.contactDropDown).performClick();
		Activity picker = AppHost.open(AppHost.awaitStarted("the shop picker"));
		int requestCode = shadowOf(report).getNextStartedActivityForResult().requestCode;
		ListView shops = ((PullDownView) picker.findViewById(R.id.list_view)).getListView();
		AppHost.waitFor(() -> shops.getAdapter().getCount() > 1, "the shops");
		for (int i = 0; i < shops.getAdapter().getCount(); i++)
			if ("人民路店".equals(DataUtils.getMapString(shops.getAdapter().getItem(i), "contactname")))
				shops.performItemClick(shops, i, i);
		// the picker finishes with its result, which the system hands back to the report
		report.onActivityResult(requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppHost.waitFor(() -> rows(report, R.id.otherProfitInfo).size() > 2
				&& rows(report, R.id.otherProfitInfo).get(2).startsWith("员工餐费¥ 180.00"), "人民路店's figures");
	}
}
