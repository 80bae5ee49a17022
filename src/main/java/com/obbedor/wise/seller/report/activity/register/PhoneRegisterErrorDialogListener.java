/*
 * Confirm handler for the dialog that RegisterPhoneActivity shows after a successful phone-submit
 * response. Pressing it calls confirmExit, which opens the login screen and finishes the activity.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.DialogInterface;

final class PhoneRegisterErrorDialogListener implements android.content.DialogInterface.OnClickListener {

	final RegisterPhoneActivity activity;

	PhoneRegisterErrorDialogListener(RegisterPhoneActivity registerphoneactivity) {

		activity = registerphoneactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		activity.confirmExit();
	}
}
