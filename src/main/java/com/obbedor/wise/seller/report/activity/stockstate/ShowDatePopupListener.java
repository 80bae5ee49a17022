/*
 * Shows the date-range popup under the stock state screen's header. The popup is built on the
 * first click only, with its six filter items wired to the activity's createFilterItemListener
 * using codes 1 to 6. Later clicks reuse that same window.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.view.Gravity;
import android.view.View;

import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.wise.seller.R;

final class ShowDatePopupListener implements View.OnClickListener {

    final StockStateActivity activity;

    ShowDatePopupListener(StockStateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Built once and kept on the activity; it is seeded from the calendars as they stand at
        // that first click.
        if (activity.popupWindow == null) {
            activity.popupWindow = new DateRangePopupWindow(activity, activity.startCalendar, activity.endCalendar);
            // Codes 1 to 6 match the cases of DateRangeSelectListener: today, yesterday, this
            // month, last month, all time and custom.
            activity.popupWindow.contentView.findViewById(R.id.today).setOnClickListener(StockStateActivity.createFilterItemListener(activity, 1));
            activity.popupWindow.contentView.findViewById(R.id.yesterday).setOnClickListener(StockStateActivity.createFilterItemListener(activity, 2));
            activity.popupWindow.contentView.findViewById(R.id.curr_month).setOnClickListener(StockStateActivity.createFilterItemListener(activity, 3));
            activity.popupWindow.contentView.findViewById(R.id.previous_month).setOnClickListener(StockStateActivity.createFilterItemListener(activity, 4));
            activity.popupWindow.contentView.findViewById(R.id.all).setOnClickListener(StockStateActivity.createFilterItemListener(activity, 5));
            activity.popupWindow.contentView.findViewById(R.id.custom).setOnClickListener(StockStateActivity.createFilterItemListener(activity, 6));
        }
        // parent_header supplies the window token, and the popup is placed at the top with a
        // vertical offset of -20.
        activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.parent_header), Gravity.TOP, 0, -20);
    }

}
