/*
 * Opens the date-range filter popup for the profit report, anchored under the report title bar.
 * The popup is built on the first click from the activity's current range. Its five preset rows
 * and its confirm button are each bound to a DateRangeClickListener with types 1 to 6. Later
 * clicks only show the same popup again.
 */
package com.obbedor.wise.seller.report.activity.profit;

import android.view.Gravity;
import android.view.View;

import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.wise.seller.report.R;

final class ShowFilterPopupListener implements View.OnClickListener {
    final ProfitReportActivity activity;

    ShowFilterPopupListener(ProfitReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Built once and seeded with the range current at that moment. Later clicks reuse this
        // popup, so the activity's popupWindow field holds it between openings.
        if (activity.popupWindow == null) {
            activity.popupWindow = new DateRangePopupWindow(activity, activity.startDate, activity.endDate);
            activity.popupWindow.contentView.findViewById(R.id.todayLayout).setOnClickListener(ProfitReportActivity.createDateRangeClickListener(activity, 1));
            activity.popupWindow.contentView.findViewById(R.id.yesterdayLayout).setOnClickListener(ProfitReportActivity.createDateRangeClickListener(activity, 2));
            activity.popupWindow.contentView.findViewById(R.id.currentMonthLayout).setOnClickListener(ProfitReportActivity.createDateRangeClickListener(activity, 3));
            activity.popupWindow.contentView.findViewById(R.id.lastMonthLayout).setOnClickListener(ProfitReportActivity.createDateRangeClickListener(activity, 4));
            activity.popupWindow.contentView.findViewById(R.id.allTimeLayout).setOnClickListener(ProfitReportActivity.createDateRangeClickListener(activity, 5));
            // The confirm button uses type 6, which reads the popup's custom pickers; the five
            // rows above apply presets 1 to 5.
            activity.popupWindow.contentView.findViewById(R.id.okBtn).setOnClickListener(ProfitReportActivity.createDateRangeClickListener(activity, 6));
        }
        View titleBarView = activity.findViewById(R.id.report_title_bar);

        // Shown at the top gravity relative to the title bar, with a vertical offset of -20
        // pixels.
        activity.popupWindow.showAtLocation(titleBarView, Gravity.TOP, 0, -20);

    }
}
