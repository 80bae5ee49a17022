/*
 * Drives the forgotten-password flow against the test backend. The login screen's button opens the
 * reset screen, a code is requested for an account, and the code the backend recorded is read back
 * with AppHost.sentCode and submitted with a new password. One test follows the reset through to a
 * login with that password. The other idles the main looper to check that the send button's
 * sixty-second countdown keeps the button and the account field disabled until it ends.
 */
package com.obbedor.wise.seller.report.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends BackendTest {
	@Test
	public void resetPasswordWithTheSentCodeThenLogsInWithTheNewOne() throws Exception {
		AppHost.startApp().findViewById(R.id.loginBtn).performClick();
		Activity forget = AppHost.open(AppHost.awaitStarted("the forgotten password screen"));
		// the seeded clerk (password 123456)
		EditText account = field(forget, R.id.phonenumberoremail);
		account.setText("13800000002");
		Button sendCode = (Button) forget.findViewById(R.id.btn_send_code);
		sendCode.performClick();
		// The countdown is seen starting when the send button turns disabled, and the account
		// field locks along with it.
		AppHost.waitFor(() -> !sendCode.isEnabled(), "the countdown");
		assertFalse("the account the code went to is locked", account.isEnabled());
		// Idling the main looper by one second moves the countdown from 60 to 59, which the button
		// shows as "59 秒".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59 秒", sendCode.getText().toString());

		((EditText) forget.findViewById(R.id.verificationcode)).setText(AppHost.sentCode("13800000002"));
		field(forget, R.id.newpassword).setText("654321");
		field(forget, R.id.confirmnewpassword).setText("654321");
		// The title bar's left layout submits the reset on this screen. The result comes back as a
		// dialog whose OK button leads to the login screen.
		forget.findViewById(R.id.title_left_layout).performClick();
		Dialog done = AppHost.awaitDialog("the reset result");
		assertEquals("密码已重置，请使用新密码登录", AppHost.dialogText(done));
		done.findViewById(R.id.btnOk).performClick();

		LoginActivity login = (LoginActivity) AppHost.open(AppHost.awaitStarted("the login screen"));
		// Reaching MainActivity with 654321 shows the backend stored the new password in place of
		// 123456.
		AppHost.typeLogin(login, "13800000002", "654321");
		assertEquals(MainActivity.class.getName(), AppHost.awaitStarted("the main screen").getComponent().getClassName());
	}

	@Test
	public void countdownFreesTheButtonAndTheAccountAfterSixtySeconds() throws Exception {
		AppHost.startApp().findViewById(R.id.loginBtn).performClick();
		Activity forget = AppHost.open(AppHost.awaitStarted("the forgotten password screen"));
		EditText account = field(forget, R.id.phonenumberoremail);
		account.setText("13800000001");
		Button sendCode = (Button) forget.findViewById(R.id.btn_send_code);
		sendCode.performClick();
		AppHost.waitFor(() -> !sendCode.isEnabled(), "the countdown");
		// After 59 of the 60 seconds the account is still locked. The final idled second ends the
		// countdown, which re-enables both views and restores the button's 获取验证码 label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(account.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(sendCode.isEnabled());
		assertTrue(account.isEnabled());
		assertEquals("获取验证码", sendCode.getText().toString());
	}

	/** The text box inside one of the screen's labelled fields (CustomEditText). */
	private static EditText field(Activity activity, int id) {
		return (EditText) activity.findViewById(id).findViewById(R.id.edittext);
	}
}
