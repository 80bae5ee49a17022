/*
 * Walks the registration flow against the test backend: the form on the register screen, the trade
 * picker, the phone or e-mail code screen and the return to the login screen. Each screen is
 * opened from the intent it starts. Results from screens started for a result are passed back by
 * hand through returnResult. Codes are read back from the backend with AppHost.sentCode. The
 * helpers follow one order: fill the form, pick a trade, tap 下一步 to send the code and open the
 * code screen, then submit and log in with the new account.
 */
package com.obbedor.wise.seller.report.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.PullDownView;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.login.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends BackendTest {
	@Test
	public void newPhoneAccountRegistersWithTheSentCodeAndLogsIn() throws Exception {
		Activity register = openRegister();
		// The terms link opens its own screen, which must contain 使用条款. The form is filled in on
		// the register screen afterwards.
		register.findViewById(R.id.rl_use_tip).performClick();
		Activity terms = AppHost.open(AppHost.awaitStarted("the terms"));
		assertTrue(AppHost.texts(terms).contains("使用条款"));
		fillForm(register, "13700000001", "abc123", "abc123");
		// the trades of shop.json, in their order
		assertEquals("[便利店, 超市, 服装鞋帽, 水果生鲜, 文具图书, 餐饮]", pickTrade(register, "超市").toString());
		assertEquals("超市", ((DropDownView) register.findViewById(R.id.industry_selected)).getValue());

		Activity phone = next(register, "the phone code screen");
		assertEquals("13700000001", ((TextView) phone.findViewById(R.id.reg_step2_phone)).getText().toString());
		Button getCode = (Button) phone.findViewById(R.id.register_phone_getcode);
		// The code was already sent by 下一步, so the resend button arrives disabled. After one idled
		// second it reads 59 秒.
		assertFalse("the resend waits for its countdown", getCode.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59 秒", getCode.getText().toString());

		((EditText) phone.findViewById(R.id.reg_phone_code)).setText(AppHost.sentCode("13700000001"));
		// title_left_layout submits on the code screen, just as it does on the form.
		phone.findViewById(R.id.title_left_layout).performClick();
		Dialog done = AppHost.awaitDialog("the registration result");
		assertEquals("注册成功，请登录", AppHost.dialogText(done));
		done.findViewById(R.id.btnOk).performClick();
		logInFromRegistration("13700000001", "abc123");
	}

	@Test
	public void wrongCodeAndExistingAccountAreRefusedWithTheBackendsMessage() throws Exception {
		Activity register = openRegister();
		pickTrade(register, "超市");
		Activity phone = codeScreen(register, "13700000002");
		String code = AppHost.sentCode("13700000002");
		// Only the sixth character changes, to 1 if it was 0 and to 0 otherwise, so the wrong code
		// differs from the sent one by exactly one digit. For example, 482916 becomes 482910 and
		// 123450 becomes 123451.
		String wrong = code.substring(0, 5) + (code.charAt(5) == '0' ? "1" : "0");
		((EditText) phone.findViewById(R.id.reg_phone_code)).setText(wrong);
		phone.findViewById(R.id.title_left_layout).performClick();
		assertEquals("验证码错误", AppHost.dialogText(AppHost.awaitDialog("the wrong code refusal")));
		// A refused code starts no screen, and the same register screen is reused for the next
		// account.
		assertNull(AppHost.nextStarted());

		// the seeded shop's admin already has an account
		phone = codeScreen(register, "13800000001");
		((EditText) phone.findViewById(R.id.reg_phone_code)).setText(AppHost.sentCode("13800000001"));
		// 13800000001 is the seeded admin, so the backend refuses it even with the correct code.
		phone.findViewById(R.id.title_left_layout).performClick();
		assertEquals("该账号已注册，请直接登录", AppHost.dialogText(AppHost.awaitDialog("the existing account refusal")));
		assertNull(AppHost.nextStarted());
	}

	@Test
	public void formChecksItsFieldsBeforeAskingForACode() throws Exception {
		Activity register = openRegister();
		// a leading space goes at once; a space between words stays
		EditText contact = (EditText) register.findViewById(R.id.contactName).findViewById(R.id.edittext);
		// The leading space is dropped at once while the inner one is kept: " 新开 " followed by
		// "的店" ends as "新开 的店".
		contact.setText(" 新开 ");
		contact.append("的店");
		assertEquals("新开 的店", contact.getText().toString());
		// 1370000 is too short for a phone number and the passwords differ. The checks below
		// report these one at a time.
		fillForm(register, "1370000", "abc123", "abc124");
		// The latest dialog is held so that an unchanged reference proves the tap showed no new
		// dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		register.findViewById(R.id.title_left_layout).performClick();
		AppHost.settle();
		assertSame("下一步 does nothing before a trade is picked", before, ShadowDialog.getLatestDialog());

		pickTrade(register, "餐饮");
		register.findViewById(R.id.title_left_layout).performClick();
		// With the trade picked, the phone format error is read without waiting. The password
		// mismatch is reported only after the number is corrected.
		assertEquals("手机号码格式错误", AppHost.dialogText(ShadowDialog.getLatestDialog())); // checked at once, no request
		type(register, R.id.phoneNum, "13700000009");
		register.findViewById(R.id.title_left_layout).performClick();
		assertEquals("确认密码与密码不一致", AppHost.dialogText(AppHost.awaitDialog("the password check")));
		assertNull(AppHost.nextStarted());
	}

	@Test
	public void emailAccountRegistersOnTheEmailScreenAfterLeavingThePhoneOne() throws Exception {
		Activity register = openRegister();
		fillForm(register, "13700000003", "abc123", "abc123");
		pickTrade(register, "便利店");
		Intent phoneIntent = nextIntent(register, "the phone code screen");
		Activity phone = AppHost.open(new Intent(phoneIntent));
		// Cancelling the phone code screen returns a result that relabels the form's account field
		// as 邮箱.
		phone.findViewById(R.id.title_reg_cancel).performClick();
		returnResult(register, phoneIntent, phone);
		assertEquals("邮箱", ((TextView) register.findViewById(R.id.phoneNum).findViewById(R.id.edittext_label)).getText().toString());

		type(register, R.id.phoneNum, "newshop@qq.com");
		Intent emailIntent = nextIntent(register, "the e-mail code screen");
		// An e-mail address leads to registerEmailVerifyAction instead of the phone code screen.
		assertEquals(ActivityActions.registerEmailVerifyAction, emailIntent.getAction());
		Activity email = AppHost.open(emailIntent);
		assertEquals("newshop@qq.com", ((TextView) email.findViewById(R.id.emailTV)).getText().toString());
		assertEquals(View.VISIBLE, email.findViewById(R.id.emailLoginIcon).getVisibility());
		((EditText) email.findViewById(R.id.registerCode)).setText(AppHost.sentCode("newshop@qq.com"));
		email.findViewById(R.id.title_left_layout).performClick();
		Dialog done = AppHost.awaitDialog("the registration result");
		done.findViewById(R.id.btnOk).performClick();
		logInFromRegistration("newshop@qq.com", "abc123");
	}

	/** Starts the app and taps 注册 on the login screen. */
	private static Activity openRegister() throws Exception {
		AppHost.startApp().findViewById(R.id.register).performClick();
		return AppHost.open(AppHost.awaitStarted("the register screen"));
	}

	/** Fills the form (its trade picked) for an account and goes on to the code screen. */
	private static Activity codeScreen(Activity register, String account) throws Exception {
		fillForm(register, account, "abc123", "abc123");
		return next(register, "the phone code screen");
	}

	private static void fillForm(Activity register, String account, String password, String again) {
		// Fills the account, shop name, password and its repeat; the trade is left to pickTrade.
		type(register, R.id.phoneNum, account);
		type(register, R.id.contactName, "新开的店");
		type(register, R.id.password, password);
		type(register, R.id.rePassword, again);
	}

	/**
	 * Each form field is a CustomEditText whose inner edittext holds the text.
	 */
	private static void type(Activity activity, int fieldId, String text) {
		((EditText) ((CustomEditText) activity.findViewById(fieldId)).findViewById(R.id.edittext)).setText(text);
	}

	/** Opens the trade list from the form, taps a trade and hands the choice back; returns the list shown. */
	private static List<String> pickTrade(Activity register, String trade) throws Exception {
		register.findViewById(R.id.industry_selected).performClick();
		Intent request = AppHost.awaitStarted("the trade list");
		Activity select = AppHost.open(new Intent(request));
		ListView list = ((PullDownView) select.findViewById(R.id.list_view)).getListView();
		// The trades load after the picker opens, so the test waits until the list has more than
		// one item.
		AppHost.waitFor(() -> list.getAdapter().getCount() > 1, "the trades");
		List<String> names = new ArrayList<String>();
		int position = -1;
		// The adapter's last item is not read as a trade. position stays -1 when the trade is not
		// among the names.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			names.add(String.valueOf(((Map) list.getAdapter().getItem(i)).get("Name")));
			if (trade.equals(names.get(i)))
				position = i;
		}
		list.performItemClick(list, position, position);
		returnResult(register, request, select);
		return names;
	}

	/**
	 * Hands a finished screen's result to the screen that started it for a result (the started
	 * intent as sent: the screen is opened from a copy, as opening gives the intent a component).
	 */
	private static void returnResult(Activity starter, Intent started, Activity finished) {
		shadowOf(starter).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Taps 下一步 (the code is sent) and opens the code screen it starts. */
	private static Activity next(Activity register, String what) throws Exception {
		return AppHost.open(nextIntent(register, what));
	}

	/** Taps 下一步 and returns the intent of the code screen it starts. */
	private static Intent nextIntent(Activity register, String what) throws Exception {
		register.findViewById(R.id.title_left_layout).performClick();
		return AppHost.awaitStarted(what);
	}

	/** Follows the registration to the login screen, which holds the new account, and logs in: the
	 * new shop is not opened and its deadline is today, so the app warns of the deadline and then
	 * offers the demo account. */
	private static void logInFromRegistration(String account, String password) throws Exception {
		// The login screen comes back with the new account already in its account field. The
		// password still has to be typed.
		LoginActivity login = (LoginActivity) AppHost.open(AppHost.awaitStarted("the login screen"));
		assertEquals(account, ((EditText) login.findViewById(R.id.accountInput)).getText().toString());
		AppHost.typeLogin(login, account, password);
		Dialog warning = AppHost.awaitDialog("the deadline warning");
		assertTrue(AppHost.dialogText(warning), AppHost.dialogText(warning).startsWith("您的账号将于"));
		warning.findViewById(R.id.btnOk).performClick();
		AppHost.open(AppHost.awaitStarted("the main screen"));
		// The demo-account offer is searched for among every dialog shown, keeping only one still
		// showing whose text starts with 功能尚未开通.
		assertTrue("the demo account is offered", ShadowDialog.getShownDialogs().stream()
				.anyMatch(dialog -> dialog.isShowing() && AppHost.textOf(dialog.getWindow().getDecorView()).startsWith("功能尚未开通")));
	}
}
