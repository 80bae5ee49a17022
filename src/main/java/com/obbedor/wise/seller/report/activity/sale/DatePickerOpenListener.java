/*
 * Opens the date-range popup under the top bar. The popup is built on the first click only, and
 * the same instance is reused on later clicks. It is kept in the activity's menuPopup field so
 * that PeriodSelectClickListener can read its chosen dates and dismiss it. Building it wires six
 * rows, each with a PeriodSelectClickListener carrying a code from 1 to 6.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.view.Gravity;
import android.view.View;

import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.wise.seller.R;

import java.util.Calendar;

final class DatePickerOpenListener implements View.OnClickListener
{
    final SaleReportActivity activity;

    DatePickerOpenListener(SaleReportActivity salereportactivity)
    {
        activity = salereportactivity;
    }

    public final void onClick(View v)
    {
        Calendar calendar = Calendar.getInstance();
        // The popup is built only once, and both of its initial dates come from the one Calendar
        // taken at this click, which is the current time.
        if(activity.menuPopup == null)
        {
            activity.menuPopup = new DateRangePopupWindow(activity, calendar, calendar);
            // Codes 1 to 5 pick a preset period and code 6 confirms the custom range. These
            // numbers must match the switch cases in PeriodSelectClickListener.
            activity.menuPopup.contentView.findViewById(R.id.txt_period_most_recent_w).setOnClickListener(new PeriodSelectClickListener(activity,1));
            activity.menuPopup.contentView.findViewById(R.id.txt_period_most_recent_m).setOnClickListener(new PeriodSelectClickListener(activity,2));
            activity.menuPopup.contentView.findViewById(R.id.txt_period_most_recent_month).setOnClickListener(new PeriodSelectClickListener(activity,3));
            activity.menuPopup.contentView.findViewById(R.id.txt_period_most_recent_last_month).setOnClickListener(new PeriodSelectClickListener(activity,4));
            activity.menuPopup.contentView.findViewById(R.id.txt_period_most_recent_all).setOnClickListener(new PeriodSelectClickListener(activity,5));
            activity.menuPopup.contentView.findViewById(R.id.txt_confirm).setOnClickListener(new PeriodSelectClickListener(activity,6));
        }
        // Shown on every click, anchored to top_layout with TOP gravity and shifted 20 pixels up.
        activity.menuPopup.showAtLocation((View) activity.findViewById(R.id.top_layout), Gravity.TOP, 0, -20);
    }
}
