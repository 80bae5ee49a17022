/*
 * Opens LoginUserSelectActivity with request code 100, which LoginActivity.onActivityResult checks
 * before refilling its fields.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.Intent;
import android.view.View;

final class UserSelectClickListener implements View.OnClickListener {

  UserSelectClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
	  //选择用户界面
  	Intent i = new Intent(activity,LoginUserSelectActivity.class);
  	activity.startActivityForResult(i, 100);
  }

  final LoginActivity activity;
}
