/*
 * Shares a bill through the send-bill screen and checks the summary text, the web copy behind the
 * share link, and the clipboard text from the title bar's copy action. get() fetches the link over
 * HTTP and returns the status code plus the body. shareTodaysFirstSale reaches the screen through
 * the shift report and the sale bill. The second test calls SendBillHandler directly and advances
 * the main looper to check the delayed message dialog. The last test opens a purchase as a clerk
 * without permission "3" and checks that the amount is left out of both the summary and the copy.
 */
package com.obbedor.wise.seller.report.activity.detail;

import static com.obbedor.wise.seller.report.activity.detail.InventoryDetailListActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.oneday.ShiftRecordDetailListActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 发送单据 of the sale XSS010108 (today, member 韩七, 20.50), shared from its bill, opened from the
 * first sale row of 王店长's shift today at 小东家便利店.
 */
@RunWith(RobolectricTestRunner.class)
public class SendBillActivityTest extends BackendTest {
	/**
	 * Returns "status body", for example "200 <html…", so a caller can check status and content in
	 * one string.
	 */
	private static String get(String link) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
		// For codes of 400 and above getInputStream throws, so the error stream is read to still
		// get the body.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at end of stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		return connection.getResponseCode() + " " + body.toString("UTF-8");
	}

	private static SendBillActivity shareTodaysFirstSale() throws Exception {
		Activity report = AppHost.openMenu(AppHost.openMain("13800000001", "123456"), "300101");
		((ListView) report.findViewById(R.id.shift_list_list)).performItemClick(null, 0, 0);
		ShiftRecordDetailListActivity shift = (ShiftRecordDetailListActivity) AppHost.open(AppHost.awaitStarted("the shift's sales"));
		AppHost.settle();
		shift.listView.performItemClick(null, 0, 0);
		SaleDetailActivity bill = (SaleDetailActivity) AppHost.open(AppHost.awaitStarted("the sale bill"));
		AppHost.settle();
		// The bill's title-bar add button starts the send-bill screen.
		bill.findViewById(R.id.add_button).performClick();
		Intent opened = AppHost.awaitStarted("the send-bill screen");
		assertEquals(ActivityActions.sendBillAction, opened.getAction());
		SendBillActivity send = (SendBillActivity) AppHost.open(opened);
		AppHost.settle();
		return send;
	}

	@Test
	public void sharingASaleGetsALinkToItsCopyAndCopyPutsTheLinkOnTheClipboard() throws Exception {
		SendBillActivity send = shareTodaysFirstSale();
		String today = java.time.LocalDate.now().toString();
		assertEquals("韩七", shown(send.findViewById(R.id.title_summary)));
		assertEquals("【小东家便利店电子单据】销售单编号：XSS010108,业务日期: " + today + ",单据总金额： ￥20.50。详细请点击链接查看：",
				shown(send.findViewById(R.id.summary_tv)));
		String link = shown(send.findViewById(R.id.share_link));
		// The code text holds the password after the label " 查看密码：", which is stripped to keep
		// only the password.
		String password = shown(send.findViewById(R.id.share_link_code)).replace(" 查看密码：", "");

		// the link opens the web copy of the bill
		send.findViewById(R.id.share_link).performClick();
		Intent view = AppHost.awaitStarted("the bill's link");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The started intent's data must begin with the shown link, so the assert allows anything
		// appended after it.
		assertTrue(view.getDataString().startsWith(link));
		String copy = get(view.getDataString());
		// The fetched copy is passed as the failure message, so a failed check prints what the
		// server returned.
		assertTrue(copy, copy.startsWith("200 ") && copy.contains("销售单编号：XSS010108") && copy.contains("单据总金额：￥20.50"));

		// 复制链接 in the title bar's share menu
		send.findViewById(R.id.add_button).performClick();
		((TitleBarView) send.findViewById(R.id.titleBar)).popupView.findViewById(R.id.tb_shareByCopy).performClick();
		// The clipboard text is the summary with the password inserted before the link, then the
		// link at the end.
		assertEquals("【小东家便利店电子单据】销售单编号：XSS010108,业务日期: " + today + ",单据总金额： ￥20.50。查看密码：" + password
				+ "。详细请点击链接查看：" + link, ((ClipboardManager) send.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	/** The reply to a send closes the bar at once and shows its message two seconds later. */
	@Test
	public void theSendReplyWaitsTwoSecondsWithoutHoldingTheLooper() throws Exception {
		SendBillActivity send = shareTodaysFirstSale();
		Message reply = Message.obtain();
		reply.getData().putString("msg", "发送成功");
		// The latest dialog is saved here so the next assert can show that handleMessage opened
		// none.
		Dialog before = ShadowDialog.getLatestDialog();
		new SendBillHandler(send).handleMessage(reply);
		// The reply is handled without any dialog showing yet; the message dialog is posted for
		// later.
		assertEquals(before, ShadowDialog.getLatestDialog());
		// idleFor moves the paused main looper's clock ahead by two seconds and runs the delayed
		// work that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("发送成功", AppHost.dialogText(ShadowDialog.getLatestDialog()));
		// Confirming the message dialog finishes the send screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertTrue(send.isFinishing());
	}

	/**
	 * 李收银 shares 鲜果园's purchase JHS010004 (97.20, opened from 纸巾's stock rows) without the
	 * permission "5": the summary leaves the amount out, and so does the copy, as he may not see
	 * purchase amounts (no permission "3").
	 */
	@Test
	public void aClerkSharesAPurchaseWithoutItsAmount() throws Exception {
		// Account 13800000002 is 李收银, and stock row 8 is 纸巾, whose rows include JHS010004.
		BuyDetailActivity bill = (BuyDetailActivity) AppHost.open(InventoryDetailListActivityTest.openFromStockRow("13800000002", 8, "JHS010004"));
		AppHost.settle();
		bill.findViewById(R.id.add_button).performClick();
		SendBillActivity send = (SendBillActivity) AppHost.open(AppHost.awaitStarted("the send-bill screen"));
		AppHost.settle();
		assertEquals("鲜果园", shown(send.findViewById(R.id.title_summary)));
		// The purchase was 33 days ago, and the amount field shows "-" instead of 97.20.
		assertTrue(shown(send.findViewById(R.id.summary_tv)).contains("进货单编号：JHS010004,业务日期: " + java.time.LocalDate.now().minusDays(33) + ",单据总金额： -。"));
		send.findViewById(R.id.share_link).performClick();
		String copy = get(AppHost.awaitStarted("the bill's link").getDataString());
		// The copy must not contain 97.20 anywhere, not merely in the labelled total.
		assertTrue(copy, copy.contains("进货单编号：JHS010004") && copy.contains("单据总金额：-") && !copy.contains("97.20"));
	}
}
