/*
 * Stand-in for ShareSDK (cn.sharesdk), a social sharing service that is not rebuilt here.
 * Only the members the app calls; written for this project.
 */
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static boolean sendMessageDelayed(final Message msg, long delayMillis, final Handler.Callback callback) {
		return handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.handleMessage(msg);
			}
		}, delayMillis);
	}
}
