/*
 * Dialog confirm handler that calls RegisterEmailActivity.confirmExit when the dialog button is
 * pressed, leaving what happens next to that method.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.DialogInterface;

final class RegisterEmailErrorDialogListener implements android.content.DialogInterface.OnClickListener {

	final RegisterEmailActivity activity;

	RegisterEmailErrorDialogListener(RegisterEmailActivity registeremailactivity) {

		activity = registeremailactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		activity.confirmExit();
	}
}
