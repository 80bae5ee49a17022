/*
 * Application subclass that, on process start, loads server configuration, stores the app name for
 * static access and registers the crash cache manager. It also keeps two process-wide static flags
 * that other code sets and reads.
 */
package com.obbedor.wise.seller.report;

import android.app.Application;

import com.obbedor.app.core.common.AppConfig;
import com.obbedor.wise.seller.report.crash.CacheManager;

public class JoyinWiseApplication extends Application {

	public static String appName;

	/**
	 * Static, so the flag is shared across the whole process and is reset when the process
	 * restarts.
	 */
	private static boolean refreshing = false;

	public static boolean isRefreshing() {
        return refreshing;

    }

    public static void setRefreshing(boolean refreshing) {
        JoyinWiseApplication.refreshing = refreshing;
    }
    private static boolean ready = false;
	
	public static void setReady(boolean _ready){
		ready = _ready;
	}

	public static boolean getReady(){
		return ready;
	}
	
    @Override
    public void onCreate() {
        super.onCreate();
        
		AppConfig.initServerConfig(getApplicationContext());
		appName = getString(R.string.app_name);

        CacheManager.getInstance().register(getApplicationContext());
    }
}
