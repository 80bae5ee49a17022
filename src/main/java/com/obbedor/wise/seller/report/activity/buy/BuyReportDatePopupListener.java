/*
 * Opens the buy report's date-range popup. The popup is built on first use, kept in the activity's
 * pickerPopup field and reused after that. On creation, each of its six range buttons gets a
 * BuyReportDateRangeListener with its own type from 1 to 6, and that listener later reads from and
 * dismisses this same popup.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.view.Gravity;
import android.view.View;

import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.wise.seller.R;

import java.util.Calendar;

final class BuyReportDatePopupListener implements android.view.View.OnClickListener
{
    final BuyReportActivity activity;

    BuyReportDatePopupListener(BuyReportActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        Calendar cal = Calendar.getInstance();
        if(activity.pickerPopup == null)
        {
            // The same Calendar, taken at the time of the click, is passed as both initial bounds.
            activity.pickerPopup = new DateRangePopupWindow(activity, cal, cal);
            activity.pickerPopup.contentView.findViewById(R.id.d_1).setOnClickListener(new BuyReportDateRangeListener(activity, 1));
            activity.pickerPopup.contentView.findViewById(R.id.d_2).setOnClickListener(new BuyReportDateRangeListener(activity, 2));
            activity.pickerPopup.contentView.findViewById(R.id.d_3).setOnClickListener(new BuyReportDateRangeListener(activity, 3));
            activity.pickerPopup.contentView.findViewById(R.id.d_4).setOnClickListener(new BuyReportDateRangeListener(activity, 4));
            activity.pickerPopup.contentView.findViewById(R.id.d_5).setOnClickListener(new BuyReportDateRangeListener(activity, 5));
            activity.pickerPopup.contentView.findViewById(R.id.d_6).setOnClickListener(new BuyReportDateRangeListener(activity, 6));
        }
        // The popup is anchored to the report_range view with a 20-pixel upward y offset.
        activity.pickerPopup.showAtLocation((View) activity.findViewById(R.id.report_range), Gravity.TOP, 0, -20);
    }
}
