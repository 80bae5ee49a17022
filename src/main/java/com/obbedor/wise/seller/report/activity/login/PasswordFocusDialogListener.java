/*
 * A dialog button that moves focus to the confirm-password field of ForgetPasswordActivity so the
 * user can re-enter it.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.DialogInterface;

final class PasswordFocusDialogListener implements DialogInterface.OnClickListener {
  
  PasswordFocusDialogListener(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
	  activity.confirmPasswordInput.requestFocus();
  }

  final ForgetPasswordActivity activity;
}
