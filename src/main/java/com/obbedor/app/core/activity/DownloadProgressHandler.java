/*
 * Applies download updates on this handler's thread: message 1 closes the download dialog and
 * shows an error text, and any other value copies BaseActivity.downloadProgress into the progress
 * bar.
 */
package com.obbedor.app.core.activity;

import android.os.Handler;
import android.os.Message;

import com.obbedor.app.core.R;

final class DownloadProgressHandler extends Handler {
	final BaseActivity activity;

	DownloadProgressHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any exception thrown while updating the views is ignored.
		try {
			if(1 == msg.what)
			{
				if(BaseActivity.downloadDialog!=null)
					BaseActivity.downloadDialog.dismiss();
				activity.showMessage("文件下载链接有问题,请联系客服!");
			}
			else{
				BaseActivity.downloadProgressBar.setProgress(BaseActivity.downloadProgress);
				// At 100 the install button is enabled and restyled and the download is cancelled.
				if(100 == BaseActivity.downloadProgress)
				{
					BaseActivity.installButton.setEnabled(true);
					BaseActivity.cancelDownload();
					BaseActivity.installButton.setBackgroundResource(R.drawable.message_button_selector);
					BaseActivity.installButton.setTextColor(activity.getResources().getColor(
							R.color.button_blue_text_color));
				}
			}
		} catch (Exception e) {
			
		}
	}
}
