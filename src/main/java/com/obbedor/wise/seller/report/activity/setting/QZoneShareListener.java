/*
 * Receives the ShareSDK result of a qzone share and passes it back to the UI. On completion or
 * error it builds a Message whose Bundle carries a result text under the key "msg". It then
 * removes the platform's stored account and posts the message to the activity's ShareHandler,
 * which shows the text and finishes the screen. Cancellation does nothing.
 */
package com.obbedor.wise.seller.report.activity.setting;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obbedor.app.core.common.LogUtil;

import java.util.HashMap;

final class QZoneShareListener implements PlatformActionListener {
	final ShareActivity activity;
	final Platform platform;
	
	QZoneShareListener(ShareActivity paramShareActivity, Platform pfm)
	{
	  this.activity = paramShareActivity;
	  this.platform = pfm;
	}
	
	@Override
	public final void onCancel(Platform paramPlatform, int paramInt)
	{
	}
	
	@Override
	public final void onComplete(Platform paramPlatform, int paramInt, HashMap paramHashMap)
	{
	  LogUtil.log("ShareActivity", "SUCCESS");
	  Message localMessage = new Message();
	  Bundle localBundle = new Bundle();
	  localBundle.putString("msg", "分享成功");
	  localMessage.setData(localBundle);
	  
	  platform.removeAccount();
	  
	  // The message goes through the Handler instead of touching views here, so the dialog is
	  // shown on the thread that created shareHandler.
	  activity.shareHandler.sendMessage(localMessage);
	}
	
	@Override
	public final void onError(Platform paramPlatform, int paramInt, Throwable ex)
	{
	  LogUtil.log("ShareActivity", ex.getMessage());	 
	  LogUtil.log("ShareActivity", "ERROR"); 
	  Message localMessage = new Message();
	  Bundle localBundle = new Bundle();
	  localBundle.putString("msg", "分享失败");
	  localMessage.setData(localBundle);
	  
	  platform.removeAccount();
	  
	  activity.shareHandler.sendMessage(localMessage);
	}
}
