/*
 * On click, closes the download dialog, cancels the download, deletes the downloaded file from the
 * activity's cache path if it exists, then routes BaseActivity.currentActivity by app state.
 */
package com.obbedor.app.core.activity;

import android.view.View;

import java.io.File;

final class DeleteFileListener implements View.OnClickListener {
	final BaseActivity activity;

	DeleteFileListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		
		BaseActivity.downloadDialog.dismiss();
		BaseActivity.cancelDownload();
		File file = new File(activity.getCacheDirPath()
				+ BaseActivity.downloadFileName);
		if (file.exists()) {
			file.delete();
		}
		BaseActivity.routeByAppState(BaseActivity.currentActivity);
	}
}
