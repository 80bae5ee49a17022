/*
 * Starts the activity registered for ActivityActions.stockQuerySearchAction with a bare implicit
 * intent; nothing from MainActivity is passed along, and the listener keeps no state.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class SettingsActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(ActivityActions.stockQuerySearchAction);
        activity.startActivity(intent);
    }
}
