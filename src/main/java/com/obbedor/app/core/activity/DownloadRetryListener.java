package com.obbedor.app.core.activity;

import android.view.View;

/**
 * Installs the file downloaded into the cache path after closing the dialog.
 */
final class DownloadRetryListener implements View.OnClickListener {
	final BaseActivity activity;

	DownloadRetryListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		BaseActivity.downloadDialog.dismiss();
		BaseActivity.installApk(activity.getCacheDirPath()
				+ BaseActivity.downloadFileName);
	}
}
