/*
 * Share callback that calls removeAccount on the constructor's platform after an error or a
 * completion. On error it also posts a failure message to the title bar's messageHandler. Cancel
 * does nothing.
 */
package com.obbedor.app.core.views;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class ShareErrorListener implements PlatformActionListener {

	final TitleBarView titleBar;
	final Platform platform;
	
	ShareErrorListener(TitleBarView titleBarView,Platform p){
		this.titleBar = titleBarView;
		this.platform = p;
	}
	
	@Override
	public final void onError(Platform sharePlatform, int action,Throwable throwable) {
		Message msg = new Message();
		Bundle b = new Bundle();// 存放数据
		// The failure text travels in the Message's data Bundle under the key "msg", and the what
		// code keeps its default of 0.
		b.putString("msg","分享失败"); 
		msg.setData(b);
		platform.removeAccount();
		// The account is removed before the message is sent, so the handler runs after that step.
		titleBar.messageHandler.sendMessage(msg);
	}

	@Override
	public final void onComplete(Platform sharePlatform, int action, HashMap result) {
		platform.removeAccount();
	}
	@Override
	public final void onCancel(Platform sharePlatform, int action) {
	}
}
