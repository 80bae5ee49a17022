package com.obbedor.wise.seller.report.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.obbedor.app.core.database.LoginUserDbHelper;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.main.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@BeforeClass
	public static void startBackend() throws Exception {
		AppHost.startServer();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		AppHost.stopServer();
	}

	@Before
	public void install() {
		AppHost.freshInstall();
	}

	@Test
	public void seededUserLogsInAndReachesTheMainScreenWithTheSession() throws Exception {
		Intent main = AppHost.logIn("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		LoginSession session = LoginSession.getInstance();
		assertEquals("U-S-ADMIN", session.getUserId());
		assertEquals("S-01", session.getContactId());
		assertNotEquals("", session.getToken());
		assertEquals("13800000001", LoginUserDbHelper.queryJsonObject("select * from sys_local_user where is_last_login = 1").getString("login_name"));
	}

	@Test
	public void wrongPasswordShowsTheBackendMessageAndStays() throws Exception {
		AppHost.typeLogin(AppHost.startApp(), "13800000001", "wrong1");
		Dialog dialog = AppHost.awaitDialog("the login failure");
		assertEquals("用户名或密码错误", AppHost.dialogText(dialog));
		assertNull(AppHost.nextStarted());
		assertEquals("", LoginSession.getInstance().getToken());
	}

	@Test
	public void accountNearItsDeadlineIsWarnedBeforeTheMainScreen() throws Exception {
		AppHost.typeLogin(AppHost.startApp(), "13800000003", "123456");
		Dialog warning = AppHost.awaitDialog("the deadline warning");
		assertTrue(AppHost.dialogText(warning), AppHost.dialogText(warning).startsWith("您的账号将于"));
		assertNull("the main screen waits for the warning", AppHost.nextStarted());
		warning.findViewById(R.id.btnOk).performClick();
		assertEquals(MainActivity.class.getName(), AppHost.awaitStarted("the main screen").getComponent().getClassName());
	}
}
