/*
 * Dialog click listener that exits the app through BaseActivity.exitApp, whichever button was
 * pressed.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
		final BaseActivity activity;

		DialogOkListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			BaseActivity.exitApp();
		}
}
