/*
 * Moves the profit report back by one period: one day when reportType is 0, one whole month when
 * it is 1, and no date change otherwise. The date chart is then redrawn and the query rerun.
 */
package com.obbedor.wise.seller.report.activity.profit;

import android.view.View;

import java.util.Calendar;

// 上一天或上一月
final class PrevPeriodClickListener implements android.view.View.OnClickListener {

	final ProfitReportActivity activity;

	PrevPeriodClickListener(ProfitReportActivity profitreportactivity) {
		activity = profitreportactivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.reportType == 0) {
			activity.startDate.add(Calendar.DAY_OF_MONTH, -1);
			// endDate now shares the startDate object, so a one-day range stays one day on later
			// steps.
			activity.endDate = activity.startDate;
		} else if (activity.reportType == 1) {
			activity.startDate.add(Calendar.MONTH, -1);
			activity.endDate.add(Calendar.MONTH, -1);
			// Re-pins the month: moving back from a 31-day month can leave end on day 30 or 28, so
			// it is reset to the month's real maximum and start to day 1.
			activity.startDate.set(Calendar.DAY_OF_MONTH,
					activity.startDate.getActualMinimum(Calendar.DAY_OF_MONTH));
			activity.endDate.set(Calendar.DAY_OF_MONTH,
					activity.endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		}

		activity.dateChart.setDate(activity.startDate, activity.reportType);
		activity.confirmExit();
	}
}
