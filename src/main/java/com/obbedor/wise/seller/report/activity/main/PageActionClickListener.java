/*
 * Starts, through an implicit intent carrying only the action ActivityActions.oneDayReportAction
 * and no extras, whatever activity is registered for that action.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class PageActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    PageActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(ActivityActions.oneDayReportAction);
        activity.startActivity(intent);
    }
}
