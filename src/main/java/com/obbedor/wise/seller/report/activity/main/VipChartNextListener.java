/*
 * Handles taps on the chartType "5" chart's next arrow. It adds one day to the activity's
 * calendar, redraws the date bar, and sends a day query.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.view.View;

import java.util.Calendar;

final class VipChartNextListener implements View.OnClickListener {
	final MainActivity activity;

	VipChartNextListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.calendar.add(Calendar.DATE, 1);
		activity.dateChart.setDate(activity.calendar, 0);
		activity.openNextScreen();
	}
}
