/*
 * Shows the expired-account confirm dialog on the login activity. It keeps the login JSON so the
 * dialog's listener can finish the login afterwards.
 */
package com.obbedor.wise.seller.report.activity.login;

import org.json.JSONObject;

final class ExpiredAccountRunnable implements Runnable {
   final LoginActivity loginActivity;
   final JSONObject json;

   ExpiredAccountRunnable(LoginActivity activity, JSONObject loginJson) {
      this.loginActivity = activity;
      this.json = loginJson;
   }

   public final void run() {
      this.loginActivity.showConfirmDialog("您的账号已到期，请至网页端续费，以免影响您的正常使用。网址：www.vendor.example", "我知道了", new ExpiredAccountDialogListener(this));
   }
}
