/*
 * Dialog button handler that leaves the forgot-password screen for the login screen. It marks the
 * intent with isFromClickForget and then finishes the current activity.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;

final class GoToLoginClickListener implements DialogInterface.OnClickListener {
   final ForgetPasswordActivity activity;

   GoToLoginClickListener(ForgetPasswordActivity forgetPasswordActivity) {
      this.activity = forgetPasswordActivity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // The intent's context is the static current activity, not the listener's own activity.
      Intent intent = new Intent(BaseActivity.currentActivity, LoginActivity.class);
      intent.putExtra("isFromClickForget", true);
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}
