package com.obbedor.wise.seller.report.activity.login;

import android.content.DialogInterface;

final class FocusVerifyCodeDialogListener2 implements DialogInterface.OnClickListener {
   final ForgetPasswordActivity activity;

   FocusVerifyCodeDialogListener2(ForgetPasswordActivity forgetPasswordActivity) {
      this.activity = forgetPasswordActivity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // Puts focus back on the verify code field when the dialog button is pressed.
      this.activity.verifyCodeInput.requestFocus();
   }
}
