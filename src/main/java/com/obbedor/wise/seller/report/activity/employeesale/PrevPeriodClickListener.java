/*
 * Moves the employee report one period back and queries again. It mirrors the next-period listener
 * with -1 on Calendar field 5 (day) or field 2 (month). Month mode snaps both bounds to the new
 * month's first and last day, and custom mode only refreshes the header and queries again.
 */
package com.obbedor.wise.seller.report.activity.employeesale;

import android.view.View;

final class PrevPeriodClickListener implements View.OnClickListener {
    final EmployeeSaleReportActivity activity;

    PrevPeriodClickListener(EmployeeSaleReportActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        if (activity.reportType == 0) {
            activity.startCalendar.add(5, -1);
            // After this assignment both fields point to one Calendar, so a later month step moves
            // start and end through the same object.
            activity.endCalendar = activity.startCalendar;
        } else if (activity.reportType == 1) {
            activity.startCalendar.add(2, -1);
            activity.endCalendar.add(2, -1);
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
