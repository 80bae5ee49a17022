/*
 * Passes a click on the submit button to the static ForgetPasswordActivity.submitNewPassword,
 * handing over the activity that owns the form.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.view.View;

final class ForgetPasswordClickListener implements View.OnClickListener {

  ForgetPasswordClickListener(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
	  ForgetPasswordActivity.submitNewPassword(activity);
  }

  final ForgetPasswordActivity activity;
}
