/*
 * A dialog button that empties both the new and confirm password fields and then focuses the new
 * one, so the two entries are typed again together.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.DialogInterface;

final class ResetFieldsDialogListener implements DialogInterface.OnClickListener {
  
  ResetFieldsDialogListener(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
	  activity.newPasswordInput.setValue("");
	  activity.confirmPasswordInput.setValue("");
	  activity.newPasswordInput.requestFocus();
  }

  final ForgetPasswordActivity activity;
}
