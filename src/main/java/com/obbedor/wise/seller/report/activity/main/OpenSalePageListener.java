/*
 * Tap handler for the chartType "4" chart container. It starts the screen registered for
 * saleReportAction through an implicit intent action.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class OpenSalePageListener implements View.OnClickListener {
	final MainActivity activity;

	OpenSalePageListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(ActivityActions.saleReportAction);
		activity.startActivity(intent);
	}
}
