/*
 * Checks that a connectivity broadcast while no network is active clears the application's ready
 * flag.
 */
package com.obbedor.wise.seller.report.net;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obbedor.wise.seller.report.AppHost;
import com.obbedor.wise.seller.report.JoyinWiseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
	@Test
	public void connectivityChangeSetsTheReadyFlag() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The flag is set to true first, so seeing it false proves the receiver changed it.
		JoyinWiseApplication.setReady(true);
		// A null active network means no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is handled later, not during sendBroadcast, so the test polls for it.
		AppHost.waitFor(() -> !JoyinWiseApplication.getReady(), "the ready flag");
	}
}
