/*
 * A dialog button that moves focus to the new-password field of ForgetPasswordActivity; its click
 * does the same as PhoneFocusDialogListener.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.DialogInterface;

final class PhoneFocusRetryDialogListener implements DialogInterface.OnClickListener {

  PhoneFocusRetryDialogListener(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
	  activity.newPasswordInput.requestFocus();
  }

  final ForgetPasswordActivity activity;
}
