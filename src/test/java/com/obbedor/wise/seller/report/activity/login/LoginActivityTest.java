/*
 * Exercises login against the test backend and the device state it leaves behind: the session
 * singleton, the local user table, the saved preferences, the remembered-user list and the dialogs
 * that the backend's answers lead to. Each test enters the login screen through AppHost.logIn,
 * openMain or typeLogin and then follows the intents it starts. The logged-in-elsewhere test also
 * posts directly to the backend's phone login endpoint, which acts as a second device logging in.
 */
package com.obbedor.wise.seller.report.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;

import com.obbedor.app.core.database.LoginUserDbHelper;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.main.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {
	@Test
	public void seededUserLogsInAndReachesTheMainScreenWithTheSession() throws Exception {
		Intent main = AppHost.logIn("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		LoginSession session = LoginSession.getInstance();
		// U-S-ADMIN and S-01 are the seeded admin's user id and shop id. The token only has to be
		// non-empty.
		assertEquals("U-S-ADMIN", session.getUserId());
		assertEquals("S-01", session.getContactId());
		assertNotEquals("", session.getToken());
		// The local user table marks the most recent login with is_last_login = 1.
		assertEquals("13800000001", LoginUserDbHelper.queryJsonObject("select * from sys_local_user where is_last_login = 1").getString("login_name"));
		// the session kept on the device holds the password only enciphered
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.settingsPrefsName, 0).getString("LastLoginInfo", "");
		// The JSON saved under LastLoginInfo must hold something other than the plain password
		// under LoginSession.userPasswordKey.
		assertNotEquals("123456", new JSONObject(saved).getString(LoginSession.userPasswordKey));
	}

	@Test
	public void wrongPasswordShowsTheBackendMessageAndStays() throws Exception {
		AppHost.typeLogin(AppHost.startApp(), "13800000001", "wrong1");
		Dialog dialog = AppHost.awaitDialog("the login failure");
		assertEquals("用户名或密码错误", AppHost.dialogText(dialog));
		// A failed login starts no screen, and the session token stays empty.
		assertNull(AppHost.nextStarted());
		assertEquals("", LoginSession.getInstance().getToken());
	}

	@Test
	public void rememberedUserIsOfferedAfterLogoutAndPickedFromTheSavedUsers() throws Exception {
		LoginActivity login = AppHost.startApp();
		// Ticking remember password before the login is what brings the password back, already
		// filled in, after logout.
		login.findViewById(R.id.rememberPassword).performClick();
		AppHost.typeLogin(login, "13800000001", "123456");
		Activity main = AppHost.open(AppHost.awaitStarted("the main screen"));
		AppHost.settle();
		// menu_item_layout5 in the side menu logs out, which leads back to the login screen.
		main.findViewById(R.id.menu_item_layout5).performClick();
		LoginActivity again = (LoginActivity) AppHost.open(AppHost.awaitStarted("the login screen after logout"));
		assertEquals("13800000001", again.accountInput.getText().toString());
		assertEquals("123456", again.passwordInput.getText().toString());
		// The account field is emptied before the saved users are opened, so picking a user has to
		// fill both fields again.
		again.accountInput.setText("");
		again.findViewById(R.id.show_user_select_button).performClick();
		Intent pick = AppHost.awaitStarted("the saved users");
		Activity users = AppHost.open(pick);
		ListView list = (ListView) users.findViewById(R.id.user_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list, 0, 0);
		// The picker's result is delivered by hand with the request intent and the result code and
		// data the picker set; the login screen then fills both fields from it.
		shadowOf(again).receiveResult(pick, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
		assertEquals("13800000001", again.accountInput.getText().toString());
		assertEquals("123456", again.passwordInput.getText().toString());
	}

	@Test
	public void newerLoginOfTheSameAccountElsewhereEndsThisSession() throws Exception {
		Activity main = AppHost.openMain("13800000006", "123456");
		// A raw HTTP POST for the same account is the newer login from another phone. The session
		// held by this test is the one that must end.
		HttpURLConnection otherPhone = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.PORT + "/LoginPhone/LoginPhone").openConnection();
		otherPhone.setDoOutput(true);
		otherPhone.getOutputStream().write("{\"UserPhone\":\"13800000006\",\"password\":\"123456\"}".getBytes("UTF-8"));
		assertEquals(200, otherPhone.getResponseCode());
		// Tapping the chart's previous-day button sends a request from the older session, which
		// meets the newer login.
		main.findViewById(R.id.prevlayout).performClick();
		Dialog elsewhere = AppHost.awaitDialog("the logged-in-elsewhere message");
		assertEquals("账号在别处登陆，请重新登录！", AppHost.dialogText(elsewhere));
		elsewhere.findViewById(R.id.btnOk).performClick();
		// The OK button starts the login screen through the loginAction action rather than by
		// class.
		assertEquals(ActivityActions.loginAction, AppHost.awaitStarted("the login screen").getAction());
	}

	@Test
	public void accountNearItsDeadlineIsWarnedBeforeTheMainScreen() throws Exception {
		AppHost.typeLogin(AppHost.startApp(), "13800000003", "123456");
		Dialog warning = AppHost.awaitDialog("the deadline warning");
		assertTrue(AppHost.dialogText(warning), AppHost.dialogText(warning).startsWith("您的账号将于"));
		// 13800000003 is seeded near its deadline. Until the warning is dismissed, no screen is
		// started.
		assertNull("the main screen waits for the warning", AppHost.nextStarted());
		warning.findViewById(R.id.btnOk).performClick();
		assertEquals(MainActivity.class.getName(), AppHost.awaitStarted("the main screen").getComponent().getClassName());
	}
}
