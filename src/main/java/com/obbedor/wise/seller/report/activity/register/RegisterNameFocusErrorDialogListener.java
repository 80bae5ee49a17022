package com.obbedor.wise.seller.report.activity.register;

import android.content.DialogInterface;

/**
 * Dialog confirm handler that also moves focus to passwordEdit on RegisterActivity.
 */
final class RegisterNameFocusErrorDialogListener implements android.content.DialogInterface.OnClickListener {

	final RegisterActivity activity;

	RegisterNameFocusErrorDialogListener(RegisterActivity registeractivity) {

		activity = registeractivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		activity.passwordEdit.requestFocus();
	}
}
