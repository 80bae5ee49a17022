/*
 * A dialog button that moves focus back to the phone-or-email field of ForgetPasswordActivity; its
 * click does the same as CodeFocusDialogListener.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.DialogInterface;

final class CodeFocusRetryDialogListener implements DialogInterface.OnClickListener {
  
  CodeFocusRetryDialogListener(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
	  activity.phoneOrEmailInput.requestFocus();
  }

  final ForgetPasswordActivity activity;
}
