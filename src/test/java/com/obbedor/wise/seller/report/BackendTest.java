package com.obbedor.wise.seller.report;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** A test class that runs the app against the backend stand-in: one backend a class, a fresh install a test. */
public abstract class BackendTest {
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
}
