/*
 * Starts the activity registered for ActivityActions.busiStateReportAction with a bare implicit
 * intent; it passes no extras and keeps no state beyond the activity it was built with.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class StartActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    StartActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(ActivityActions.busiStateReportAction);
        StartActionClickListener.this.activity.startActivity(intent);
    }
}
