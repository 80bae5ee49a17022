package com.obbedor.wise.seller.report.activity.detail;

import static com.obbedor.wise.seller.report.activity.detail.InventoryDetailListActivityTest.openFromStockRow;
import static com.obbedor.wise.seller.report.activity.detail.InventoryDetailListActivityTest.rows;
import static com.obbedor.wise.seller.report.activity.detail.InventoryDetailListActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 进货单详细 of JHS010004, 王店长's purchase from 鲜果园 for 小东家便利店 33 days ago, opened from
 * 纸巾's rows in the stock query: 纸巾 20 x 1.20 = 24.00, 电池5号 24 x 1.30 = 31.20, 奶茶 12 x 3.50
 * = 42.00, together 97.20; 2 纸巾 of it went back to 鲜果园 two days later by JTS010004 (2.40,
 * "包装破损").
 */
@RunWith(RobolectricTestRunner.class)
public class BuyDetailActivityTest extends BackendTest {
	private static BuyDetailActivity openPurchase(String account) throws Exception {
		Intent opened = openFromStockRow(account, 8, "JHS010004");
		assertEquals(ActivityActions.buyDetailAction, opened.getAction());
		BuyDetailActivity bill = (BuyDetailActivity) AppHost.open(opened);
		AppHost.settle();
		return bill;
	}

	@Test
	public void purchaseRowOpensTheBillItsLinesAndItsReturnBill() throws Exception {
		BuyDetailActivity bill = openPurchase("13800000001");
		assertEquals("单号JHS010004", shown(bill.findViewById(R.id.buyNo)));
		assertEquals("供应商鲜果园", shown(bill.findViewById(R.id.supplierName)));
		assertEquals(Arrays.asList("纸巾¥ 1.20×20包有退货¥ 24.00›", "电池5号¥ 1.30×24节¥ 31.20›", "奶茶¥ 3.50×12杯¥ 42.00›"),
				rows(bill, R.id.listProducts));
		// (the lines' amounts share the id of the bill's, so the totals are read from the screen)
		assertTrue(shown(bill.getWindow().getDecorView()).contains("进货金额：¥ 97.20其他费用：¥ 0.00应付金额：¥ 97.20实付金额¥ 97.20"));
		assertEquals(Arrays.asList("JTS010004" + java.time.LocalDate.now().minusDays(31) + "›"), rows(bill, R.id.listRecord));

		// the returned line opens its product with the count sent back
		((ViewGroup) bill.findViewById(R.id.listProducts)).getChildAt(0).findViewById(R.id.returnShow).performClick();
		Intent line = AppHost.awaitStarted("the purchase line");
		assertEquals(ActivityActions.billProductDetailAction, line.getAction());
		assertEquals("进货商品纸巾6901000000009进货信息数量20包单价¥ 1.20金额¥ 24.00已退数量2.0备注无",
				shown(AppHost.open(line).getWindow().getDecorView()));

		((ViewGroup) bill.findViewById(R.id.listRecord)).getChildAt(0).findViewById(R.id.returnShow).performClick();
		Intent opened = AppHost.awaitStarted("the purchase return");
		assertEquals(ActivityActions.buyReturnDetailAction, opened.getAction());
		BuyReturnDetailActivity refund = (BuyReturnDetailActivity) AppHost.open(opened);
		AppHost.settle();
		assertEquals("单号JTS010004", shown(refund.findViewById(R.id.return_no)));
		assertEquals("进货单号JHS010004", shown(refund.findViewById(R.id.buy_no)));
		assertEquals(Arrays.asList("纸巾¥ 1.20×2包¥ 2.40›"), rows(refund, R.id.productlist));
		assertTrue(shown(refund.getWindow().getDecorView()).contains("退货金额：¥ 2.40其他费用：¥ 0.00应收金额：¥ 2.40实收金额¥ 2.40"));
		assertEquals("备注：包装破损", shown(refund.findViewById(R.id.remark)));
	}

	/** 李收银 may not see purchase prices (no permission "3"). */
	@Test
	public void withoutThePurchasePricePermissionAmountsAreHidden() throws Exception {
		BuyDetailActivity bill = openPurchase("13800000002");
		assertEquals(Arrays.asList("纸巾 -×20包有退货 -›", "电池5号 -×24节 -›", "奶茶 -×12杯 -›"), rows(bill, R.id.listProducts));
		assertTrue(shown(bill.getWindow().getDecorView()).contains("进货金额： - 其他费用：¥ 0.00应付金额： - 实付金额-"));
	}
}
