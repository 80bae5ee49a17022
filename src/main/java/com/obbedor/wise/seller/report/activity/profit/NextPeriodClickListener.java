/*
 * Advances the profit report by one period: one day when reportType is 0, one whole month when it
 * is 1, and no date change otherwise. The date chart is redrawn and the query reruns in every
 * case.
 */
package com.obbedor.wise.seller.report.activity.profit;

import android.view.View;

import java.util.Calendar;

final class NextPeriodClickListener implements android.view.View.OnClickListener {

	final ProfitReportActivity activity;

	NextPeriodClickListener(ProfitReportActivity profitreportactivity) {
		activity = profitreportactivity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.reportType == 0){
			activity.startDate.add(Calendar.DAY_OF_MONTH, 1);
			// After this, endDate refers to the same Calendar object as startDate, so later day
			// steps move both together.
			activity.endDate = activity.startDate;
		}else if(activity.reportType == 1){
			activity.startDate.add(Calendar.MONTH, 1);
			activity.endDate.add(Calendar.MONTH, 1);
			// Re-pins the month: adding a month can clamp the end day (31 becomes 30 in a 30-day
			// month), so start is set to day 1 and end to the real last day.
			activity.startDate.set(Calendar.DAY_OF_MONTH, activity.startDate.getActualMinimum(Calendar.DAY_OF_MONTH));
			activity.endDate.set(Calendar.DAY_OF_MONTH, activity.endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		
		activity.dateChart.setDate(activity.startDate,activity.reportType);
		activity.confirmExit();
	}
}
