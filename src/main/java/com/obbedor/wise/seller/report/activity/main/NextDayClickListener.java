/*
 * Moves MainActivity's shared calendar one day forward (field 5 is Calendar.DATE), hands it to
 * dateChart, then calls openNextScreen.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.view.View;

final class NextDayClickListener implements View.OnClickListener {
    final MainActivity activity;

    NextDayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.calendar.add(5, 1);
        activity.dateChart.setDate(activity.calendar, 0);
        activity.openNextScreen();
    }
}
