/*
 * Starts the login screen with the OtherUser extra, which makes LoginActivity.onCreate empty both
 * fields, and then closes the user picker.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class OtherUserClickListener implements View.OnClickListener {
  
  OtherUserClickListener(LoginUserSelectActivity activity) {
    this.activity = activity;
  } 

  @Override
  public final void onClick(View v) {
  	Intent i = new Intent();
  	i.putExtra("OtherUser", true);
  	i.setAction(ActivityActions.loginAction);
  	activity.startActivity(i);
  	
  	activity.finish();
  }

  final LoginUserSelectActivity activity;
}
