/*
 * Shows a confirm dialog on the login activity that names the expiry date, and passes the button
 * click to ExpiryDateDialogListener.
 */
package com.obbedor.wise.seller.report.activity.login;

final class ExpiryDateRunnable implements Runnable {
   final LoginActivity activity;
   // Year, month and day of the expiry date.
   final String[] expiryParts;

   ExpiryDateRunnable(LoginActivity loginActivity, String[] parts) {
      this.activity = loginActivity;
      this.expiryParts = parts;
   }

   public final void run() {
      // expiryParts needs at least three elements; fewer throws ArrayIndexOutOfBoundsException
      // while the message is built.
      this.activity.showConfirmDialog("您的账号将于" + this.expiryParts[0] + "年" + this.expiryParts[1] + "月" + this.expiryParts[2] + "日到期，请至网页端续费，以免影响您的正常试用。网址：www.vendor.example", "我知道了", new ExpiryDateDialogListener(this));
   }
}
