/*
 * Checks the splash screen's routing over two launches in one fresh install. The first launch must
 * ask the backend for the mobile version, finish itself and open help marked as a first run. A
 * second launch in the same install must go to login instead.
 */
package com.obbedor.wise.seller.report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.activity.help.HelpActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends BackendTest {
	@Test
	public void firstRunAsksForTheVersionThenOpensHelp_laterRunOpensLogin() throws Exception {
		Splash first = Robolectric.buildActivity(Splash.class).setup().get();
		Intent help = AppHost.awaitStarted("the screen after the first splash");
		assertEquals(ActivityActions.helpAction, help.getAction());
		assertTrue(help.getBooleanExtra(HelpActivity.EXTRA_IS_FIRST, false));
		assertTrue(first.isFinishing());
		// The backend's output is redirected to server.log, so the requests it received can be
		// checked there.
		String log = new String(Files.readAllBytes(new File("server.log").toPath()), StandardCharsets.UTF_8);
		assertTrue("the splash asked the backend for the version", log.contains("Mobile/GetMobileVersion"));

		// There is no fresh install in between, so what the first run stored is what must send
		// this launch to login.
		Robolectric.buildActivity(Splash.class).setup();
		Intent login = AppHost.awaitStarted("the screen after a later splash");
		assertEquals(ActivityActions.loginAction, login.getAction());
	}
}
