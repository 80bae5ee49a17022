/*
 * Tap handler for the chartType "6" chart container. It starts the screen registered for
 * buyReportAction through an implicit intent action.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class OpenStockPageListener implements View.OnClickListener {
	final MainActivity activity;

	OpenStockPageListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(ActivityActions.buyReportAction);
		activity.startActivity(intent);
	}
}
