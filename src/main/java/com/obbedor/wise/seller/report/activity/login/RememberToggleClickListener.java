/*
 * Flips LoginActivity's remember-password flag and swaps the checkbox icon to match;
 * handleLoginSuccess reads the flag to decide whether the password is stored for the account.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.view.View;

import com.obbedor.wise.seller.report.R;

final class RememberToggleClickListener implements View.OnClickListener {

  RememberToggleClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
	  if (activity.rememberPassword) {
			activity.rememberPassword = false;
			activity.rememberImage.setImageResource(R.drawable.check_off);
		} else {
			activity.rememberPassword = true;
			activity.rememberImage.setImageResource(R.drawable.check_on);
		}
  }

  final LoginActivity activity;
}
