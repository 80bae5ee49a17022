/*
 * Opens the date filter popup. It builds the popup on the first click only and wires its six
 * option rows to DateRangeClickListener with types 1 to 6. Later clicks show the same popup again,
 * with its listeners already attached.
 */
package com.obbedor.wise.seller.report.activity.employeesale;

import android.view.Gravity;
import android.view.View;

import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.wise.seller.report.R;

/**
 * 填充PopupWindow
 */
final class EmployeeSaleFilterClickListener implements View.OnClickListener {
    final EmployeeSaleReportActivity activity;

    EmployeeSaleFilterClickListener(EmployeeSaleReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        // The popup is built once and stored on the activity. DateRangeClickListener dismisses
        // this same instance and reads the custom range from it.
        if (activity.filterPopup == null) {
            activity.filterPopup = new DateRangePopupWindow(activity, activity.startCalendar, activity.endCalendar);
            activity.filterPopup.contentView.findViewById(R.id.ll_day).setOnClickListener(
                    new DateRangeClickListener(activity, 1));
            activity.filterPopup.contentView.findViewById(R.id.ll_yesterday).setOnClickListener(
                    new DateRangeClickListener(activity, 2));
            activity.filterPopup.contentView.findViewById(R.id.ll_month).setOnClickListener(
                    new DateRangeClickListener(activity, 3));
            activity.filterPopup.contentView.findViewById(R.id.ll_lastmonth).setOnClickListener(
                    new DateRangeClickListener(activity, 4));
            activity.filterPopup.contentView.findViewById(R.id.ll_items).setOnClickListener(
                    new DateRangeClickListener(activity, 5));
            activity.filterPopup.contentView.findViewById(R.id.ll_custom).setOnClickListener(
                    new DateRangeClickListener(activity, 6));
        }

        // 显示window
        // 设置layout在PopupWindow中显示的位置
        activity.filterPopup.showAtLocation((View) activity.findViewById(2131296317), Gravity.TOP, 0, -20);
    }
}
