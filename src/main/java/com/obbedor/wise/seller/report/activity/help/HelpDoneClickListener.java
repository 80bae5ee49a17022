/*
 * Finishes the help guide. When the guide was opened as a first run, it looks up the last
 * logged-in local user, saves that user's record into LocalLoginInfo when one exists, and starts
 * the login screen. Without the first-run flag it only closes the guide.
 */
package com.obbedor.wise.seller.report.activity.help;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.database.LoginUserDbHelper;
import com.obbedor.app.core.session.LocalLoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class HelpDoneClickListener implements android.view.View.OnClickListener {
	final HelpActivity activity;

	HelpDoneClickListener(HelpActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {

        if(activity.isFirst){
            Intent intent = new Intent();

            try {
                JSONObject loginJson = LoginUserDbHelper.queryJsonObject("select * from sys_local_user where is_last_login = 1");

                // Both branches set the same action; they differ only in whether the stored login
                // record is saved first.
                if(loginJson == null){
                    intent.setAction(ActivityActions.loginAction);
                }else{
                    LocalLoginInfo.getInstance().saveJson(loginJson);
                    intent.setAction(ActivityActions.loginAction);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            activity.startActivity(intent);
        }

        // Runs whether or not the login screen was started.
        activity.finish();
    }
	

}
