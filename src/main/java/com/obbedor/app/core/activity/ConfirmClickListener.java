package com.obbedor.app.core.activity;

import android.content.DialogInterface;

/**
 * Passes the text given at construction to startDownload when clicked.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
		final BaseActivity activity;
		final String text;

		ConfirmClickListener(BaseActivity activity, String s) {
			this.activity = activity;
			text = s;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			BaseActivity.startDownload(activity, text);
		}
}
