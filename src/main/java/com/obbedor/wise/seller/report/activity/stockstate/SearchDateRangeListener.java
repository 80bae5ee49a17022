/*
 * Applies one date-range choice from the popup to the stock search screen, using the same logic as
 * the stock state listener. Action types 1 to 6 mean today, yesterday, this month, last month, all
 * time and custom. Each sets the activity's start and end calendars, its isAllTime flag and the
 * StatisticsTime label. A valid choice then closes the popup and calls confirmExit; an inverted
 * custom range shows a toast and returns early.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class SearchDateRangeListener implements View.OnClickListener {

    final StockStateSearchActivity activity;

    /**
     * Chosen when the listener is created and fixed afterwards, so each popup item needs its own
     * instance.
     */
    final int actionType;

    SearchDateRangeListener(StockStateSearchActivity activity, int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    public void onClick(View v) {
        // Fresh calendars at the current moment; the cases below shift only the day or month,
        // leaving the current time of day in both.
        activity.startCalendar = Calendar.getInstance();
        activity.endCalendar = Calendar.getInstance();
        TextView tv = (TextView) activity.findViewById(R.id.StatisticsTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        switch (actionType) {
            case 1://今日
                // isAllTime holds "0" for a bounded range; only case 5 sets "1".
                activity.isAllTime = "0";
                tv.setText("今日(" + sdf.format(new Date(activity.startCalendar.getTimeInMillis())) + ")");
                break;
            case 2://昨日
                activity.isAllTime = "0";
                // Both ends move back one day, giving yesterday as a one-day range.
                activity.startCalendar.add(Calendar.DATE, -1);
                activity.endCalendar.add(Calendar.DATE, -1);
                tv.setText("昨日（" + sdf.format(new Date(activity.startCalendar.getTimeInMillis())) + "）");
                break;
            case 3://本月
                activity.isAllTime = "0";
                // The start goes to day 1 and the end to the actual last day. Example: in April
                // the end becomes the 30th.
                int leastDate = activity.startCalendar.getActualMinimum(Calendar.DATE);
                int maxDate = activity.endCalendar.getActualMaximum(Calendar.DATE);
                activity.startCalendar.set(Calendar.DATE, leastDate);
                activity.endCalendar.set(Calendar.DATE, maxDate);
                tv.setText("本月（" + activity.startCalendar.get(Calendar.YEAR) + "年" + (activity.startCalendar.get(Calendar.MONTH) + 1) + "月）");
                break;
            case 4://上个月
                activity.isAllTime = "0";
                // Stepping back a month clamps the day. Example: 31 May becomes 30 April before
                // the start is set to the 1st and the end to the 30th.
                activity.startCalendar.add(Calendar.MONTH, -1);
                activity.endCalendar.add(Calendar.MONTH, -1);
                int min = activity.startCalendar.getActualMinimum(Calendar.DATE);
                int max = activity.endCalendar.getActualMaximum(Calendar.DATE);
                activity.startCalendar.set(Calendar.DATE, min);
                activity.endCalendar.set(Calendar.DATE, max);
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
                String bunDate = dateFormat.format(new Date(activity.startCalendar.getTimeInMillis()));
                tv.setText("上个月（" + activity.startCalendar.get(Calendar.YEAR) +
                        "年" + (activity.startCalendar.get(Calendar.MONTH) + 1) + "月）");
                break;
            case 5://全部时间
                // All time leaves both calendars at now and relies on the flag alone.
                activity.isAllTime = "1";
                tv.setText("全部时间（当前库存）");
                break;
            case 6://自定义
                activity.isAllTime = "0";
                // Takes the calendars picked inside the popup, discarding the ones created above.
                activity.startCalendar = activity.popupWindow.getStartDate();
                activity.endCalendar = activity.popupWindow.getEndDate();
                Date beginTime = new Date(activity.startCalendar.getTimeInMillis());
                Date endTime = new Date(activity.endCalendar.getTimeInMillis());
                String begin = sdf.format(beginTime);
                String end = sdf.format(endTime);
                // String order matches date order because the format is fixed-width. Example:
                // "2024-01-10" after "2024-01-09" means start is later, so the range is rejected.
                if (FormatUtil.hasValue(begin) && FormatUtil.hasValue(end)
                        && begin.compareTo(end) > 0) {
                    CommonUtils.showToast(activity, "起始时间不能大于结束时间");
                    // Returning here skips dismiss() and confirmExit(), so the popup stays open;
                    // the activity's calendars already hold the rejected dates.
                    return;
                }
                // One-day ranges matching today or yesterday get the matching label; other single
                // days show just the date.
                if (begin.equals(end)) {
                    Calendar currPeriod = Calendar.getInstance();
                    Date date4 = new Date(currPeriod.getTimeInMillis());
                    String end2 = sdf.format(date4);
                    if (begin.equals(end2)) {
                        begin = "今日（" + end2 + "）";
                    } else {
                        currPeriod.add(Calendar.DATE, -1);
                        Date date5 = new Date(currPeriod.getTimeInMillis());
                        String end3 = sdf.format(date5);
                        if (begin.equals(end3)) {
                            begin = "昨日（" + end3 + "）";
                        }
                    }
                } else {
                    // Different days are joined as "start~end".
                    begin += "~" + end;
                }
                tv.setText(begin);
                break;

        }
        activity.popupWindow.dismiss();
        activity.confirmExit();
    }

}
