/*
 * Walks one product from the all-time purchase ranking to its own bill list. The test taps 纸巾 in
 * the ranking, checks its statistics screen, then opens its bills. It checks that the bills run
 * newest first, with a date heading before each day. It then filters the bills by supplier and
 * opens the return bill. value reads each statistics figure, and AppHost.settle is called before
 * any list rows are read.
 */
package com.obbedor.wise.seller.report.activity.buy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One product's purchase bills. 小东家便利店 bought 纸巾 (barcode 6901000000009) from 鲜果园 on day
 * -33 (JHS010004: 20 x 1.20 = 24.00) and from 城南百货 on day -8 (JHS010008: 12 x 1.20 = 14.40),
 * and returned 2 to 鲜果园 on day -31 (JTS010004: 2.40): 32 bought for 38.40, 1.20 each.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyProductDetailListActivityTest extends BackendTest {
	/**
	 * Each statistics field is a view holding an R.id.value child, and this returns that child's
	 * text.
	 */
	static String value(Activity screen, int field) {
		return ((TextView) screen.findViewById(field).findViewById(R.id.value)).getText().toString();
	}

	@Test
	public void aProductsBillListHoldsItsPurchasesAndReturnsAndSearches() throws Exception {
		BuyReportListActivity ranking = BuyReportListActivityTest.openAllTimeList("13800000001");
		// Index 7 is the eighth ranking row, which BuyReportListActivityTest shows as 纸巾 with 32
		// packs for 38.40.
		ranking.listView0.performItemClick(null, 7, 7); // 8 纸巾
		Activity statistics = AppHost.open(AppHost.awaitStarted("the product's statistics"));
		assertEquals("纸巾 6901000000009", AppHost.textOf(statistics.findViewById(R.id.tv_product_title)) + " " + AppHost.textOf(statistics.findViewById(R.id.tv_barcode)));
		assertEquals(Arrays.asList("32包", "¥ 38.40", "¥ 1.20", "2包", "¥ 2.40"), Arrays.asList(value(statistics, R.id.et_buy_count),
				value(statistics, R.id.et_buy_amt), value(statistics, R.id.et_average_buy_amt), value(statistics, R.id.et_return_count), value(statistics, R.id.et_return_amt)));

		statistics.findViewById(R.id.check_detail).performClick();
		BuyProductDetailListActivity bills = (BuyProductDetailListActivity) AppHost.open(AppHost.awaitStarted("the product's bills"));
		AppHost.settle();
		// newest first, a date heading before each day's bills; the dates are day offsets from today
		assertEquals(Arrays.asList(LocalDate.now().minusDays(8).toString(), "JHS010008 城南百货 进货量： 12包 进货额： 14.40",
				LocalDate.now().minusDays(31).toString(), "JTS010004 鲜果园 退货量： 2包 退货额： 2.40",
				LocalDate.now().minusDays(33).toString(), "JHS010004 鲜果园 进货量： 20包 进货额： 24.00"), AppHost.rows(bills.listView));

		bills.findViewById(R.id.add_button).performClick(); // 搜索
		((EditText) bills.findViewById(R.id.input_edit)).setText("鲜果园");
		// The same button, tapped again once the text is in, runs the search; the first tap only
		// opened the search box.
		bills.findViewById(R.id.add_button).performClick();
		AppHost.settle();
		// Only the two 鲜果园 bills stay, each under its own date heading, so two headings plus two
		// bills make four rows.
		assertEquals(4, AppHost.rows(bills.listView).size());
		assertEquals("JTS010004 鲜果园 退货量： 2包 退货额： 2.40", AppHost.rows(bills.listView).get(1));
		// Tapping the return row starts the return-bill screen, which gets the bill's id as
		// BusiId.
		bills.listView.performItemClick(null, 1, 1);
		Intent returnBill = AppHost.awaitStarted("the return bill");
		assertEquals(ActivityActions.buyReturnDetailAction, returnBill.getAction());
		assertEquals("JTS010004-ID", returnBill.getStringExtra("BusiId"));
	}
}
