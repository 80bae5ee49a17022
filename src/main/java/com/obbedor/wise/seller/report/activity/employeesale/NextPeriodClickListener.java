/*
 * Moves the employee report one period forward and queries again. In day mode it adds one day with
 * Calendar field 5 (DAY_OF_MONTH) and makes endCalendar the same object as startCalendar. In month
 * mode it adds one month with field 2 (MONTH) to both calendars and snaps them to the month's
 * first and last day. In custom mode it only refreshes the header and queries again.
 */
package com.obbedor.wise.seller.report.activity.employeesale;

import android.view.View;

final class NextPeriodClickListener implements View.OnClickListener {
    final EmployeeSaleReportActivity activity;

    NextPeriodClickListener(EmployeeSaleReportActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        if (activity.reportType == 0) {
            activity.startCalendar.add(5, 1);
            activity.endCalendar = activity.startCalendar;
        } else if (activity.reportType == 1) {
            activity.startCalendar.add(2, 1);
            activity.endCalendar.add(2, 1);
            // Snapping after the add keeps a whole month even when the add clamps a day, for
            // example an end on 31 January becoming late February and then being set to February's
            // last day.
            int firstDay = activity.startCalendar
                    .getActualMinimum(5);
            int lastDay = activity.endCalendar.getActualMaximum(5);
            activity.startCalendar.set(5, firstDay);
            activity.endCalendar.set(5, lastDay);
        }
        activity.dateChart.setDate(activity.startCalendar, activity.reportType);
        activity.queryReportData();
    }
}
