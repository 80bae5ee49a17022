/*
 * Opens the registration screen when the view is clicked, by starting an implicit intent with the
 * register action; LoginActivity uses this for both of its register buttons.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class ActionIntentClickListener implements View.OnClickListener {
 
  ActionIntentClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
	  Intent register = new Intent();
	  register.setAction(ActivityActions.registerAction);
	  activity.startActivity(register);
  }

  final LoginActivity activity;
}
