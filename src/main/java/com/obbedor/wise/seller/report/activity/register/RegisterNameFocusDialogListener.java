/*
 * Holds the RegisterActivity passed at construction so the confirm callback can reach its fields.
 * The callback ignores the dialog and button-index arguments.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.DialogInterface;

/**
 * Dialog confirm handler that moves focus to passwordEdit on RegisterActivity.
 */
final class RegisterNameFocusDialogListener implements android.content.DialogInterface.OnClickListener {

	final RegisterActivity activity;

	RegisterNameFocusDialogListener(RegisterActivity registeractivity) {

		activity = registeractivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		activity.passwordEdit.requestFocus();
	}
}
