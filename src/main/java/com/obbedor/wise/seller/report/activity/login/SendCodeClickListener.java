/*
 * Button handler that forwards to the forgot-password activity's static sendVerifyCode, passing
 * that activity; it holds no state of its own.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.view.View;

final class SendCodeClickListener implements View.OnClickListener {
   final ForgetPasswordActivity activity;

   SendCodeClickListener(ForgetPasswordActivity forgetPasswordActivity) {
      this.activity = forgetPasswordActivity;
   }

   public final void onClick(View view) {
      ForgetPasswordActivity.sendVerifyCode(this.activity);
   }
}
