/*
 * One click handler shared by the sliding menu rows, which branches on the clicked view's id. Row
 * 1 starts MainActivity through the shared context. Row 2 sends a version check. Row 4 opens the
 * about screen and hides its marker. Row 5 logs out. Any other id does nothing.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.request.CheckVersionBusiness;

import org.json.JSONException;

final class MainMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainMenuClickListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_item_layout1:
			Intent intent1 = new Intent();
			// Starts MainActivity through BaseActivity.sharedContext, not through the activity
			// held by this listener.
			intent1.setClass(BaseActivity.sharedContext, MainActivity.class);
			BaseActivity.sharedContext.startActivity(intent1);
			break;
		case R.id.menu_item_layout2:
			// MainActivity.handleResponse has a branch for this request's mobileVersionAction
			// reply.
			CheckVersionBusiness checkVersionBusiness = new CheckVersionBusiness(activity);
			try {
				checkVersionBusiness.checkVersion(AppConfig.serverBaseUrl,
						CommonUtils.getVersionName(activity));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.menu_item_layout4:
			Intent intent4 = new Intent();
			intent4.setAction(ActivityActions.aboutAction);
			activity.startActivity(intent4);

			// After the about screen starts, the about_point view in the activity's layout is set
			// to GONE.
			View v = activity.findViewById(R.id.about_point);	
			v.setVisibility(View.GONE);
			
			break;
		case R.id.menu_item_layout5:
			activity.logout();
			break;
		}
	}
}
