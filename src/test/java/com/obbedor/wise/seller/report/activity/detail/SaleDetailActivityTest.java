/*
 * Opens sale bills from report rows and checks how each is shown: the member block, product lines,
 * totals and payment split, and the linked return bill. One test drives the scroll view and checks
 * that the pinned product header becomes a panel on the bill's own window, and that the static
 * floatView is cleared when the title icon is tapped. The last test skips the backend and feeds
 * handleResponse a hand-built reply. Row and text readers are shared from
 * InventoryDetailListActivityTest.
 */
package com.obbedor.wise.seller.report.activity.detail;

import static com.obbedor.wise.seller.report.activity.detail.InventoryDetailListActivityTest.rows;
import static com.obbedor.wise.seller.report.activity.detail.InventoryDetailListActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.oneday.ShiftRecordDetailListActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 销售单详细, opened from the report rows that list sales, with the sale-return bill it links to.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleDetailActivityTest extends BackendTest {
	/**
	 * XSS010108, the first sale of 王店长's shift today at 小东家便利店: member 韩七 (VIPS015), lines
	 * 垃圾袋 1 x 6.50, 矿泉水550ml 1 x 2.00 and 冰红茶500ml 3 x 4.00, together 20.50, paid by bank card.
	 */
	@Test
	public void shiftSaleRowOpensTheBillWithItsNumberLinesAndTotal() throws Exception {
		// Menu entry 300101 opens the shift report, whose first row is today's shift.
		Activity report = AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300101");
		((ListView) report.findViewById(R.id.shift_list_list)).performItemClick(null, 0, 0);
		ShiftRecordDetailListActivity shift = (ShiftRecordDetailListActivity) AppHost.open(AppHost.awaitStarted("the shift's sales"));
		AppHost.settle();
		// Row 0 of the shift's sales is XSS010108.
		shift.listView.performItemClick(null, 0, 0);
		Intent opened = AppHost.awaitStarted("the sale bill");
		assertEquals(ActivityActions.saleDetailAction, opened.getAction());
		SaleDetailActivity bill = (SaleDetailActivity) AppHost.open(opened);
		AppHost.settle();

		// shown() joins every visible TextView under the view, so the label and the value read as
		// one string.
		assertEquals("单号XSS010108", shown(bill.findViewById(R.id.saleNo)));
		assertEquals("会员名称韩七会员编号VIPS015累计积分0", shown(bill.findViewById(R.id.llClientInfo)));
		assertEquals(Arrays.asList("垃圾袋¥ 6.50×1卷¥ 6.50详细", "矿泉水550ml¥ 2.00×1瓶¥ 2.00详细", "冰红茶500ml¥ 4.00×3瓶¥ 12.00详细"),
				rows(bill, R.id.llProductList));
		// The same 20.50 appears as the fare total, the amount received and the bank-card part,
		// since the whole sale was paid by card.
		assertEquals("¥ 20.50", shown(bill.findViewById(R.id.fareAmt)));
		assertEquals("实收金额¥ 20.50", shown(bill.findViewById(R.id.receAmt)));
		assertEquals("¥ 20.50", shown(bill.findViewById(R.id.bankAmt)));
		// no return made of it
		assertEquals(View.GONE, bill.findViewById(R.id.llSaleList).getVisibility());

		// scrolling pins the product header as a panel of the bill's own window
		bill.findViewById(R.id.scrollView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300, 0));
		// floatView is a static field, so it is read from the class; it only exists after the
		// ACTION_MOVE above.
		WindowManager.LayoutParams header = (WindowManager.LayoutParams) SaleDetailActivity.floatView.getLayoutParams();
		// A panel type with the bill's window token ties the header to the bill's window.
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, header.type);
		assertEquals(bill.getWindow().getDecorView().getWindowToken(), header.token);
		bill.findViewById(R.id.title_icon_layout).performClick();
		// Because floatView is static, a header left set after the bill closes would stay
		// reachable; the title icon tap must null it.
		assertEquals(null, SaleDetailActivity.floatView);
	}

	/**
	 * XSS010060, a sale of 1 可乐330ml at 3.00 to 朱九 18 days ago, returned the next day by
	 * THS010060 (3.00 refunded in cash), opened from 可乐's rows in the stock query.
	 */
	@Test
	public void aReturnedLineIsMarkedAndTheReturnRowOpensTheReturnBill() throws Exception {
		// Stock-query row 0 is 可乐330ml, and the bill picked among its rows is XSS010060.
		SaleDetailActivity bill = (SaleDetailActivity) AppHost.open(InventoryDetailListActivityTest.openFromStockRow("13800000001", 0, "XSS010060"));
		AppHost.settle();
		assertEquals(Arrays.asList("可乐330ml¥ 3.00×1瓶有退货¥ 3.00详细"), rows(bill, R.id.llProductList));
		// The sale was 18 days ago and the return came the next day, so the return row carries
		// today minus 17 days.
		assertEquals(Arrays.asList("THS010060" + java.time.LocalDate.now().minusDays(17) + "›"), rows(bill, R.id.llProductReturnList));

		// the line opens its product, with the count returned
		bill.findViewById(R.id.returnflag).performClick();
		Intent line = AppHost.awaitStarted("the sale line");
		assertEquals(ActivityActions.saleProductDetailAction, line.getAction());
		Activity product = AppHost.open(line);
		assertEquals("可乐330ml", shown(product.findViewById(R.id.productName)));
		assertEquals(View.VISIBLE, product.findViewById(R.id.llReturnCount).getVisibility());
		// The returned count is shown as a decimal: 1 becomes 1.0.
		assertEquals("已退数量1.0", shown(product.findViewById(R.id.tvProductReturnCount)));

		((ViewGroup) bill.findViewById(R.id.llProductReturnList)).getChildAt(0).findViewById(R.id.returnflag).performClick();
		Intent opened = AppHost.awaitStarted("the return bill");
		assertEquals(ActivityActions.saleReturnDetailAction, opened.getAction());
		SaleReturnDetailActivity refund = (SaleReturnDetailActivity) AppHost.open(opened);
		AppHost.settle();
		assertEquals("单号THS010060", shown(refund.findViewById(R.id.return_no_edit)));
		assertEquals("销售单号XSS010060", shown(refund.findViewById(R.id.bill_num_text)));
		// The return bill puts the line's refund first, then name, price and count: ¥ 3.00,
		// 可乐330ml, ¥ 3.00 × 1瓶.
		assertEquals(Arrays.asList("¥ 3.00可乐330ml¥ 3.00×1瓶"), rows(refund, R.id.products_layout));
		assertEquals("¥ 3.00", shown(refund.findViewById(R.id.cash_pay_text)));
	}

	/** A reply that leaves the return list out still fills the bill's lines. */
	@Test
	public void aReplyWithoutTheReturnListStillShowsItsLines() throws Exception {
		SaleDetailActivity bill = (SaleDetailActivity) AppHost.open(InventoryDetailListActivityTest.openFromStockRow("13800000001", 0, "XSS010060"));
		AppHost.settle();
		// The content names the request the reply answers; handleResponse presumably uses it to
		// pick what to fill.
		ApiResult reply = new ApiResult();
		reply.setContent("ACT_queryBillDetail");
		// The reply has no return-list key, and its lines give price 3.00 × count 2 = amount 6.00.
		reply.setJson(new JSONObject("{IsSuccess:true,Data:{saleno:'XSS010061',favamt:'0',"
				+ "billdetail:[{productname:'雪碧330ml',saleamt:'6.00',discountprice:'3.00',salecount:'2',noreturncount:'2',unitname:'瓶'}]}}"));
		bill.handleResponse(reply, ResultCode.SUCCEED);
		assertEquals("单号XSS010061", shown(bill.findViewById(R.id.saleNo)));
		// contains rather than equals, so the check only requires the new line and allows any
		// lines kept from the earlier load.
		assertTrue(rows(bill, R.id.llProductList).contains("雪碧330ml¥ 3.00×2瓶¥ 6.00详细"));
	}
}
