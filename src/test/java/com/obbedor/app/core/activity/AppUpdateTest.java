/*
 * Robolectric tests of the in-app update flow, inheriting one backend per class and a fresh
 * install per test. Each test makes the installed version 0.95, older than the build the backend
 * offers, and update() accepts the splash's offer. One test lets the download finish and checks
 * the installer intent; the other cancels mid-download and checks that the file is removed and the
 * app moves on.
 */
package com.obbedor.app.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.BackendTest;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.Splash;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The backend's newest build is 1.0 (stubs/server/files/joyinwise.apk); this app says it is 0.95. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends BackendTest {
	/**
	 * The file the backend serves, located from the project.root property or two levels up; the
	 * download's length must equal its length.
	 */
	private static final File SERVED = new File(System.getProperty("project.root", "../.."), "stubs/server/files/joyinwise.apk");

	@Before
	public void installOlderVersion() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Sets the version the app reads from its own package info; the update dialog in update()
		// depends on it being older.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "0.95";
	}

	/** Starts the app and taps 更新 on the update dialog the splash shows; returns the download dialog. */
	private Dialog update(Splash splash) throws Exception {
		Dialog offer = AppHost.awaitDialog("the update dialog");
		assertTrue(AppHost.dialogText(offer).contains("新增经营状况报告"));
		offer.findViewById(R.id.btnOk).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void olderVersionDownloadsTheNewBuildAndOffersInstall() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Dialog download = update(splash);
		File apk = new File(splash.getCacheDirPath() + "joyinwise.apk");
		// The test takes this view becoming enabled as the end of the download, then compares the
		// file sizes.
		AppHost.waitFor(() -> download.findViewById(2131296284).isEnabled(), "the install button");
		assertEquals(SERVED.length(), apk.length());
		download.findViewById(2131296284).performClick();
		Intent install = AppHost.awaitStarted("the system installer");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Canonical paths are compared because the intent's file URI and the cache path can spell
		// the same file differently.
		assertEquals(apk.getCanonicalPath(), new File(install.getData().getPath()).getCanonicalPath());
	}

	@Test
	public void cancelRemovesTheDownloadAndGoesOn() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Dialog download = update(splash);
		File apk = new File(splash.getCacheDirPath() + "joyinwise.apk");
		// Cancel is tapped only once the file exists, so the test shows that cancelling removes a
		// partial download.
		AppHost.waitFor(apk::exists, "the download to start");
		download.findViewById(2131296283).performClick();
		assertFalse(apk.exists());
		assertEquals(ActivityActions.helpAction, AppHost.awaitStarted("the screen after the splash").getAction());
	}
}
