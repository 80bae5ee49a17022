/*
 * Applies a date choice from the popup to the one-day report: it sets the shared calendar, redraws
 * the date chart in mode 0, reruns the query through confirmExit and hides the close button.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.view.View;

import java.util.Calendar;

final class DateSelectListener implements android.view.View.OnClickListener {

	final OneDayReportActivity activity;
	// 1:所选日期 2:今天 3:昨天
	final int dateType;
	DateSelectListener(OneDayReportActivity oneDayReportActivity,int dateType) {
		activity = oneDayReportActivity;
		this.dateType = dateType;
	}

	@Override
	public final void onClick(View v) {
		// A dateType outside 1 to 3 leaves the calendar unchanged, but the chart is still redrawn
		// and the query still reruns.
		if(dateType == 1){
			activity.calendar = activity.dropDownPopup.getSelectedDate();
		}else if(dateType == 2){
			activity.calendar = Calendar.getInstance();
		}else if(dateType == 3){
			activity.calendar = Calendar.getInstance();
			activity.calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		
		activity.reportDateChart.setDate(activity.calendar,0);
		activity.confirmExit();
		OneDayReportActivity.hideCloseButton(activity);
	}
}
