/*
 * Applies the date range chosen in the profit report's filter popup to the activity that owns it.
 * Each listener is fixed to one popup entry by its type. For presets it resets the activity's
 * start and end calendars to now and moves them to the chosen day or month. For a custom range it
 * takes both calendars from the popup's pickers. It then writes reportType and the shared static
 * dateFilterMode, updates the date chart, and, unless a custom range is rejected, closes the popup
 * and calls the activity's confirmExit.
 */
package com.obbedor.wise.seller.report.activity.profit;

import android.view.View;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class DateRangeClickListener implements View.OnClickListener {
    final ProfitReportActivity activity;
    /**
     * Selects the branch in onClick: 1 today, 2 yesterday, 3 this month, 4 last month, 5 all, 6
     * the popup's custom pickers. Any other value matches no case, but it still resets the dates,
     * dismisses the popup and calls confirmExit.
     */
    final int type;

    DateRangeClickListener(ProfitReportActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        // 自定义时段不合法时保留原时段，故不先重置
        if (type != 6) {
            // Both calendars start from the current instant, so the preset ranges keep the current
            // time of day and only their day or month fields move.
            activity.startDate = Calendar.getInstance();
            activity.endDate = Calendar.getInstance();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        switch (type) {
            // 今天
            case 1:
                activity.reportType = 0;
                ProfitReportActivity.dateFilterMode = "0";
                formatter.format(new Date(activity.startDate.getTimeInMillis()));
                activity.dateChart.setDate(activity.startDate, activity.reportType);

                break;
            // 昨天
            case 2:
                activity.reportType = 0;
                ProfitReportActivity.dateFilterMode = "0";
                // Yesterday is the same single day in both calendars, so the chart is set with
                // reportType 0, just like today.
                activity.startDate.add(Calendar.DATE, -1);
                activity.endDate.add(Calendar.DATE, -1);
                formatter.format(new Date(activity.startDate.getTimeInMillis()));
                activity.dateChart.setDate(activity.startDate, activity.reportType);

                break;
            // 本月
            case 3: {
                activity.reportType = 1;
                ProfitReportActivity.dateFilterMode = "0";

                // For a 30-day month, start is 1 and end is 30, so the range covers the whole
                // current month, not only the days up to today.
                int start = activity.startDate.getActualMinimum(Calendar.DAY_OF_MONTH);
                int end = activity.endDate.getActualMaximum(Calendar.DAY_OF_MONTH);

                activity.startDate.set(Calendar.DAY_OF_MONTH, start);
                activity.endDate.set(Calendar.DAY_OF_MONTH, end);
                activity.dateChart.setDate(activity.startDate, activity.reportType);

                break;
            }
            // 上月
            case 4: {
                activity.reportType = 1;
                ProfitReportActivity.dateFilterMode = "0";
                // Stepping back a month first lets Calendar clamp the day, so day 31 moved into a
                // 30-day month becomes day 30. The min and max below then span that whole earlier
                // month.
                activity.startDate.add(Calendar.MONTH, -1);
                activity.endDate.add(Calendar.MONTH, -1);

                int start = activity.startDate.getActualMinimum(Calendar.DAY_OF_MONTH);
                int end = activity.endDate.getActualMaximum(Calendar.DAY_OF_MONTH);

                activity.startDate.set(Calendar.DAY_OF_MONTH, start);
                activity.endDate.set(Calendar.DAY_OF_MONTH, end);

                new SimpleDateFormat("yyyy-MM").format(new Date(activity.startDate.getTimeInMillis()));
                activity.dateChart.setDate(activity.startDate, activity.reportType);
                break;
            }
            // 全部
            case 5:
                activity.reportType = 2;
                // Only this case sets the filter mode to "1". The calendars reset above stay at
                // today and are not shown on the chart.
                ProfitReportActivity.dateFilterMode = "1";
                activity.dateChart.setCustomText("全部");

                break;
            // 自定义时段
            case 6: {
                Calendar startDate = activity.popupWindow.getStartDate();
                Calendar endDate = activity.popupWindow.getEndDate();
                Date sDate = new Date(startDate.getTimeInMillis());
                Date eDate = new Date(endDate.getTimeInMillis());
                String sTime = formatter.format(sDate);
                String eTime = formatter.format(eDate);

                // yyyy-MM-dd strings compare in date order, so a larger start string means the
                // start day is after the end day. On that error the method returns before the
                // dates are taken, so the popup stays open and confirmExit is not called.
                if (FormatUtil.hasValue(sTime) && FormatUtil.hasValue(eTime)) {
                    if (sTime.compareTo(eTime) > 0) {
                        CommonUtils.showToast(activity, "起始时间不能大于结束时间");
                        return;
                    }
                }

                ProfitReportActivity.dateFilterMode = "0";
                activity.startDate = startDate;
                activity.endDate = endDate;

                // 如果开始时间和结束时间相同
                if (sTime.equals(eTime)) {
                    activity.reportType = 0;
                    activity.dateChart.setDate(activity.startDate, activity.reportType);
                } else {
                    activity.reportType = 2;
                    activity.dateChart.setCustomText(sTime + "~" + eTime);
                }
                break;
            }
        }

        // Reached by every path except the rejected custom range.
        activity.popupWindow.dismiss();
        activity.confirmExit();
    }
}
