/*
 * Checks that the process-wide default uncaught-exception handler writes exactly one crash log
 * into the crash folder of external storage and then exits with status 0. The log must hold the
 * app version, the device model and the exception.
 */
package com.obbedor.wise.seller.report.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
	@Test
	public void uncaughtExceptionLeavesACrashLogAndEndsTheProcess() throws Exception {
		// Reports external storage as mounted, since the log is expected under its crash folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File logs = new File(Environment.getExternalStorageDirectory(), "crash");
		SecurityManager host = System.getSecurityManager();
		// the process may not really end under the test: its exit is turned into an exception
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// An empty check lets every other permission pass, including restoring the original
			// manager in the finally block.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		String exit = "";
		try {
			// Calls the installed default handler directly, as the runtime would for an uncaught
			// exception on this thread.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// The original manager is restored even if the handler fails in some other way, so
			// later tests keep the real exit behaviour.
			System.setSecurityManager(host);
		}
		assertEquals("exit 0", exit);
		File[] files = logs.listFiles();
		assertEquals(1, files.length);
		String log = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("versionName=1.0") && log.contains("MODEL=") && log.contains("java.lang.IllegalStateException: boom"));
	}
}
