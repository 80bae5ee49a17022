/*
 * Button handler for the upcoming-expiry dialog; a click calls confirmExit on the login activity
 * rather than completing the login.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.DialogInterface;

final class ExpiryDateDialogListener implements DialogInterface.OnClickListener {
   final ExpiryDateRunnable parent;

   ExpiryDateDialogListener(ExpiryDateRunnable runnable) {
      this.parent = runnable;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.parent.activity.confirmExit();
   }
}
