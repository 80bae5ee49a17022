/*
 * Closes MainActivity.featureTipDialog when clicked and does nothing else, so the activity stays
 * on its current screen.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.featureTipDialog.dismiss();
    }
}
