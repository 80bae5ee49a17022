/*
 * Dialog confirm handler that returns input focus to RegisterEmailActivity's codeEdit so the user
 * can type there again.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.DialogInterface;

final class RegisterEmailFocusDialogListener implements android.content.DialogInterface.OnClickListener {

	final RegisterEmailActivity activity;

	RegisterEmailFocusDialogListener(RegisterEmailActivity registeremailactivity) {

		activity = registeremailactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		activity.codeEdit.requestFocus();
	}
}
