/*
 * A click clears the static demo flag before calling doLogin, so this button always logs in with
 * the typed account and password.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.view.View;



final class LoginClickListener implements View.OnClickListener {
 
  LoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
		LoginActivity.isDemoMode = false;
		
		activity.doLogin();
	} 
  final LoginActivity activity;
}
