/*
 * Steps the buy report back one period and refreshes it: one day when durationType is 0 and one
 * calendar month when it is 1. Other durationType values leave the calendars alone before the
 * chart redraw and confirmExit.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.view.View;

final class BuyReportPrevPeriodListener implements View.OnClickListener {
    final BuyReportActivity activity;

    BuyReportPrevPeriodListener(BuyReportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.durationType == 0) {
            activity.startCalendar.add(5, -1);
            activity.endCalendar = activity.startCalendar;
        } else {
            if (activity.durationType == 1) {
                // Snapping after the shift keeps whole months, for example a 31-day month steps
                // back to the whole preceding 30-day month.
                activity.startCalendar.add(2, -1);
                activity.endCalendar.add(2, -1);
                int firstDay = activity.startCalendar.getActualMinimum(5);
                int lastDay = activity.endCalendar.getActualMaximum(5);
                activity.startCalendar.set(5, firstDay);
                activity.endCalendar.set(5, lastDay);
            }

        }
        activity.dateChart.setDate(activity.startCalendar, activity.durationType);
        activity.confirmExit();
    }
}
