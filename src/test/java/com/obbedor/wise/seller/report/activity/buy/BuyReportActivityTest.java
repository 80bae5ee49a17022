package com.obbedor.wise.seller.report.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The purchase summary. Seeded purchases of 小东家便利店 (S-01), day offsets from today, amount =
 * sum of qty x price: 好味食品 -45 56 units ¥446.00 and -20 34 units ¥157.80, 鲜果园 -33 56 units
 * ¥97.20, 城南百货 -8 42 units ¥444.40 and -2 42 units ¥280.00; purchase returns -31 2 units ¥2.40
 * (鲜果园) and -18 2 units ¥4.80 (好味食品). The quantity and the amount are purchases less
 * returns; the top supplier and product are
 * the ones bought most from (城南百货 ¥724.40; 洗发水 20 x ¥18 = ¥360.00 on day -8).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyReportActivityTest extends BackendTest {
	private static final int[] BUY_DAYS = {-45, -33, -20, -8, -2};
	private static final int[] BUY_UNITS = {56, 56, 34, 42, 42};
	private static final double[] BUY_AMOUNTS = {446.00, 97.20, 157.80, 444.40, 280.00};
	private static final int[] RETURN_DAYS = {-31, -18};
	private static final int[] RETURN_UNITS = {2, 2};
	private static final double[] RETURN_AMOUNTS = {2.40, 4.80};

	private static BuyReportActivity openReport(String account) throws Exception {
		return (BuyReportActivity) AppHost.openMenu(AppHost.openMain(account, "123456"), "300105");
	}

	/** The window gains focus, the floating 筛选 button opens the date popup, an option is tapped. */
	private static void choosePeriod(BuyReportActivity report, int option) throws InterruptedException {
		report.onWindowFocusChanged(true);
		report.inputPopup.getContentView().findViewById(R.id.detail_actionBtn).performClick();
		report.pickerPopup.contentView.findViewById(option).performClick();
		AppHost.settle();
	}

	/** The period, quantity and amount as shown. */
	private static String figures(BuyReportActivity report) {
		return String.join(" ", text(report, R.id.datetext), text(report, R.id.buy_count), AppHost.textOf(report.findViewById(R.id.buy_account_amt)));
	}

	/** The figures, then the top supplier and product with their amounts. */
	private static String summary(BuyReportActivity report) {
		return String.join(" ", figures(report), text(report, R.id.supplier_name), text(report, R.id.supplier_amt), text(report, R.id.product_name),
				text(report, R.id.product_amt));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString().trim();
	}

	/** The month, the net quantity and the net amount of the seeded S-01 purchases in it. */
	private static String monthFigures(Calendar month) {
		int units = 0;
		double amount = 0;
		for (int i = 0; i < BUY_DAYS.length; i++)
			if (inMonth(BUY_DAYS[i], month)) {
				units += BUY_UNITS[i];
				amount += BUY_AMOUNTS[i];
			}
		for (int i = 0; i < RETURN_DAYS.length; i++)
			if (inMonth(RETURN_DAYS[i], month)) {
				units -= RETURN_UNITS[i];
				amount -= RETURN_AMOUNTS[i];
			}
		return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月 " + units + " ¥" + String.format(Locale.ROOT, "%.2f", amount);
	}

	private static boolean inMonth(int day, Calendar month) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, day);
		return date.get(Calendar.YEAR) == month.get(Calendar.YEAR) && date.get(Calendar.MONTH) == month.get(Calendar.MONTH);
	}

	@Test
	public void adminSeesAllThePurchasesOfTheShop() throws Exception {
		BuyReportActivity report = openReport("13800000001");
		choosePeriod(report, R.id.d_5); // 全部
		// 230 units for 1425.40 bought less 4 units for 7.20 returned
		assertEquals("全部 226 ¥1418.20 城南百货 ¥ 724.40 洗发水 ¥ 360.00", summary(report));
	}

	@Test
	public void previousAndNextMonthShowThoseMonthsPurchases() throws Exception {
		BuyReportActivity report = openReport("13800000001");
		Calendar month = Calendar.getInstance();
		String thisMonth = monthFigures(month);
		assertEquals(thisMonth, figures(report)); // the report opens on this month
		report.dateChart.getPrevLayout().performClick();
		AppHost.settle();
		month.add(Calendar.MONTH, -1);
		assertEquals(monthFigures(month), figures(report));
		report.dateChart.getNextLayout().performClick();
		AppHost.settle();
		assertEquals(thisMonth, figures(report));
	}

	/**
	 * 人民路店 (C-01) of the chain bought 514.80 (城南百货), 590.40 (洁净日化, 坚果礼盒 12 x 45 =
	 * 540.00), 266.40 (华东饮料批发), 194.40 (洁净日化) and 115.20 (华东饮料批发), 304 units, and
	 * returned 2 units for 2.40.
	 */
	@Test
	public void chainAdminPicksOneShop() throws Exception {
		BuyReportActivity report = openReport("13900000001");
		assertEquals(View.VISIBLE, report.findViewById(R.id.top_view).getVisibility());
		choosePeriod(report, R.id.d_5);
		report.findViewById(R.id.dropDown).performClick();
		CommonSelectActivity picker = (CommonSelectActivity) AppHost.open(AppHost.awaitStarted("the shop picker"));
		AppHost.waitFor(() -> picker.dataList.size() == 4, "the chain's shops");
		picker.listView.performItemClick(null, 2, 2); // 全部门店, 连锁总部, 人民路店, 解放路店
		// the system hands the picker's result back to the report
		report.onActivityResult(shadowOf(report).getNextStartedActivityForResult().requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppHost.settle();
		assertEquals("人民路店", ((TextView) report.findViewById(R.id.dropDown).findViewById(R.id.edittext_label)).getText().toString());
		assertEquals("全部 302 ¥1678.80 洁净日化 ¥ 784.80 坚果礼盒 ¥ 540.00", summary(report));
	}

	/**
	 * 刘采购 (13800000007) of the same shop may open the purchase report but has no purchase price
	 * permission ("3"): names and quantities show, amounts do not.
	 */
	@Test
	public void buyerWithoutThePricePermissionSeesNoAmounts() throws Exception {
		BuyReportActivity report = openReport("13800000007");
		choosePeriod(report, R.id.d_5);
		assertEquals("全部 226 - 城南百货 - 洗发水 -", summary(report));

		report.findViewById(R.id.buy_report_detail).performClick();
		BuyReportListActivity ranking = (BuyReportListActivity) AppHost.open(AppHost.awaitStarted("the purchase ranking"));
		AppHost.settle();
		assertEquals("1 洗发水 进货量： 20瓶 进货额： -", AppHost.rows(ranking.listView0).get(0));
		ranking.listView0.performItemClick(null, 0, 0);
		Activity statistics = AppHost.open(AppHost.awaitStarted("the product's statistics"));
		List<String> figures = new ArrayList<String>();
		for (int field : new int[] {R.id.et_buy_count, R.id.et_buy_amt, R.id.et_average_buy_amt, R.id.et_return_count, R.id.et_return_amt})
			figures.add(((TextView) statistics.findViewById(field).findViewById(R.id.value)).getText().toString());
		assertEquals(Arrays.asList("20瓶", "-", "-", "0瓶", "-"), figures);

		statistics.findViewById(R.id.check_detail).performClick();
		BuyProductDetailListActivity bills = (BuyProductDetailListActivity) AppHost.open(AppHost.awaitStarted("the product's bills"));
		AppHost.settle();
		assertEquals("JHS010008 城南百货 进货量： 20瓶 进货额： -", AppHost.rows(bills.listView).get(1));
	}
}
