package com.obbedor.wise.seller.report.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.wise.seller.report.JoyinWiseApplication;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkReceiver extends BroadcastReceiver {
	
	protected Context context;

	/**
	 * context must be set first, which onReceive does. Online means an active, available network
	 * plus a successful lookup of a fixed host. The lookup blocks the calling thread, and the
	 * probe timeout is 3 ms.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			
			try {
				InetAddress address = InetAddress.getByName("www.baidu.com");
				// the result of isReachable is not checked; only a failed lookup or I/O error counts as offline
				address.isReachable(3);
				return true;
			} catch (UnknownHostException e) {
				return false;
			} catch (IOException e) {
				return false;
			} catch(Exception e){
				return false;
			}
		}
		else return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// Every connectivity broadcast recomputes the app-wide ready flag from scratch, on a thread
		// of its own, as the main thread may not look up a host.
		new Thread() {
			public void run() {
				JoyinWiseApplication.setReady(isNetworkAvailable());
				LogUtil.info("NetworkReceiver", "the network change status:"+ JoyinWiseApplication.getReady());
			}
		}.start();
	}
}
