/*
 * Walks the product class picker, opened from the stock-state screen's add button, down into 饮料
 * and back up, once through the breadcrumb and once through the back key. It then checks that a
 * back key at the top level closes the picker with no result. The list fills asynchronously, so
 * each step waits for the expected child count before asserting. The title helper reads the title
 * bar's text.
 */
package com.obbedor.wise.seller.report.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.stockstate.StockStateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The class tree of 小东家便利店 (CORP-S): 饮料 (with 碳酸饮料 and 茶饮), 零食, 日用品 and the system
 * class 默认分类; the top level adds 全部.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductClassSelectActivityTest extends BackendTest {
	@Test
	public void breadcrumbAndBackLeadUpTheTreeAndOutWithoutAChoice() throws Exception {
		// Signs in as 王店长 and returns the main screen that the menu entries open from.
		Activity main = AppHost.openMain("13800000001", "123456");
		StockStateActivity stock = (StockStateActivity) AppHost.openMenu(main, "300106");
		stock.findViewById(R.id.add_button).performClick();
		ProductClassSelectActivity picker = (ProductClassSelectActivity) AppHost.open(AppHost.awaitStarted("the class picker"));
		LinearLayout classes = (LinearLayout) picker.findViewById(R.id.list_container);
		LinearLayout crumbs = (LinearLayout) picker.findViewById(R.id.guide_container);
		// Five children means 全部 at index 0, then the four classes, so index 1 below is 饮料.
		AppHost.waitFor(() -> classes.getChildCount() == 5, "the top classes");
		classes.getChildAt(1).findViewById(R.id.pic_panel).performClick();
		// The two children are 碳酸饮料 and 茶饮.
		AppHost.waitFor(() -> classes.getChildCount() == 2, "the classes under 饮料");
		assertEquals("全部饮料", AppHost.textOf(crumbs));
		assertEquals("饮料", title(picker));
		// Crumb 0 is 全部, and tapping it leaves only that crumb, as the next assert shows.
		crumbs.getChildAt(0).performClick();
		AppHost.waitFor(() -> classes.getChildCount() == 5, "the top classes from the crumb 全部");
		assertEquals(1, crumbs.getChildCount());
		assertEquals("商品分类", title(picker));
		classes.getChildAt(1).findViewById(R.id.pic_panel).performClick();
		AppHost.waitFor(() -> classes.getChildCount() == 2, "the classes under 饮料 again");
		// At the second level, back steps up one level instead of closing the picker.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.waitFor(() -> classes.getChildCount() == 5, "the top classes after back");
		assertEquals("商品分类", title(picker));
		// At the top level, back finishes the picker with RESULT_CANCELED, since nothing was
		// chosen.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	private static String title(ProductClassSelectActivity picker) {
		return AppHost.textOf(picker.titleBar.findViewById(R.id.title_text));
	}
}
