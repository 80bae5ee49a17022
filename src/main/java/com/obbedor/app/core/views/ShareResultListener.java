/*
 * Receives the result of a ShareSDK share started from a TitleBarView. Success and error both
 * remove the account on the platform given at construction, not on the callback's argument. An
 * error also logs the cause and sends a share-failed text under key "msg" to the title bar's
 * messageHandler. Cancel does nothing.
 */
package com.obbedor.app.core.views;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obbedor.app.core.common.LogUtil;

import java.util.HashMap;

/**
* 第三方分享回调
*/
final class ShareResultListener implements PlatformActionListener {

	ShareResultListener(TitleBarView view, Platform platform) {
		this.titleBar = view;
		this.platform = platform;
	}

	public final void onCancel(Platform platform, int action) {

	}

	public final void onComplete(Platform platform, int action,
			HashMap res) {
		this.platform.removeAccount();
	}

	public final void onError(Platform platform, int action,
			Throwable t) {
		LogUtil.debug("emailshare", t.getMessage());
		LogUtil.debug("emailshare", "ERROR");
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("msg", "分享失败");
		msg.setData(data);
		this.platform.removeAccount();
		titleBar.messageHandler.sendMessage(msg);
	}
	
	final TitleBarView titleBar;
	final Platform platform;

}
