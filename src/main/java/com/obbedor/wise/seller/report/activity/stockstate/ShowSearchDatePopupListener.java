/*
 * Shows the date-range popup on the stock search screen, building it only on the first click. Its
 * six filter items, today through custom, are bound to
 * StockStateSearchActivity.createFilterItemListener with codes 1 to 6. The popup stays stored on
 * the activity and is shown again on later clicks.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.view.Gravity;
import android.view.View;

import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.wise.seller.R;

final class ShowSearchDatePopupListener implements View.OnClickListener {

    final StockStateSearchActivity activity;

    ShowSearchDatePopupListener(StockStateSearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // A null popup means it was never built; once created it keeps the start and end calendars
        // given here.
        if (activity.popupWindow == null) {
            activity.popupWindow = new DateRangePopupWindow(activity, activity.startCalendar, activity.endCalendar);
            // The codes passed here select the cases in SearchDateRangeListener, so each item must
            // keep its number.
            activity.popupWindow.contentView.findViewById(R.id.today).setOnClickListener(StockStateSearchActivity.createFilterItemListener(activity, 1));
            activity.popupWindow.contentView.findViewById(R.id.yesterday).setOnClickListener(StockStateSearchActivity.createFilterItemListener(activity, 2));
            activity.popupWindow.contentView.findViewById(R.id.curr_month).setOnClickListener(StockStateSearchActivity.createFilterItemListener(activity, 3));
            activity.popupWindow.contentView.findViewById(R.id.previous_month).setOnClickListener(StockStateSearchActivity.createFilterItemListener(activity, 4));
            activity.popupWindow.contentView.findViewById(R.id.all).setOnClickListener(StockStateSearchActivity.createFilterItemListener(activity, 5));
            activity.popupWindow.contentView.findViewById(R.id.custom).setOnClickListener(StockStateSearchActivity.createFilterItemListener(activity, 6));
        }
        // Placed relative to the window holding parent_header: top gravity, no horizontal shift,
        // 20 pixels upward.
        activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.parent_header), Gravity.TOP, 0, -20);
    }

}
