/*
 * Dialog confirm handler that places focus on RegisterActivity's phoneEdit when the dialog button
 * is pressed.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.DialogInterface;

final class RegisterOtherFocusDialogListener implements android.content.DialogInterface.OnClickListener {

	final RegisterActivity activity;

	RegisterOtherFocusDialogListener(RegisterActivity registeractivity) {

		activity = registeractivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		activity.phoneEdit.requestFocus();
	}
}
