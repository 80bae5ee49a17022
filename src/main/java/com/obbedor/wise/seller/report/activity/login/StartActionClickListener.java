/*
 * Click handler on the login screen that opens the forgot-password flow with an implicit intent,
 * without finishing the login activity.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class StartActionClickListener implements View.OnClickListener {
   final LoginActivity activity;

   StartActionClickListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   public final void onClick(View view) {
      Intent intent = new Intent();
      // Only the action is set, so the target is whichever activity declares
      // ActivityActions.forgetPasswordAction.
      intent.setAction(ActivityActions.forgetPasswordAction);
      this.activity.startActivity(intent);
   }
}
