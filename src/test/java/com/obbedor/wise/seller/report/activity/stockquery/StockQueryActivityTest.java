package com.obbedor.wise.seller.report.activity.stockquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 库存查询 of the seeded shop 小东家便利店 (S-01, 24 products, 饼干 stopped), opened by its admin.
 * A product's stock is its opening stock plus purchases and sale returns, less sales, purchase
 * returns and stock-take losses.
 */
@RunWith(RobolectricTestRunner.class)
public class StockQueryActivityTest extends BackendTest {
	private static StockQueryActivity openStockQuery() throws Exception {
		return (StockQueryActivity) AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300102");
	}

	/** Each row of the list as the texts of the given views it shows, joined by spaces. */
	private static List<String> rows(BaseListActivity list, int... ids) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.listAdapter.getCount(); i++) {
			View row = list.listAdapter.getView(i, null, list.listView);
			List<String> texts = new ArrayList<String>();
			for (int id : ids) {
				TextView view = (TextView) row.findViewById(id);
				if (view != null && view.getVisibility() == View.VISIBLE && view.getText().length() > 0)
					texts.add(view.getText().toString());
			}
			rows.add(String.join(" ", texts));
		}
		return rows;
	}

	private static List<String> products(BaseListActivity list) {
		return rows(list, R.id.productname, R.id.dstockCount);
	}

	private static List<String> names(BaseListActivity list) {
		return rows(list, R.id.productname);
	}

	@Test
	public void listShowsEachProductsStockAsItsBillsLeaveIt() throws Exception {
		StockQueryActivity query = openStockQuery();
		List<String> page1 = products(query);
		// one page of 15 of the 24 products
		assertEquals(15, page1.size());
		// 可乐: 40 opening - sales 1, 2, 1, 1, 1 + sale return 1 - stock-take loss 2 = 33
		assertEquals("可乐330ml 33瓶", page1.get(0));
		// 纸巾: 30 opening - sale 2 + purchase 20 - purchase return 2 - sale 1 + purchase 12 = 57
		assertEquals("纸巾 57包", page1.get(8));
		query.onLoadMore();
		AppHost.waitFor(() -> products(query).size() == 24, "the second page");
		// 雨伞: 30 opening - sales 1, 2, 1, 1, 1, 2 = 22
		assertEquals("雨伞 22把", products(query).get(23));
	}

	@Test
	public void hidingStoppedProductsDropsThem() throws Exception {
		StockQueryActivity query = openStockQuery();
		assertTrue(products(query).get(6).startsWith("饼干"));
		query.findViewById(R.id.save_button).performClick();
		assertTrue(query.filterPopup.isShowing());
		// the switch 显示停用商品 starts on; off hides the stopped 饼干
		query.filterPopup.getContentView().findViewById(R.id.swich).performClick();
		query.filterPopup.getContentView().findViewById(R.id.dropdown_finish).performClick();
		AppHost.waitFor(() -> products(query).size() == 15 && !products(query).get(6).startsWith("饼干"), "the list without stopped products");
		for (String row : products(query))
			assertFalse(row, row.startsWith("饼干"));
		// the mask fades out and the popup closes with it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(query.filterPopup.isShowing());
		assertEquals(View.GONE, query.findViewById(R.id.closePopupView).getVisibility());
	}

	@Test
	public void productDetailListsItsBillsByDate() throws Exception {
		StockQueryActivity query = openStockQuery();
		query.listView.performItemClick(null, 8, 8);
		Intent opened = AppHost.awaitStarted("the stock detail of 纸巾");
		assertEquals(ActivityActions.stockQueryDetailAction, opened.getAction());
		StockQueryDetailActivity detail = (StockQueryDetailActivity) AppHost.open(opened);
		AppHost.settle();
		assertEquals("57包", ((TextView) detail.findViewById(R.id.txtStockCount)).getText().toString());
		// 纸巾's bills in S-01, newest first under their dates (the stock-take counted no difference):
		// purchase 12 from 城南百货 8 days ago, sale of 1 to 周八 20 days ago, purchase return of 2
		// to 鲜果园 31 days ago, purchase 20 from 鲜果园 33 days ago, sale of 2 to 王五 36 days ago
		LocalDate today = LocalDate.now();
		assertEquals(Arrays.asList(
				today.minusDays(8).toString(), "进货单： JHS010008 供应商： 城南百货 入库量： 12包",
				today.minusDays(20).toString(), "销售单： XSS010056 会员： 周八 出库量： 1包",
				today.minusDays(31).toString(), "进货退货： JTS010004 供应商： 鲜果园 出库量： 2包",
				today.minusDays(33).toString(), "进货单： JHS010004 供应商： 鲜果园 入库量： 20包",
				today.minusDays(36).toString(), "销售单： XSS010016 会员： 王五 出库量： 2包"),
				rows(detail, R.id.stockrecorddate, R.id.purchasetype, R.id.busino, R.id.pcontactlable, R.id.clientname, R.id.pcountlable, R.id.pcount));
		// a bill row opens its bill
		detail.listView.performItemClick(null, 1, 1);
		Intent bill = AppHost.awaitStarted("the purchase bill");
		assertEquals(ActivityActions.buyDetailAction, bill.getAction());
		assertEquals("JHS010007-ID", bill.getStringExtra("BusiId"));
	}

	@Test
	public void pickingAShopShowsThatShopsStock() throws Exception {
		StockQueryActivity query = (StockQueryActivity) AppHost.openMenu(AppHost.openMain("13900000001", "123456"), "300102");
		// the chain's head office holds both shops' stock: 可乐 in 人民路店 20 + 24 bought - 5 sent
		// to 解放路店 = 39, in 解放路店 30 - sales 1, 2 + 5 received + 12 bought - sales 1, 2 = 41
		assertEquals("可乐330ml 80瓶", products(query).get(0));
		query.findViewById(R.id.dropDownView).performClick();
		Intent pick = AppHost.awaitStarted("the shop picker");
		// opening names the activity in the intent it is given: keep the one the app sent
		BaseListActivity select = (BaseListActivity) AppHost.open(new Intent(pick));
		AppHost.settle();
		int shop = 0;
		while (!"解放路店".equals(((Map) select.dataList.get(shop)).get("contactname")))
			shop++;
		select.listView.performItemClick(null, shop, shop);
		shadowOf(query).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		AppHost.waitFor(() -> products(query).indexOf("可乐330ml 41瓶") == 0, "解放路店's stock");
	}

	@Test
	public void searchFindsProductsByNameOrBarcode() throws Exception {
		StockQueryActivity query = openStockQuery();
		query.findViewById(R.id.confirm_btn).performClick();
		Activity search = AppHost.open(AppHost.awaitStarted("the stock search"));
		AppHost.settle();
		EditText input = (EditText) search.findViewById(R.id.search);
		input.setText("6901000000024");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.waitFor(() -> products((BaseListActivity) search).equals(Arrays.asList("雨伞 22把")), "雨伞 by its barcode");
		// the seeded shop has three products with 水 in their names
		input.setText("水");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.waitFor(() -> names((BaseListActivity) search).equals(Arrays.asList("苏打水", "矿泉水550ml", "洗发水")), "the products named with 水");
	}

	@Test
	public void scannedBarcodeBecomesTheSearch() throws Exception {
		StockQueryActivity query = openStockQuery();
		query.findViewById(R.id.confirm_btn).performClick();
		Activity search = AppHost.open(AppHost.awaitStarted("the stock search"));
		AppHost.settle();
		search.findViewById(R.id.imgBtnScan).performClick();
		Intent scan = AppHost.awaitStarted("the scanner");
		assertEquals(ActivityActions.scanAction, scan.getAction());
		Activity scanner = AppHost.open(new Intent(scan));
		ViewGroup layout = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) layout.getChildAt(0)).setText("6901000000009");
		layout.getChildAt(1).performClick();
		assertTrue(scanner.isFinishing());
		shadowOf(search).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		AppHost.waitFor(() -> products((BaseListActivity) search).equals(Arrays.asList("纸巾 57包")), "纸巾 by its scanned barcode");
		assertEquals("6901000000009", ((EditText) search.findViewById(R.id.search)).getText().toString());
	}
}
