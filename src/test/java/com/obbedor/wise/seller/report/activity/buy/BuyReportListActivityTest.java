package com.obbedor.wise.seller.report.activity.buy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The purchase ranking, all time. Seeded purchases of 小东家便利店 (S-01): 好味食品 day -45 (牛肉干
 * 20 x 16, 矿泉水550ml 12 x 0.9, 果冻 24 x 4.8 = 446.00) and -20 (绿茶500ml 12 x 2.4, 巧克力 12 x 7,
 * 薯片70g 10 x 4.5 = 157.80); 鲜果园 -33 (纸巾 20 x 1.2, 电池5号 24 x 1.3, 奶茶 12 x 3.5 = 97.20);
 * 城南百货 -8 (洗发水 20 x 18, 巧克力 10 x 7, 纸巾 12 x 1.2 = 444.40) and -2 (果冻 20 x 4.8, 苏打水
 * 12 x 2, 沐浴露 10 x 16 = 280.00). Returned: 纸巾 2 (鲜果园), 绿茶500ml 2 (好味食品).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyReportListActivityTest extends BackendTest {
	/** Logs in, opens 进货报表 from the menu, picks 全部 in its date popup and opens 查看进货明细. */
	static BuyReportListActivity openAllTimeList(String account) throws Exception {
		BuyReportActivity report = (BuyReportActivity) AppHost.openMenu(AppHost.openMain(account, "123456"), "300105");
		report.onWindowFocusChanged(true);
		report.inputPopup.getContentView().findViewById(R.id.detail_actionBtn).performClick();
		report.pickerPopup.contentView.findViewById(R.id.d_5).performClick();
		AppHost.settle();
		report.findViewById(R.id.buy_report_detail).performClick();
		BuyReportListActivity list = (BuyReportListActivity) AppHost.open(AppHost.awaitStarted("the purchase ranking"));
		AppHost.settle();
		return list;
	}

	/** Types into the title bar's search box (opening it first) and taps 搜索. */
	private static void search(BuyReportListActivity list, String text) throws InterruptedException {
		if (!list.titleBar.isSearchMode())
			list.findViewById(R.id.add_button).performClick();
		((EditText) list.findViewById(R.id.input_edit)).setText(text);
		list.findViewById(R.id.add_button).performClick();
		AppHost.settle();
	}

	@Test
	public void bothRankingsMatchThePurchaseBills() throws Exception {
		BuyReportListActivity list = openAllTimeList("13800000001");
		assertEquals("全部进货", AppHost.textOf(list.titleBar.findViewById(R.id.title_text)));
		List<String> products = AppHost.rows(list.listView0);
		assertEquals(12, products.size());
		assertEquals("1 洗发水 进货量： 20瓶 进货额： ¥ 360.00", products.get(0));
		assertEquals("2 牛肉干 进货量： 20袋 进货额： ¥ 320.00", products.get(1));
		assertEquals("3 果冻 进货量： 44袋 进货额： ¥ 211.20", products.get(2)); // 24 + 20
		assertEquals("5 巧克力 进货量： 22块 进货额： ¥ 154.00", products.get(4)); // 84 + 70
		assertEquals("8 纸巾 进货量： 32包 进货额： ¥ 38.40", products.get(7)); // returns are not taken off
		assertEquals("12 矿泉水550ml 进货量： 12瓶 进货额： ¥ 10.80", products.get(11));

		list.findViewById(R.id.supplier_btn).performClick();
		AppHost.settle();
		assertEquals(View.VISIBLE, list.supplierTabIcon.getVisibility());
		List<String> suppliers = AppHost.rows(list.listView1);
		assertEquals("1 城南百货 进货笔数： 2 进货额： ¥ 724.40", suppliers.get(0));
		assertEquals("2 好味食品 进货笔数： 2 进货额： ¥ 603.80", suppliers.get(1));
		assertEquals("3 鲜果园 进货笔数： 1 进货额： ¥ 97.20", suppliers.get(2));
		assertEquals(3, suppliers.size());
	}

	@Test
	public void eachTabSearchesItsOwnNames() throws Exception {
		BuyReportListActivity list = openAllTimeList("13800000001");
		search(list, "6901000000009"); // 纸巾's barcode
		assertEquals("[1 纸巾 进货量： 32包 进货额： ¥ 38.40]", AppHost.rows(list.listView0).toString());
		list.findViewById(R.id.supplier_btn).performClick();
		AppHost.settle();
		search(list, "GYSS05"); // 鲜果园's code
		assertEquals("[1 鲜果园 进货笔数： 1 进货额： ¥ 97.20]", AppHost.rows(list.listView1).toString());
		search(list, "好味");
		assertEquals("[1 好味食品 进货笔数： 2 进货额： ¥ 603.80]", AppHost.rows(list.listView1).toString());
	}

	/** The chain's two shops bought 15 different products: one full page, so a second is asked for. */
	@Test
	public void loadingMoreAsksForTheNextPage() throws Exception {
		BuyReportListActivity list = openAllTimeList("13900000001");
		assertEquals(15, AppHost.rows(list.listView0).size());
		String last = AppHost.rows(list.listView0).get(14);
		list.onLoadMore(); // the list was scrolled to its end
		AppHost.settle();
		assertEquals(2, list.pageIndex0);
		assertEquals(15, AppHost.rows(list.listView0).size());
		assertEquals(last, AppHost.rows(list.listView0).get(14));
	}
}
