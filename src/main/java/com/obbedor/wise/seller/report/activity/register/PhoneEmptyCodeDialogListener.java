/*
 * Confirm handler for the dialog that PhoneSubmitClickListener shows when the code field is empty.
 * It returns focus to phoneEditText so the code can be typed.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.DialogInterface;

final class PhoneEmptyCodeDialogListener implements android.content.DialogInterface.OnClickListener {

	final RegisterPhoneActivity activity;

	PhoneEmptyCodeDialogListener(RegisterPhoneActivity registerphoneactivity) {

		activity = registerphoneactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		activity.phoneEditText.requestFocus();
	}
}
