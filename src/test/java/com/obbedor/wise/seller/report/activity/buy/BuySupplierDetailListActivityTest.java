package com.obbedor.wise.seller.report.activity.buy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One supplier's purchase bills. 好味食品 (S-SP2) supplied 小东家便利店 on day -45 (JHS010002:
 * 牛肉干 20 x 16, 矿泉水550ml 12 x 0.9, 果冻 24 x 4.8 = 446.00) and day -20 (JHS010006: 绿茶500ml
 * 12 x 2.4, 巧克力 12 x 7, 薯片70g 10 x 4.5 = 157.80), and took back 2 绿茶500ml on day -18
 * (JTS010006, 4.80). The shop's other bills are from 鲜果园 and 城南百货.
 */
@RunWith(RobolectricTestRunner.class)
public class BuySupplierDetailListActivityTest extends BackendTest {
	@Test
	public void aSuppliersBillListHoldsThatSuppliersBillsOnly() throws Exception {
		BuyReportListActivity ranking = BuyReportListActivityTest.openAllTimeList("13800000001");
		ranking.findViewById(R.id.supplier_btn).performClick();
		AppHost.settle();
		ranking.listView1.performItemClick(null, 1, 1); // 2 好味食品
		Activity statistics = AppHost.open(AppHost.awaitStarted("the supplier's statistics"));
		assertEquals("好味食品", AppHost.textOf(statistics.findViewById(R.id.customer_name)));
		assertEquals(Arrays.asList("2", "¥ 603.80", "¥ 4.80"), Arrays.asList(BuyProductDetailListActivityTest.value(statistics, R.id.count), BuyProductDetailListActivityTest.value(statistics, R.id.buy_amount), BuyProductDetailListActivityTest.value(statistics, R.id.return_amount)));

		statistics.findViewById(R.id.view_detail).performClick();
		BuySupplierDetailListActivity bills = (BuySupplierDetailListActivity) AppHost.open(AppHost.awaitStarted("the supplier's bills"));
		AppHost.settle();
		// newest first, a date heading before each day's bills; the dates are day offsets from today
		List<String> rows = AppHost.rows(bills.listView);
		assertEquals(6, rows.size());
		assertEquals(LocalDate.now().minusDays(18).toString(), rows.get(0));
		assertEquals("JTS010006 退货商品： 绿茶500ml 退货额： ¥ 4.80", rows.get(1));
		assertEquals("JHS010006 进货商品： 绿茶500ml、巧克力、薯片70g 进货额： ¥ 157.80", rows.get(3));
		assertEquals("JHS010002 进货商品： 牛肉干、矿泉水550ml、果冻 进货额： ¥ 446.00", rows.get(5));

		bills.listView.performItemClick(null, 1, 1);
		Intent returnBill = AppHost.awaitStarted("the return bill");
		assertEquals(ActivityActions.buyReturnDetailAction, returnBill.getAction());
		assertEquals("JTS010006-ID", returnBill.getStringExtra("BusiId"));
		bills.listView.performItemClick(null, 3, 3);
		Intent purchaseBill = AppHost.awaitStarted("the purchase bill");
		assertEquals(ActivityActions.buyDetailAction, purchaseBill.getAction());
		assertEquals("JHS010005-ID", purchaseBill.getStringExtra("BusiId"));
	}
}
