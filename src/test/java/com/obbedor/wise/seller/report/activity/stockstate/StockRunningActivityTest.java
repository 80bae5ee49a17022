/*
 * Drives the app from the stock report down to one product's movement list and checks the rows it
 * shows. openColaMovements walks the screens in order: main screen, stock report, first product,
 * its in/out statistics, then the movements. It waits at each step because each list fills
 * asynchronously. rows reduces dataList to "day" for each date header and the bill number for each
 * bill, so a test can compare the order directly. The second test narrows the list by a
 * bill-number fragment and opens the bill it finds.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock movements of 可乐330ml in 小东家便利店 (S-01) over all time: the seven bills that moved it,
 * newest first, one header per day.
 */
@RunWith(RobolectricTestRunner.class)
public class StockRunningActivityTest extends BackendTest {
	/** Stock report → 可乐330ml → its in/out statistics → 库存流水. */
	private static StockRunningActivity openColaMovements() throws Exception {
		Activity main = AppHost.openMain("13800000001", "123456");
		StockStateActivity stock = (StockStateActivity) AppHost.openMenu(main, "300106");
		// Clicking position 0 before the list has rows would open nothing, so the test waits for
		// the first rows to arrive.
		AppHost.waitFor(() -> stock.dataList.size() > 0, "the stock list");
		// Relies on the first row being 可乐330ml, as the label on the next wait says; a change in
		// seed order would break every assertion that follows.
		stock.listView.performItemClick(stock.listView, 0, 0);
		Activity inOut = AppHost.open(AppHost.awaitStarted("the in/out statistics of 可乐330ml"));
		inOut.findViewById(R.id.product_detail).performClick();
		StockRunningActivity running = (StockRunningActivity) AppHost.open(AppHost.awaitStarted("the movements"));
		AppHost.waitFor(() -> running.dataList.size() > 0, "the movements");
		return running;
	}

	/** The rows as shown: a day header as "day", a bill as its number. */
	private static List<String> rows(StockRunningActivity running) {
		List<String> rows = new ArrayList<String>();
		// A row holding the showHead key is a date header; any other row is a bill, named by its
		// busino.
		for (Object row : running.dataList)
			rows.add(((Map) row).containsKey(ApiResult.showHead) ? "day"
					: DataUtils.getMapString(row, "busino"));
		return rows;
	}

	@Test
	public void movementsListHoldsTheProductsBillsNewestFirstByDay() throws Exception {
		StockRunningActivity running = openColaMovements();
		// sales XSS010004 (day -40), XSS010036 (-28), XSS010060 (-18), sale return THS010060 (-17),
		// sale XSS010074 and stock take PDS010001 (both -12), sale XSS010080 (-8)
		assertEquals(Arrays.asList("day", "XSS010080", "day", "PDS010001", "XSS010074", "day", "THS010060", "day", "XSS010060",
				"day", "XSS010036", "day", "XSS010004"), rows(running));
		// In the expected order above, index 3 is the stock take PDS010001 and index 6 is the sale
		// return THS010060, so these two lines pin the type code that each kind of bill carries.
		assertEquals("62", DataUtils.getMapString(running.dataList.get(3), "wapiType"));
		assertEquals("5", DataUtils.getMapString(running.dataList.get(6), "wapiType"));
	}

	@Test
	public void searchFindsABillByNumberAndItsRowOpensTheBill() throws Exception {
		StockRunningActivity running = openColaMovements();
		// The same button is tapped once before the text is typed and once after; the second tap
		// is the one that applies the text.
		running.findViewById(R.id.add_button).performClick();
		((EditText) running.findViewById(R.id.input_edit)).setText("THS");
		running.findViewById(R.id.add_button).performClick();
		// Only the sale return's number contains "THS", and that bill has its own day, so the
		// result is one header followed by one bill.
		AppHost.waitFor(() -> rows(running).equals(Arrays.asList("day", "THS010060")), "the sale return found");
		// Position 0 is the day header, so the bill is at position 1.
		running.listView.performItemClick(running.listView, 1, 1);
		Intent bill = AppHost.awaitStarted("the sale return bill");
		assertEquals(ActivityActions.saleReturnDetailAction, bill.getAction());
		// In the seed, a bill's id is its number followed by "-ID".
		assertEquals("THS010060-ID", bill.getStringExtra("BusiId"));
	}
}
