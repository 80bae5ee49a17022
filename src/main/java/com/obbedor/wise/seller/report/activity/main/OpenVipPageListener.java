/*
 * Tap handler for the chartType "5" chart container. It starts the screen registered for
 * vipSaleReportAction through an implicit intent action.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class OpenVipPageListener implements View.OnClickListener {
	final MainActivity activity;

	OpenVipPageListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(ActivityActions.vipSaleReportAction);
		activity.startActivity(intent);
	}
}
