/*
 * Handles the first-launch dialog's other button: it closes MainActivity.firstLaunchDialog, then
 * calls openNextScreen on the same activity.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.view.View;

final class DismissAndReloadClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissAndReloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.firstLaunchDialog.dismiss();
        activity.openNextScreen();
    }
}
