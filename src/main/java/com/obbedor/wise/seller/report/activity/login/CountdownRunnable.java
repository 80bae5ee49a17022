/*
 * Drives the resend countdown on the forgot-password screen through the activity's handler. It
 * decrements the shared countdownSeconds field and reposts itself until the count reaches zero.
 */
package com.obbedor.wise.seller.report.activity.login;

// Ticks the verification code countdown once per second and re-enables the button at zero.
final class CountdownRunnable implements Runnable {
   final ForgetPasswordActivity activity;

   CountdownRunnable(ForgetPasswordActivity forgetPasswordActivity) {
      this.activity = forgetPasswordActivity;
   }

   public final void run() {
      ForgetPasswordActivity owner = this.activity;
      // The count is decremented before it is checked, so a start of 60 shows 59 on the first tick
      // and resets on the sixtieth run.
      --owner.countdownSeconds;
      if(this.activity.countdownSeconds == 0) {
         // Resetting to 60 gives the next request a full countdown, and removeCallbacks drops any
         // pending copy of this runnable.
         this.activity.countdownSeconds = 60;
         this.activity.handler.removeCallbacks(this.activity.countdownRunnable);
         this.activity.getCodeButton.setBackgroundResource(2130837530);
         this.activity.getCodeButton.setEnabled(true);
         this.activity.phoneOrEmailInput.setEnabled(true);
         this.activity.getCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
      } else {
         // Shows the remaining seconds with a unit suffix and schedules the next tick 1000 ms
         // later.
         this.activity.getCodeButton.setText(this.activity.countdownSeconds + " \u79D2");
         this.activity.handler.postDelayed(this, 1000L);
      }
   }
}
