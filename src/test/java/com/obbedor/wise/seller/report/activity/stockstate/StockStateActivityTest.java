/*
 * Checks the stock report screen against seeded bills: closing stock per product, paging,
 * narrowing by class, a date range carried down to the movement list, and repeated searches.
 * openStockReport logs in and opens the report, then waits for the first page, which arrives
 * asynchronously. The helpers read what the user would see. names reads product names from
 * dataList. shown renders a row through listAdapter. value reads the inner text of a form field.
 * Screens reached by a click are opened from the intent that AppHost.awaitStarted captured.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.DataUtils;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock report of 小东家便利店 (S-01, admin 13800000001, all permissions): 24 products, listed
 * in seed order, 15 a page. Stock moves: a sale or buy return takes out its quantity, a buy or sale
 * return puts it in, a stock take moves its diff.
 */
@RunWith(RobolectricTestRunner.class)
public class StockStateActivityTest extends BackendTest {
	private static StockStateActivity openStockReport() throws Exception {
		Activity main = AppHost.openMain("13800000001", "123456");
		StockStateActivity stock = (StockStateActivity) AppHost.openMenu(main, "300106");
		AppHost.waitFor(() -> stock.dataList.size() > 0, "the stock list");
		return stock;
	}

	/** The value a read-only form field shows. */
	private static String value(Activity activity, int id) {
		// A form field is a composite view; its text sits in the inner view with id value, not in
		// the view that carries the field's own id.
		return ((TextView) activity.findViewById(id).findViewById(R.id.value)).getText().toString();
	}

	private static List<String> names(List rows) {
		List<String> names = new ArrayList<String>();
		for (Object row : rows)
			names.add(DataUtils.getMapString(row, "productname"));
		return names;
	}

	/** The text a list row shows in one of its views. */
	private static String shown(StockStateActivity stock, String productName, int id) {
		// The product must be among the rows already loaded; if it is not, indexOf gives -1 and
		// there is no row to render.
		int position = names(stock.dataList).indexOf(productName);
		// A null convertView makes the adapter build a fresh view for this position, so no other
		// row's text is reused.
		View row = stock.listAdapter.getView(position, null, stock.listView);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void productsClosingStockIsItsOpeningStockPlusWhatItsBillsMoved() throws Exception {
		StockStateActivity stock = openStockReport();
		// All time is the default range when the report opens.
		assertEquals("全部时间（当前库存）", ((TextView) stock.findViewById(R.id.StatisticsTime)).getText().toString());
		// 可乐330ml: opening stock 40; sales XSS010004 1, XSS010036 2, XSS010060 1, XSS010074 1,
		// XSS010080 1 and stock take PDS010001 -2 take out 8; sale return THS010060 puts in 1.
		// 40 + 1 - 8 = 33 bottles at cost 1.80 = 59.40.
		assertEquals("33瓶", shown(stock, "可乐330ml", R.id.dstockCount));
		// The click uses the product's index rather than a fixed position, so it does not depend
		// on where the product falls in the list.
		stock.listView.performItemClick(stock.listView, names(stock.dataList).indexOf("可乐330ml"), 0);
		Activity inOut = AppHost.open(AppHost.awaitStarted("the product's in/out statistics"));
		// The statistics screen gets the report's range, labelled without the current-stock
		// suffix.
		assertEquals("全部时间", ((TextView) inOut.findViewById(R.id.duration_rg)).getText().toString());
		assertEquals("40瓶", value(inOut, R.id.product_init_stock));
		assertEquals("1瓶", value(inOut, R.id.product_in_stock));
		assertEquals("8瓶", value(inOut, R.id.product_out_stock));
		assertEquals("33瓶", value(inOut, R.id.product_quantity));
		assertEquals("¥ 59.40", value(inOut, R.id.product_stock_amount));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageOfProducts() throws Exception {
		StockStateActivity stock = openStockReport();
		// The first page holds 15 of the 24 products.
		assertEquals(15, stock.dataList.size());
		// Calls the load-more hook directly instead of scrolling. The second page adds the
		// remaining 9 (15 + 9 = 24), and 雨伞 last shows that seed order continues across pages.
		stock.onLoadMore();
		AppHost.waitFor(() -> stock.dataList.size() == 24, "the second page");
		assertEquals("雨伞", names(stock.dataList).get(23));
	}

	@Test
	public void pickingAClassNarrowsTheListAndItsTotal() throws Exception {
		StockStateActivity stock = openStockReport();
		stock.findViewById(R.id.add_button).performClick();
		Intent request = AppHost.awaitStarted("the class picker");
		Activity picker = AppHost.open(request);
		LinearLayout classes = (LinearLayout) picker.findViewById(R.id.list_container);
		// 全部 and the shop's four top classes
		AppHost.waitFor(() -> classes.getChildCount() == 5, "the top classes");
		// Child 0 is 全部, so child 1 is the first class. Tapping its picture opens the classes
		// under it rather than choosing it.
		classes.getChildAt(1).findViewById(R.id.pic_panel).performClick();
		AppHost.waitFor(() -> classes.getChildCount() == 2, "the classes under 饮料");
		assertEquals("碳酸饮料", AppHost.textOf(classes.getChildAt(0).findViewById(R.id.title)));
		// Tapping a title picks that class and ends the picker with result code 1.
		classes.getChildAt(0).findViewById(R.id.title).performClick();
		assertEquals(1, shadowOf(picker).getResultCode());
		// the picker's result comes back to the screen that asked for it, under the code it asked with
		stock.onActivityResult(StockStateActivity.REQUEST_CLASS, 1, shadowOf(picker).getResultIntent());
		// 碳酸饮料 holds three products.
		AppHost.waitFor(() -> stock.dataList.size() == 3, "the products of 碳酸饮料");
		assertEquals("全部>饮料>碳酸饮料", ((TextView) stock.findViewById(R.id.StateName)).getText().toString());
		assertEquals(Arrays.asList("可乐330ml", "雪碧330ml", "苏打水"), names(stock.dataList));
		// 可乐 33 x 1.80 = 59.40 (see above); 雪碧 30 - 1 - 2 - 1 - 2 + 1 = 25 x 1.80 = 45.00;
		// 苏打水 50 - 2 + 12 (buy JHS010010) - 2 - 1 = 57 x 2.00 = 114.00; together 218.40
		assertEquals("¥ 218.40", value(stock, R.id.AmtTotal));
	}

	@Test
	public void yesterdaysRangeShowsWhatMovedThatDayDownToTheMovements() throws Exception {
		StockStateActivity stock = openStockReport();
		// This button opens the range popup; the next line taps its yesterday option.
		stock.findViewById(R.id.save_button).performClick();
		stock.popupWindow.contentView.findViewById(R.id.yesterday).performClick();
		// Yesterday is computed from the device clock in the same way, so the test holds on any
		// day.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		assertEquals("昨日（" + yesterday + "）", ((TextView) stock.findViewById(R.id.StatisticsTime)).getText().toString());
		// Also waits until no page load is in flight, so a late page cannot change dataList after
		// the check.
		AppHost.waitFor(() -> stock.dataList.size() == 15 && !stock.loadingMore, "yesterday's list");
		AppHost.settle();
		// yesterday S-01 sold 橙汁1L 3 (XSS010102) and 2 (XSS010106), and 苏打水 1 (XSS010102)
		assertEquals("5瓶", shown(stock, "橙汁1L", R.id.dstockOutCount));
		assertEquals("0瓶", shown(stock, "橙汁1L", R.id.dstockInCount));
		// For a dated range the amount label row is hidden; only the first row is checked.
		assertEquals(View.GONE, stock.listAdapter.getView(0, null, stock.listView).findViewById(R.id.tablerow_dproductAmtLable).getVisibility());
		stock.listView.performItemClick(stock.listView, names(stock.dataList).indexOf("苏打水"), 0);
		Activity inOut = AppHost.open(AppHost.awaitStarted("the product's in/out statistics"));
		// The chosen range carries over to the statistics screen.
		assertEquals("昨日（" + yesterday + "）", ((TextView) inOut.findViewById(R.id.duration_rg)).getText().toString());
		assertEquals("1瓶", value(inOut, R.id.product_out_stock));
		inOut.findViewById(R.id.product_detail).performClick();
		StockRunningActivity running = (StockRunningActivity) AppHost.open(AppHost.awaitStarted("the movements"));
		AppHost.waitFor(() -> running.dataList.size() > 0, "yesterday's movements");
		// a date header and the one bill
		assertEquals(2, running.dataList.size());
		// Index 0 is the date header, so the bill is at index 1.
		assertEquals("XSS010102", DataUtils.getMapString(running.dataList.get(1), "busino"));
	}

	@Test
	public void keywordSearchFindsProductsAgainAndAgain() throws Exception {
		StockStateActivity stock = openStockReport();
		stock.findViewById(R.id.SearchButton).performClick();
		StockStateSearchActivity search = (StockStateSearchActivity) AppHost.open(AppHost.awaitStarted("the stock search"));
		// Before any search the screen shows the first unfiltered page of 15.
		AppHost.waitFor(() -> search.dataList.size() == 15, "the unfiltered list");
		EditText box = (EditText) search.findViewById(R.id.SearchEditText2);
		box.setText("可乐");
		// Acts as the keyboard's search key.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.waitFor(() -> names(search.dataList).equals(Arrays.asList("可乐330ml")), "可乐 found");
		// A second search on the same screen replaces the first one's results. The number is 雪碧's
		// barcode, so the search matches barcodes as well as names.
		box.setText("6901000000002");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.waitFor(() -> names(search.dataList).equals(Arrays.asList("雪碧330ml")), "the barcode of 雪碧 found");
	}
}
