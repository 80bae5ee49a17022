/*
 * Share callback that calls removeAccount on the platform given at construction after an error or
 * a completed action, and does nothing on cancel. The platform passed into each callback is
 * ignored, and the title bar reference is kept but not used.
 */
package com.obbedor.app.core.views;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class ShareAuthListener implements PlatformActionListener {

	final TitleBarView titleBar;
	final Platform platform;
	
	ShareAuthListener(TitleBarView titleBarView,Platform p){
		this.titleBar = titleBarView;
		this.platform = p;
	}
	
	@Override
	public final void onError(Platform sharePlatform, int action,Throwable throwable) {
		platform.removeAccount();
	}

	@Override
	public final void onComplete(Platform sharePlatform, int action, HashMap result) {
		platform.removeAccount();
	}
	@Override
	public final void onCancel(Platform sharePlatform, int action) {
	}
}
