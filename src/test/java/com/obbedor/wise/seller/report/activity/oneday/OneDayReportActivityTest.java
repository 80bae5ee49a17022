package com.obbedor.wise.seller.report.activity.oneday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 日结报表 from the main menu (300101). Figures come from the seeded sale bills and how they were
 * paid (cash; bank; mix = half by card, the rest in cash):
 * 小东家便利店 S-01 today, 王店长's shift: XSS010108 bank 20.50, XSS010110 cash 8.00,
 * XSS010112 mix 9.80 (4.90 + 4.90) -> cash 12.90, card 25.40, total 38.30.
 * Yesterday, 李收银's shift: XSS010102 bank 62.60, XSS010104 mix 8.10 (4.05 + 4.05),
 * XSS010106 mix 31.60 (15.80 + 15.80) -> cash 19.85, card 82.45, total 102.30.
 * The chain today: 人民路店 C-01 XSC010108 mix 3.00, XSC010110 mix 5.40 -> cash 4.20, card 4.20,
 * total 8.40; 解放路店 C-02 XSC020106 cash 57.90, XSC020108 cash 85.95, XSC020110 mix 20.20
 * -> cash 153.95, card 10.10, total 164.05; both shops 172.45.
 */
@RunWith(RobolectricTestRunner.class)
public class OneDayReportActivityTest extends BackendTest {
	/** The day report's chart figures: cash, card and total. */
	private static List<String> chart(Activity report) {
		return Arrays.asList(AppHost.textOf(report.findViewById(R.id.todaycashamt)),
				AppHost.textOf(report.findViewById(R.id.todaybankamt)), AppHost.textOf(report.findViewById(R.id.todaytotalamt)));
	}

	/** What a list row shows in the views the adapter fills. */
	private static List<String> row(ListView list, int position, int... ids) {
		View view = list.getAdapter().getView(position, null, list);
		List<String> texts = new ArrayList<String>();
		for (int id : ids)
			texts.add(((TextView) view.findViewById(id)).getText().toString());
		return texts;
	}

	private static List<String> shift(ListView list, int position) {
		return row(list, position, R.id.createusername, R.id.cashamt, R.id.bankamt, R.id.totleamt);
	}

	private static String caption(Calendar day) {
		return (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日交班记录";
	}

	@Test
	public void singleShopDayShowsItsTakingsAndItsShift() throws Exception {
		OneDayReportActivity report = (OneDayReportActivity) AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300101");
		assertEquals(Arrays.asList("¥12.90", "¥25.40", "¥38.30"), chart(report));
		assertEquals(View.GONE, report.findViewById(R.id.select_branch_layout).getVisibility());
		assertEquals(caption(Calendar.getInstance()), ((TextView) report.findViewById(R.id.date_ymd)).getText().toString());
		ListView shifts = (ListView) report.findViewById(R.id.shift_list_list);
		assertEquals(1, shifts.getCount());
		assertEquals(Arrays.asList("王店长", "¥ 12.90", "¥ 25.40", "¥ 38.30"), shift(shifts, 0));
		assertEquals(Arrays.asList("001", "08:00~22:00"), row(shifts, 0, R.id.business_no, R.id.startdate));
	}

	@Test
	public void previousDayAndTheDatePopupRefetchTheDay() throws Exception {
		OneDayReportActivity report = (OneDayReportActivity) AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300101");
		ListView shifts = (ListView) report.findViewById(R.id.shift_list_list);
		report.reportDateChart.getPrevLayout().performClick();
		AppHost.waitFor(() -> "¥102.30".equals(chart(report).get(2)), "yesterday's takings");
		assertEquals(Arrays.asList("¥19.85", "¥82.45", "¥102.30"), chart(report));
		assertEquals(Arrays.asList("李收银", "¥ 19.85", "¥ 82.45", "¥ 102.30"), shift(shifts, 0));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(caption(yesterday), ((TextView) report.findViewById(R.id.date_ymd)).getText().toString());

		// the floating button, shown once the window has focus, opens the date popup; 今天 goes back
		report.onWindowFocusChanged(true);
		report.popupWindow.getContentView().findViewById(R.id.detail_actionBtn).performClick();
		assertEquals(View.VISIBLE, report.closeButton.getVisibility());
		report.dropDownPopup.getContentView().findViewById(R.id.btn_this_week).performClick();
		AppHost.waitFor(() -> "¥38.30".equals(chart(report).get(2)), "today's takings again");
		assertEquals(Arrays.asList("王店长", "¥ 12.90", "¥ 25.40", "¥ 38.30"), shift(shifts, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(View.GONE, report.closeButton.getVisibility());
		assertEquals(false, report.dropDownPopup.isShowing());
	}

	@Test
	public void chainShowsEachShopsDayAndAShopRowOpensItsShifts() throws Exception {
		OneDayReportActivity report = (OneDayReportActivity) AppHost.openMenu(AppHost.openMain("13900000001", "123456"), "300101");
		assertEquals(Arrays.asList("¥158.15", "¥14.30", "¥172.45"), chart(report));
		// a header row before each shop's row
		ListView shops = (ListView) report.findViewById(R.id.shift_list_list);
		assertEquals(4, shops.getCount());
		assertEquals(Arrays.asList("人民路店 日结统计"), row(shops, 0, R.id.head_text));
		assertEquals(Arrays.asList("¥ 4.20", "¥ 4.20", "¥ 8.40"), row(shops, 1, R.id.cashamt, R.id.bankamt, R.id.totleamt));
		assertEquals(Arrays.asList("解放路店 日结统计"), row(shops, 2, R.id.head_text));
		assertEquals(Arrays.asList("¥ 153.95", "¥ 10.10", "¥ 164.05"), row(shops, 3, R.id.cashamt, R.id.bankamt, R.id.totleamt));

		shops.performItemClick(null, 1, 1);
		Intent intent = AppHost.awaitStarted("the shop's shifts");
		assertEquals(ActivityActions.shiftRecordListAction, intent.getAction());
		assertEquals("C-01", intent.getStringExtra("ContactId"));
		ShiftRecordListActivity shopShifts = (ShiftRecordListActivity) AppHost.open(intent);
		AppHost.settle();
		assertEquals(new SimpleDateFormat("MM月dd日").format(Calendar.getInstance().getTime()) + "交班记录",
				((TextView) shopShifts.findViewById(R.id.dateText)).getText().toString());
		assertEquals("人民路店", ((TextView) shopShifts.findViewById(R.id.title_text)).getText().toString());
		assertEquals(1, shopShifts.dataList.size());
		assertEquals(Arrays.asList("钱店长", "¥ 4.20", "¥ 4.20", "¥ 8.40"), shift(shopShifts.listView, 0));

		// its shift opens only the sales taken on C-01's till, not 解放路店's of the same hours
		shopShifts.listView.performItemClick(null, 0, 0);
		ShiftRecordDetailListActivity sales = (ShiftRecordDetailListActivity) AppHost.open(AppHost.awaitStarted("the shift's sales"));
		AppHost.settle();
		assertEquals(2, sales.dataList.size());
		assertEquals(Arrays.asList("XSC010108", "¥ 3.00"), row(sales.listView, 0, R.id.busino, R.id.receamt));
		assertEquals(Arrays.asList("XSC010110", "¥ 5.40"), row(sales.listView, 1, R.id.busino, R.id.receamt));
	}

	@Test
	public void chainPickingAShopShowsThatShopsShifts() throws Exception {
		OneDayReportActivity report = (OneDayReportActivity) AppHost.openMenu(AppHost.openMain("13900000001", "123456"), "300101");
		report.findViewById(R.id.select_branch).performClick();
		int request = shadowOf(report).getNextStartedActivityForResult().requestCode;
		BaseListActivity picker = (BaseListActivity) AppHost.open(AppHost.awaitStarted("the shop picker"));
		AppHost.settle();
		// 全部门店, 人民路店, 解放路店 (the head office is left out)
		picker.listView.performItemClick(null, 2, 2);
		// the system hands the picker's result back with the request code
		report.onActivityResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppHost.waitFor(() -> "¥164.05".equals(chart(report).get(2)), "解放路店's takings");
		ListView shifts = (ListView) report.findViewById(R.id.shift_list_list);
		assertEquals(1, shifts.getCount());
		assertEquals(Arrays.asList("郑店长", "¥ 153.95", "¥ 10.10", "¥ 164.05"), shift(shifts, 0));
	}
}
