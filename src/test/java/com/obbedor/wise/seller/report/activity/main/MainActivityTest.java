/*
 * Checks the main screen after login for several seeded accounts. It covers the day's sales
 * figures, the report menu that the account's permissions leave, the side menu's version check and
 * about screen, the sales chart's day paging and the demo shop offered to a shop not yet opened.
 * Each test logs in through AppHost.openMain and then reads views or the session. The menu helper
 * reads the grid's adapter to list the report ids in the order shown.
 */
package com.obbedor.wise.seller.report.activity.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The seeded shop 小东家便利店 (S-01) sold 38.30 today (three bills) and
 * 102.30 yesterday; the demo shop sold 31.50 today.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {
	/**
	 * Adapter items equal to the empty string are skipped, so only the report ids remain, in grid
	 * order.
	 */
	private static List<Object> menu(Activity main) {
		GridView grid = (GridView) main.findViewById(R.id.menu_section_grid);
		List<Object> ids = new ArrayList<Object>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (!"".equals(grid.getAdapter().getItem(i)))
				ids.add(grid.getAdapter().getItem(i));
		return ids;
	}

	@Test
	public void adminSeesTodaysSalesOfTheSeededShopAndEveryReport() throws Exception {
		MainActivity main = (MainActivity) AppHost.openMain("13800000001", "123456");
		assertEquals("¥38.30", AppHost.textOf(main.findViewById(R.id.businessStateAmt)));
		assertEquals("3", AppHost.textOf(main.findViewById(R.id.sale_count_before_point)));
		// The admin gets all nine reports, with 300109 placed before 300101 through 300108.
		assertEquals(Arrays.asList("300109", "300101", "300102", "300103", "300104", "300105", "300106", "300107", "300108"), menu(main));
	}

	@Test
	public void sideMenuChecksTheVersionAndOpensAbout() throws Exception {
		Activity main = AppHost.openMain("13800000001", "123456");
		main.findViewById(R.id.menu_item_layout2).performClick();
		// The version check answers with a toast rather than a dialog, so the test waits on the
		// latest toast text.
		AppHost.waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()), "the version answer");
		main.findViewById(R.id.menu_item_layout4).performClick();
		Activity about = AppHost.open(AppHost.awaitStarted("the about screen"));
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
	}

	@Test
	public void clerkSeesOnlyTheReportsItsPermissionsAllow() throws Exception {
		Activity main = AppHost.openMain("13800000002", "123456");
		// The clerk 13800000002 gets only two of the nine report ids.
		assertEquals(Arrays.asList("300102", "300103"), menu(main));
	}

	@Test
	public void previousAndNextDayRefetchTheSalesChart() throws Exception {
		MainActivity main = (MainActivity) AppHost.openMain("13800000006", "123456");
		// S-01 shows 38.30 today. The previous day refetches and shows 102.30, and the next day
		// brings back 38.30.
		assertEquals("¥38.30", AppHost.textOf(main.findViewById(R.id.sale_account_amt)));
		main.saleChart.getDateChart().getPrevLayout().performClick();
		AppHost.waitFor(() -> "¥102.30".equals(AppHost.textOf(main.findViewById(R.id.sale_account_amt))), "yesterday's sales");
		main.saleChart.getDateChart().getNextLayout().performClick();
		AppHost.waitFor(() -> "¥38.30".equals(AppHost.textOf(main.findViewById(R.id.sale_account_amt))), "today's sales again");
	}

	@Test
	public void shopNotOpenedOffersTheDemoAccountAndShowsTheDemoShop() throws Exception {
		MainActivity main = (MainActivity) AppHost.openMain("13800000005", "123456");
		// firstLaunchDialog offers the demo account. Accepting it switches the session's shop to
		// 演示商店, whose 31.50 loads afterwards.
		main.firstLaunchDialog.findViewById(R.id.ok).performClick();
		assertEquals("演示商店", LoginSession.getInstance().getContactName());
		AppHost.waitFor(() -> "¥31.50".equals(AppHost.textOf(main.findViewById(R.id.businessStateAmt))), "the demo shop's sales");
	}
}
