/*
 * Steps the report one period back and reloads it. For days (reportType 0) it subtracts one day.
 * For months (1) it subtracts one month, then snaps to the month's first and last day. Any other
 * type keeps the dates but still refreshes the chart and query.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.view.View;

final class PreviousPeriodClickListener implements View.OnClickListener
{
    final SaleReportActivity activity;

    PreviousPeriodClickListener(SaleReportActivity salereportactivity)
    {
        activity = salereportactivity;
    }

    public final void onClick(View v)
    {
        if(activity.reportType == 0)
        {
            // Field 5 is DAY_OF_MONTH. The assignment makes endCalendar and startCalendar one
            // shared object.
            activity.startCalendar.add(5, -1);
            activity.endCalendar = activity.startCalendar;
        } else
        if(activity.reportType == 1)
        {
            // Example: Mar 1 to Mar 31, 2024 becomes Feb 1 to Feb 29 after the add and the
            // snapping to the actual minimum and maximum days.
            activity.startCalendar.add(2, -1);
            activity.endCalendar.add(2, -1);
            int i = activity.startCalendar.getActualMinimum(5);
            int j = activity.endCalendar.getActualMaximum(5);
            activity.startCalendar.set(5, i);
            activity.endCalendar.set(5, j);
        }
        activity.dateChart.setDate(activity.startCalendar, activity.reportType);
        activity.queryReport();
    }
}
