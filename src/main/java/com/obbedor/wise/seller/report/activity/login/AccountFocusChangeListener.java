/*
 * Shows a view on the login screen only while the account field has focus and holds text. It also
 * stores the focus state in the activity's isLoggingIn flag, which the account text watcher reads.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.view.View;

import com.obbedor.app.core.common.FormatUtil;

final class AccountFocusChangeListener implements View.OnFocusChangeListener {
   final LoginActivity activity;

   AccountFocusChangeListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   public final void onFocusChange(View view, boolean hasFocus) {
      this.activity.isLoggingIn = hasFocus;
      // Focus alone is not enough: an empty field keeps the view gone.
      if(hasFocus && FormatUtil.hasValue(this.activity.accountInput.getText().toString())) {
         this.activity.findViewById(2131296432).setVisibility(View.VISIBLE);
      } else {
         this.activity.findViewById(2131296432).setVisibility(View.GONE);
      }
   }
}
