/*
 * Handles taps on the buy chart's previous arrow by moving the activity's calendar back one month,
 * redrawing the date bar, and sending a new report query.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.view.View;

import java.util.Calendar;

final class BuyChartPrevListener implements View.OnClickListener {
	final MainActivity activity;

	BuyChartPrevListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.calendar.add(Calendar.MONTH, -1);
		activity.dateChart.setDate(activity.calendar, 1);
		activity.openNextScreen();
	}
}
