/*
 * Dialog confirm handler for RegisterActivity that moves focus to phoneEdit when the dialog button
 * is pressed.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.DialogInterface;

final class RegisterIndustryFocusDialogListener implements android.content.DialogInterface.OnClickListener {

	final RegisterActivity activity;

	RegisterIndustryFocusDialogListener(RegisterActivity registeractivity) {

		activity = registeractivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		activity.phoneEdit.requestFocus();
	}
}
