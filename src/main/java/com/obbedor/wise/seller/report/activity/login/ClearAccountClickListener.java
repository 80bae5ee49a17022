/*
 * Empties the login screen's account field when the clear button is clicked, leaving the password
 * field as it is.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.view.View;

final class ClearAccountClickListener implements View.OnClickListener {

  ClearAccountClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
	  activity.accountInput.setText("");
  }

  final LoginActivity activity;
}
