/*
 * Turns a share result message into UI on the thread that created it. It reads the "msg" text,
 * closes the progress bar and shows a confirm dialog whose button finishes the activity.
 */
package com.obbedor.wise.seller.report.activity.setting;

import android.os.Handler;
import android.os.Message;

import com.obbedor.app.core.common.ResultCode;

final class ShareHandler extends Handler
{
	final ShareActivity activity;
	
	public ShareHandler(ShareActivity paramShareActivity)
	{
	  super();
	  this.activity = paramShareActivity;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
	  super.handleMessage(message);
	  
	  String str = message.getData().getString("msg");
	  activity.sendCallbackMessage("", ResultCode.CLOSE_PROGRESS_BAR);
	  activity.showConfirmDialog(str, "确定", new FinishOnClickListener(this));
	}
}
