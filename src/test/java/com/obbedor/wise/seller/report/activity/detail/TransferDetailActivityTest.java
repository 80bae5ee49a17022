/*
 * Opens the transfer bill DBC010001 from 可乐's stock-query rows as the chain admin, then checks its
 * number, the sending and receiving stores, both lines, the hidden account row and the remark. It
 * then taps the second line and reads the product detail the tap starts, which shows the product's
 * barcode and the transfer count.
 */
package com.obbedor.wise.seller.report.activity.detail;

import static com.obbedor.wise.seller.report.activity.detail.InventoryDetailListActivityTest.openFromStockRow;
import static com.obbedor.wise.seller.report.activity.detail.InventoryDetailListActivityTest.shown;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 调拨单详细 of DBC010001: 钱店长 sent 5 可乐330ml and 3 薯片70g from 人民路店 to 解放路店 6 days ago
 * ("门店调货", no other fee), opened by the chain's admin from 可乐's rows in the stock query.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferDetailActivityTest extends BackendTest {
	@Test
	public void transferRowOpensTheBillAndALineOpensItsProduct() throws Exception {
		// Account 13900000001 is the chain admin, and stock row 0 is 可乐330ml, one of the
		// transferred products.
		Intent opened = openFromStockRow("13900000001", 0, "DBC010001");
		assertEquals(ActivityActions.transferDetailAction, opened.getAction());
		TransferDetailActivity bill = (TransferDetailActivity) AppHost.open(opened);
		AppHost.settle();
		assertEquals("单号DBC010001", shown(bill.findViewById(R.id.edtNo)));
		assertEquals("调出门店人民路店", shown(bill.findViewById(R.id.edtStoreFrom)));
		assertEquals("调入门店解放路店", shown(bill.findViewById(R.id.edtStoreTo)));
		ViewGroup lines = (ViewGroup) bill.findViewById(R.id.tf_product_itmes);
		// Only two children, one per transferred product, so the indexes below are fixed.
		assertEquals(2, lines.getChildCount());
		assertEquals("可乐330ml调拨数量：5瓶›", shown(lines.getChildAt(0)));
		assertEquals("薯片70g调拨数量：3袋›", shown(lines.getChildAt(1)));
		// no other fee: no account
		assertEquals(View.GONE, bill.findViewById(R.id.ly_acc_name).getVisibility());
		assertEquals("备注：门店调货", shown(bill.findViewById(R.id.edtRemark)));

		// The tap target is the ly_goto_product_detail panel inside the row, not the row itself.
		lines.getChildAt(1).findViewById(R.id.ly_goto_product_detail).performClick();
		Intent line = AppHost.awaitStarted("the transfer line");
		assertEquals(ActivityActions.billProductDetailAction, line.getAction());
		// The detail reads name, barcode, count with unit, and 无 for an empty remark, all joined
		// together.
		assertEquals("调拨商品薯片70g6902000000005调拨信息调拨数量3袋备注无", shown(AppHost.open(line).getWindow().getDecorView()));
	}
}
