/*
 * Moves the one-day report back one day on the shared calendar, then redraws the date chart,
 * requeries and rewrites the heading.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.view.View;

import java.util.Calendar;

final class PrevDayClickListener implements android.view.View.OnClickListener {

	final OneDayReportActivity activity;

	PrevDayClickListener(OneDayReportActivity oneDayReportActivity) {
		activity = oneDayReportActivity;
	}

	@Override
	public final void onClick(View v) {
		// Stepping back from day 1 lands on the last day of the previous month, because
		// Calendar.add borrows from MONTH.
		activity.calendar.add(Calendar.DAY_OF_MONTH, -1);
		activity.reportDateChart.setDate(activity.calendar,0);
		activity.confirmExit();
		// Calendar.MONTH counts from zero, so 1 is added before the 月 text.
		activity.dateText.setText(activity.calendar.get(Calendar.MONTH) + 1 +"月"+ activity.calendar.get(Calendar.DAY_OF_MONTH) + "日交班记录");
	}
}
