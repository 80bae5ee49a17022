/*
 * Dialog button listener: built with confirm true, a click calls BaseActivity.routeByAppState for
 * the activity; otherwise it only dismisses the dialog.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	final boolean confirm;

	ConfirmDialogListener(BaseActivity activity, boolean flag) {
		this.activity = activity;
		confirm = flag;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(confirm)
		{
			BaseActivity.routeByAppState(activity);
		}
		else{
			dialog.dismiss();
		}
	}
}
