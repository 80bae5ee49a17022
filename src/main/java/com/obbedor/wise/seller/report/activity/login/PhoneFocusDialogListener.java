/*
 * A dialog button that moves focus to the new-password field of ForgetPasswordActivity so the user
 * can re-enter it.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.DialogInterface;

final class PhoneFocusDialogListener implements DialogInterface.OnClickListener {

  PhoneFocusDialogListener(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
	  activity.newPasswordInput.requestFocus();
  }

  final ForgetPasswordActivity activity;
}
