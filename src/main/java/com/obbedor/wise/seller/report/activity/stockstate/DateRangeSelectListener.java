/*
 * Applies one date-range choice from the popup to the stock state screen. The action type picks
 * the case: 1 today, 2 yesterday, 3 this month, 4 last month, 5 all time, 6 custom. Each case sets
 * the activity's start and end calendars and its isAllTime flag, and writes a label into
 * StatisticsTime. After any successful choice the popup closes and confirmExit runs; a custom
 * range whose start is after its end stops early instead.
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

final class DateRangeSelectListener implements View.OnClickListener {

    final StockStateActivity activity;

    /**
     * Fixed when the listener is built, so one instance serves exactly one popup item.
     */
    final int actionType;

    DateRangeSelectListener(StockStateActivity activity, int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    public void onClick(View v) {
        // Both calendars start from the current moment; each case only moves the day or month, so
        // the time of day stays the current time.
        activity.startCalendar = Calendar.getInstance();
        activity.endCalendar = Calendar.getInstance();
        TextView tv = (TextView) activity.findViewById(R.id.StatisticsTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        switch (actionType) {
            case 1://今日
                // "0" marks a bounded range and "1" the all-time view; cases 1 to 4 and 6 set "0".
                activity.isAllTime = "0";
                tv.setText("今日(" + sdf.format(new Date(activity.startCalendar.getTimeInMillis())) + ")");
                break;
            case 2://昨日
                activity.isAllTime = "0";
                // Moves both ends back one day, so the range is the single day before today.
                activity.startCalendar.add(Calendar.DATE, -1);
                activity.endCalendar.add(Calendar.DATE, -1);
                tv.setText("昨日（" + sdf.format(new Date(activity.startCalendar.getTimeInMillis())) + "）");
                break;
            case 3://本月
                activity.isAllTime = "0";
                // Sets the start to day 1 and the end to the month's real last day. Example: in
                // February 2024 the end becomes the 29th.
                int leastDate = activity.startCalendar.getActualMinimum(Calendar.DATE);
                int maxDate = activity.endCalendar.getActualMaximum(Calendar.DATE);
                activity.startCalendar.set(Calendar.DATE, leastDate);
                activity.endCalendar.set(Calendar.DATE, maxDate);
                tv.setText("本月（" + activity.startCalendar.get(Calendar.YEAR) + "年" + (activity.startCalendar.get(Calendar.MONTH) + 1) + "月）");
                break;
            case 4://上个月
                activity.isAllTime = "0";
                // Calendar.add clamps the day when the earlier month is shorter. Example: from 31
                // March 2024 both become 29 February, then the start is set to the 1st and the end
                // to the 29th.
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
                // Only this case sets "1"; the calendars keep the current moment.
                activity.isAllTime = "1";
                tv.setText("全部时间（当前库存）");
                break;
            case 6://自定义
                activity.isAllTime = "0";
                // Replaces the fresh calendars with the dates chosen in the popup's own pickers.
                activity.startCalendar = activity.popupWindow.getStartDate();
                activity.endCalendar = activity.popupWindow.getEndDate();
                Date beginTime = new Date(activity.startCalendar.getTimeInMillis());
                Date endTime = new Date(activity.endCalendar.getTimeInMillis());
                String begin = sdf.format(beginTime);
                String end = sdf.format(endTime);
                // Works as a date check because zero-padded yyyy-MM-dd strings sort in date order.
                // Example: "2024-03-05" compared with "2024-02-28" is greater, so a toast is
                // shown.
                if (FormatUtil.hasValue(begin) && FormatUtil.hasValue(end)
                        && begin.compareTo(end) > 0) {
                    CommonUtils.showToast(activity, "起始时间不能大于结束时间");
                    // Leaves before dismiss() and confirmExit(), so the popup stays open for
                    // correction. The calendars have already been replaced by this point.
                    return;
                }
                // A one-day range is labelled as today or yesterday when it matches; any other
                // single day keeps the plain date as its label.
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
                    // A multi-day range is shown as "start~end", for example
                    // "2024-03-01~2024-03-15".
                    begin += "~" + end;
                }
                tv.setText(begin);
                break;

        }
        activity.popupWindow.dismiss();
        activity.confirmExit();
    }

}
