package com.obbedor.wise.seller.report.activity.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.stockquery.StockQueryDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 盘点单详细 of PDS010001, the stock-take of 小东家便利店 (S-01) 12 days ago at 20:30, opened from
 * 可乐's row in the stock query. Book stock just before it (opening stock and the bills before it,
 * that day's noon sale included) and the counted difference of each line:
 * 可乐 40 - 1 - 2 - 1 + 1 (return) - 1 = 36, counted 2 short; 雪碧 30 - 1 - 2 - 1 - 2 = 24, 1 over;
 * 薯片 20 - 2 - 1 + 10 (purchase) = 27, 1 short; 纸巾 30 - 2 + 20 - 2 - 1 = 45, even.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryDetailListActivityTest extends BackendTest {
	/**
	 * Opens the stock rows of the product in row productRow of the stock query (0 is 可乐, 8 纸巾)
	 * and taps the row of the bill numbered busiNo; returns the intent that tap starts.
	 */
	static Intent openFromStockRow(String account, int productRow, String busiNo) throws Exception {
		android.app.Activity query = AppHost.openMenu(AppHost.openMain(account, "123456"), "300102");
		((com.obbedor.app.core.activity.BaseListActivity) query).listView.performItemClick(null, productRow, productRow);
		StockQueryDetailActivity detail = (StockQueryDetailActivity) AppHost.open(AppHost.awaitStarted("the product's stock rows"));
		AppHost.settle();
		for (int i = 0; i < detail.dataList.size(); i++) {
			Map row = (Map) detail.dataList.get(i);
			if (busiNo.equals(row.get("busino")) && !row.containsKey("ShowHead")) {
				detail.listView.performItemClick(null, i, i);
				return AppHost.awaitStarted("the bill " + busiNo);
			}
		}
		throw new AssertionError("no stock row of " + busiNo);
	}

	/** Each line of a tab: product and the count the tab shows. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount(); i++) {
			View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			rows.add(((TextView) row.findViewById(R.id.productname)).getText() + " " + ((TextView) row.findViewById(R.id.account_amt)).getText()
					+ ((TextView) row.findViewById(R.id.account_unit)).getText());
		}
		return rows;
	}

	/** The texts of each row of a list of rows. */
	static List<String> rows(Activity bill, int listId) {
		ViewGroup list = (ViewGroup) bill.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(shown(list.getChildAt(i)));
		return rows;
	}

	/** The visible texts inside a view, joined, whether or not the view is scrolled into sight. */
	static String shown(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		String text = "";
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				text += shown(((android.view.ViewGroup) view).getChildAt(i));
		return text;
	}

	@Test
	public void stockTakeRowOpensTheBillWhoseShortageTabHoldsOnlyTheShortLines() throws Exception {
		Intent opened = openFromStockRow("13800000001", 0, "PDS010001");
		assertEquals(ActivityActions.inventoryDetailListAction, opened.getAction());
		InventoryDetailListActivity bill = (InventoryDetailListActivity) AppHost.open(opened);
		AppHost.settle();
		assertEquals("PDS010001", ((TextView) bill.slidingMenu.findViewById(R.id.txtBillNo)).getText().toString());
		// all lines with their book stock
		assertEquals(Arrays.asList("可乐330ml 36瓶", "雪碧330ml 24瓶", "薯片70g 27袋", "纸巾 45包"), rows(bill.listView0));

		bill.findViewById(R.id.btnShortage).performClick();
		AppHost.waitFor(() -> bill.data1.size() > 0, "the shortage tab");
		assertEquals(Arrays.asList("可乐330ml 2瓶", "薯片70g 1袋"), rows(bill.listView1));
		bill.findViewById(R.id.btnOverage).performClick();
		AppHost.waitFor(() -> bill.data2.size() > 0, "the overage tab");
		assertEquals(Arrays.asList("雪碧330ml 1瓶"), rows(bill.listView2));
		// back on a tab already filled: its lines stay as they were
		bill.findViewById(R.id.btnShortage).performClick();
		AppHost.settle();
		assertEquals(Arrays.asList("可乐330ml 2瓶", "薯片70g 1袋"), rows(bill.listView1));

		// a line opens its product: counted 34 of a book stock of 36, 2 short
		bill.listView1.performItemClick(null, 0, 0);
		Intent line = AppHost.awaitStarted("the stock-take line");
		assertEquals(ActivityActions.inventoryCountsDetailProductAction, line.getAction());
		android.app.Activity product = AppHost.open(line);
		assertEquals("可乐330ml", ((TextView) product.findViewById(R.id.taks_product_name)).getText().toString());
		assertEquals("盘亏", ((TextView) product.findViewById(R.id.tv_status)).getText().toString());
		assertEquals("账面数量36瓶", shown(product.findViewById(R.id.taks_savecount)));
		assertEquals("实际数量34瓶", shown(product.findViewById(R.id.taks_realcount)));
		assertEquals("盘亏数量2瓶", shown(product.findViewById(R.id.productuse_overage)));
	}
}
