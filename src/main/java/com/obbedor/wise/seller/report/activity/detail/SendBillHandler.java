/*
 * Handles a result message for SendBillActivity. It closes the progress bar, then two seconds
 * later shows the text from the "msg" entry in a confirm dialog whose button finishes the
 * activity.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obbedor.app.core.common.ResultCode;

final class SendBillHandler extends Handler
{
	final SendBillActivity activity;

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		Bundle b = msg.getData();
		// If the message data has no "msg" entry, this is null.
		final String mssageContnet = b.getString("msg");
		activity.sendCallbackMessage("",ResultCode.CLOSE_PROGRESS_BAR);
		// The wait is posted, not slept, so the looper closes the bar meanwhile.
		postDelayed(new Runnable()
		{
			public final void run()
			{
				activity.showConfirmDialog(mssageContnet, "确定", new SendBillDialogListener(SendBillHandler.this));
			}
		}, 2000L);
	}

	public SendBillHandler(SendBillActivity sendbillactivity)
	{
		activity = sendbillactivity;
	}
}
