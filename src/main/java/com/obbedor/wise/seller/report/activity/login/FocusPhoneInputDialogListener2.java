package com.obbedor.wise.seller.report.activity.login;

import android.content.DialogInterface;

final class FocusPhoneInputDialogListener2 implements DialogInterface.OnClickListener {
   final ForgetPasswordActivity activity;

   FocusPhoneInputDialogListener2(ForgetPasswordActivity forgetPasswordActivity) {
      this.activity = forgetPasswordActivity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // Puts focus back on the phone field when the dialog button is pressed.
      this.activity.phoneOrEmailInput.requestFocus();
   }
}
