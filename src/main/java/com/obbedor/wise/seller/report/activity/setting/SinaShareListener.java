/*
 * Receives the ShareSDK result of a sina share. Completion and error each build a Message with a
 * result text under "msg", remove the platform's stored account and post the message to the
 * activity's ShareHandler. Cancellation does nothing.
 */
package com.obbedor.wise.seller.report.activity.setting;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obbedor.app.core.common.LogUtil;

import java.util.HashMap;

final class SinaShareListener
	implements PlatformActionListener
{
	final ShareActivity activity;
	final Platform platform;
	
	SinaShareListener(ShareActivity paramShareActivity, Platform pfm)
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
	  
	  activity.shareHandler.sendMessage(localMessage);
	}
	
	@Override
	public final void onError(Platform paramPlatform, int paramInt, Throwable ex)
	{
	  // The null check comes first, so indexOf is never called on a null message; without
	  // "repeat", the plain failure text is sent.
	  String msg = "分享失败";
	  // a "repeat" error means this content was already shared
	  if(ex.getMessage() != null && ex.getMessage().indexOf("repeat")>=0)
		  msg += ":该内容您已分享";
		  
	  LogUtil.log("ShareActivity", "ERROR"); 
	  Message localMessage = new Message();
	  Bundle localBundle = new Bundle();
	  localBundle.putString("msg", msg);
	  localMessage.setData(localBundle);
	  
	  platform.removeAccount();
	  
	  // Posting through the Handler keeps the dialog on the thread that created shareHandler.
	  activity.shareHandler.sendMessage(localMessage);
	}
}
