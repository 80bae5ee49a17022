/*
 * Confirm handler for the dialog shown when the entered code is not six characters long. It moves
 * focus back to phoneEditText for re-entry.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.DialogInterface;

final class PhoneInvalidCodeLengthDialogListener implements android.content.DialogInterface.OnClickListener {

	final RegisterPhoneActivity activity;

	PhoneInvalidCodeLengthDialogListener(RegisterPhoneActivity registerphoneactivity) {

		activity = registerphoneactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		activity.phoneEditText.requestFocus();
	}
}
