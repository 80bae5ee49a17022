/*
 * Closes the search screen with a scale animation instead of the default activity transition.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.view.View;

import com.obbedor.wise.seller.R;

final class CloseSearchListener implements View.OnClickListener {

    final StockStateSearchActivity activity;

    CloseSearchListener(StockStateSearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
        // Must follow finish() straight away for the custom enter and exit animations to be used
        // for this close.
        activity.overridePendingTransition(R.anim.scale_center_enter, R.anim.scale_center_exit);
    }

}
