/*
 * Reacts to each edit of the login account field. It clears the password, redraws the avatar for
 * the trimmed account text, and shows or hides the same view the focus listener toggles, using the
 * focus state that listener stores.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;

final class AccountInputWatcher implements TextWatcher {
   final LoginActivity activity;

   AccountInputWatcher(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   public final void afterTextChanged(Editable editable) {
   }

   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      // This runs on every change, so even a one-character edit empties the password field.
      this.activity.passwordInput.setText("");
      this.activity.avatarImage.setImageBitmap(CommonUtils.getContactLogoBitmap(BaseActivity.currentActivity, this.activity.accountInput.getText().toString().trim()));
      // The view shows only when the field has text and isLoggingIn is true, meaning the field
      // last reported gaining focus.
      if(FormatUtil.hasValue(this.activity.accountInput.getText().toString()) && this.activity.isLoggingIn) {
         this.activity.findViewById(2131296432).setVisibility(View.VISIBLE);
      } else {
         this.activity.findViewById(2131296432).setVisibility(View.GONE);
      }
   }
}
