/*
 * Dialog confirm handler for RegisterActivity. It sends focus to rePasswordEdit when the user
 * presses the dialog button.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.DialogInterface;

final class RegisterButtonFocusDialogListener implements android.content.DialogInterface.OnClickListener {

	final RegisterActivity activity;

	RegisterButtonFocusDialogListener(RegisterActivity registeractivity) {

		activity = registeractivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		activity.rePasswordEdit.requestFocus();
	}
}
