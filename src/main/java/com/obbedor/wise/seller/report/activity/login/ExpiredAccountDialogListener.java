/*
 * Button handler for the expired-account dialog; a click continues the normal login with the JSON
 * the runnable captured.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.DialogInterface;

final class ExpiredAccountDialogListener implements DialogInterface.OnClickListener {
   final ExpiredAccountRunnable parent;

   ExpiredAccountDialogListener(ExpiredAccountRunnable runnable) {
      this.parent = runnable;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.parent.loginActivity.handleLoginSuccess(this.parent.json);
   }
}
