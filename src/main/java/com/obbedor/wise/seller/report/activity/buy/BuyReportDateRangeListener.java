/*
 * Applies a preset or custom date range to the buy report when one of the popup's buttons is
 * clicked. The type fixed at construction picks the case: 1 is the current day, 2 the previous
 * day, 3 the current month, 4 the previous month, 5 sets dateRangeMode "1" with a fixed label, and
 * 6 uses the range picked in the popup. Each accepted case rewrites the activity's calendars,
 * durationType and static dateRangeMode and updates dateChart. It then dismisses the popup and
 * calls confirmExit.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.view.View;

import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class BuyReportDateRangeListener implements View.OnClickListener {
    final BuyReportActivity activity;
    final int type;

    BuyReportDateRangeListener(BuyReportActivity activity, int type) {

        this.activity = activity;
        this.type = type;
    }

    public final void onClick(View v) {
        // Both calendars are replaced with the current time first, so presets count from the click
        // and not from an earlier selection.
        activity.startCalendar = Calendar.getInstance();
        activity.endCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        switch (type) {
        default:
            break;

        case 1:
            activity.durationType = 0;
            BuyReportActivity.dateRangeMode = "0";
            sdf.format(new Date(activity.startCalendar.getTimeInMillis()));
            activity.dateChart.setDate(activity.startCalendar, activity.durationType);
            break;

        case 2:
            activity.durationType = 0;
            BuyReportActivity.dateRangeMode = "0";
            // Field 5 is Calendar.DATE, so both bounds move back one day.
            activity.startCalendar.add(5, -1);
            activity.endCalendar.add(5, -1);
            sdf.format(new Date(activity.startCalendar.getTimeInMillis()));
            activity.dateChart.setDate(activity.startCalendar, activity.durationType);
            break;

        case 3:
            activity.durationType = 1;
            BuyReportActivity.dateRangeMode = "0";
            // The day field's actual minimum and maximum give the month's first and last day, for
            // example 1 and 30 in a 30-day month.
            int firstDay = activity.startCalendar.getActualMinimum(5);
            int lastDay = activity.endCalendar.getActualMaximum(5);
            activity.startCalendar.set(5, firstDay);
            activity.endCalendar.set(5, lastDay);
            activity.dateChart.setDate(activity.startCalendar, activity.durationType);
            break;

        case 4:
            activity.durationType = 1;
            BuyReportActivity.dateRangeMode = "0";
            // Field 2 is Calendar.MONTH. Snapping to the month's bounds after the shift still
            // yields the whole previous month when the click falls on a day that month lacks, such
            // as the 31st.
            activity.startCalendar.add(2, -1);
            activity.endCalendar.add(2, -1);
            int monthFirstDay = activity.startCalendar.getActualMinimum(5);
            int monthLastDay = activity.endCalendar.getActualMaximum(5);
            activity.startCalendar.set(5, monthFirstDay);
            activity.endCalendar.set(5, monthLastDay);
            new SimpleDateFormat("yyyy-MM").format(new Date(activity.startCalendar.getTimeInMillis()));
            activity.dateChart.setDate(activity.startCalendar, activity.durationType);
            break;

        case 5:
            activity.durationType = 2;
            BuyReportActivity.dateRangeMode = "1";
            activity.dateChart.setCustomText("全部");
            break;

        case 6:
            BuyReportActivity.dateRangeMode = "0";
            Calendar startDate = activity.pickerPopup.getStartDate();
            Calendar endDate = activity.pickerPopup.getEndDate();
            String start = sdf.format(new Date(startDate.getTimeInMillis()));
            String end = sdf.format(new Date(endDate.getTimeInMillis()));
            // The range is accepted when FormatUtil.hasValue rejects either string or when start
            // sorts no later than end; zero-padded yyyy-MM-dd text sorts in the same order as the
            // dates.
            if (!FormatUtil.hasValue(start) || !FormatUtil.hasValue(end)
                    || start.compareTo(end) <= 0) {
                activity.startCalendar = startDate;
                activity.endCalendar = endDate;
                if (start.equals(end)) {
                    // 同一天
                    activity.durationType = 0;
                    activity.dateChart.setDate(activity.startCalendar, activity.durationType);
                } else {
                    // The previous-period and next-period listeners move only durationType 0 or 1,
                    // so a multi-day range stays fixed and is shown as start~end text.
                    activity.durationType = 2;
                    activity.dateChart.setCustomText(start + "~" + end);
                }
                break;
            }
            // A rejected range returns here with the popup still open, but the calendars have
            // already been reset to now and dateRangeMode set to "0".
            CommonUtils.showToast(activity, "起始时间不能大于结束时间");
            return;
        }
        activity.pickerPopup.dismiss();
        activity.confirmExit();
    }
}
