/*
 * On a tap, steps MainActivity's calendar back by one day (Calendar.DATE is field 5), refreshes
 * dateChart from it and calls openNextScreen.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.view.View;

final class PreviousDayTapListener implements View.OnClickListener {
    final MainActivity activity;

    PreviousDayTapListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.calendar.add(5, -1);
        activity.dateChart.setDate(activity.calendar, 0);
        activity.openNextScreen();
    }
}
