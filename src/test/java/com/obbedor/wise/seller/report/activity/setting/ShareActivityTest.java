/*
 * Robolectric tests that drive the admin's main screen to the about screen and then to the share
 * screen, checking the share screen's title and preset text, the result dialog and the refusal of
 * empty text. Each step clicks a view, waits for the started intent through AppHost and opens it,
 * so each screen comes from the intent the one before it sent.
 */
package com.obbedor.wise.seller.report.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing the app from the about screen of 小东家便利店's admin. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends BackendTest {
	@Test
	public void aboutSharesTheAppToWeiboAndQZone() throws Exception {
		Activity main = AppHost.openMain("13800000001", "123456");
		main.findViewById(R.id.menu_item_layout4).performClick();
		Activity about = AppHost.open(AppHost.awaitStarted("the about screen"));
		// Both arrays are read by the same index, so each share row must sit at the same place as
		// the title its screen should show.
		int[] rows = { R.id.share_sina_ll, R.id.share_qzone_ll };
		String[] titles = { "新浪微博分享", "QQ空间分享" };
		for (int i = 0; i < rows.length; i++) {
			about.findViewById(rows[i]).performClick();
			ShareActivity share = (ShareActivity) AppHost.open(AppHost.awaitStarted("the share screen"));
			assertEquals(titles[i], ((TextView) share.findViewById(R.id.title_text)).getText().toString());
			// the single shop's text
			assertEquals(share.getString(R.string.weibo_tip), ((EditText) share.findViewById(R.id.shareContent)).getText().toString());
			share.findViewById(R.id.shareBtn).performClick();
			Dialog dialog = AppHost.awaitDialog("the share result");
			assertEquals("分享成功", AppHost.dialogText(dialog));
			// The test expects that tapping OK on the success dialog finishes the share screen.
			dialog.findViewById(R.id.btnOk).performClick();
			assertTrue(share.isFinishing());
		}
	}

	@Test
	public void anEmptyTextIsNotShared() throws Exception {
		Activity main = AppHost.openMain("13800000001", "123456");
		main.findViewById(R.id.menu_item_layout4).performClick();
		AppHost.open(AppHost.awaitStarted("the about screen")).findViewById(R.id.share_sina_ll).performClick();
		ShareActivity share = (ShareActivity) AppHost.open(AppHost.awaitStarted("the share screen"));
		((EditText) share.findViewById(R.id.shareContent)).setText("");
		share.findViewById(R.id.shareBtn).performClick();
		assertEquals("分享内容不能为空", AppHost.dialogText(AppHost.awaitDialog("the refusal")));
	}
}
