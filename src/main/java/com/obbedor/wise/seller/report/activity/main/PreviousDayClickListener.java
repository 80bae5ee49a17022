/*
 * Moves MainActivity's shared calendar back one day (field 5 is Calendar.DATE), passes it to
 * dateChart, then calls openNextScreen.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.view.View;

final class PreviousDayClickListener implements View.OnClickListener {
    final MainActivity activity;

    PreviousDayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.calendar.add(5, -1);
        activity.dateChart.setDate(activity.calendar, 0);
        activity.openNextScreen();
    }
}
