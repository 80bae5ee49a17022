/*
 * Handles a tap on one period option in the date filter popup. It resets the activity's start and
 * end calendars, shifts or replaces them for the chosen period, and sets the activity's
 * reportType, the static reportDateMode and the chart's label. Then it dismisses the popup and
 * reruns the report query. The period is fixed by filterType when the listener is built. The
 * fields it writes are the ones EmployeeItemClickListener later reads to build date extras. A
 * custom range whose start is after its end returns early, so the popup stays open and no query
 * runs.
 */
package com.obbedor.wise.seller.report.activity.employeesale;

import android.view.View;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class DateRangeClickListener implements View.OnClickListener {
    final EmployeeSaleReportActivity activity;
    /**
     * Chosen once per popup row. A value outside the switch's cases matches nothing, but the
     * calendars are still reset to now and the query still runs with the previous reportType.
     */
    final int filterType;

    DateRangeClickListener(EmployeeSaleReportActivity activity, int filterType) {
        this.activity = activity;
        this.filterType = filterType;
    }


    @Override
    public final void onClick(View arg0) {
        /******* 选择日期 **********/
        // Both calendars restart from now on every click, so each case applies its offsets from
        // the current date, not from the previous selection. A custom range (6) keeps them until
        // it passes the check, so a rejected range leaves the period as it was.
        if (filterType != 6) {
            activity.startCalendar = Calendar.getInstance();
            activity.endCalendar = Calendar.getInstance();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // 1 今天, 2 昨天, 3 本月, 4 上月, 5 全部, 6 自定义范围
        switch(filterType){
            case 1:
                activity.reportType = 0;
                EmployeeSaleReportActivity.reportDateMode = "0";
                sdf.format(new Date(activity.startCalendar.getTimeInMillis()));
                activity.dateChart.setDate(activity.startCalendar, activity.reportType);
                break;
            case 2:
                activity.reportType = 0;
                EmployeeSaleReportActivity.reportDateMode = "0";
                // Both ends move back by one day, so the range is yesterday on its own, with the
                // time of day kept from now.
                activity.startCalendar.add(Calendar.DATE, -1);
                activity.endCalendar.add(Calendar.DATE, -1);
                sdf.format(new Date(activity.startCalendar.getTimeInMillis()));
                activity.dateChart.setDate(activity.startCalendar, activity.reportType);
                break;
            case 3:
                activity.reportType = 1;
                EmployeeSaleReportActivity.reportDateMode = "0";
                // Both calendars sit in the current month, so this gives day 1 and the month's
                // real last day, for example 30 in a 30-day month.
                int firstDay = activity.startCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                int lastDay = activity.endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                activity.startCalendar.set(Calendar.DAY_OF_MONTH, firstDay);
                activity.endCalendar.set(Calendar.DAY_OF_MONTH, lastDay);

                activity.dateChart.setDate(activity.startCalendar, activity.reportType);
                break;
            case 4:
                activity.reportType = 1;
                EmployeeSaleReportActivity.reportDateMode = "0";

                // The month is shifted before the last day is read, so the maximum belongs to the
                // previous month. From day 31 of a 31-day month, add(MONTH, -1) clamps the day to
                // 28 or 29 in a short month, and lastDay1 then reads that same month's maximum.
                activity.startCalendar.add(Calendar.MONTH, -1);
                activity.endCalendar.add(Calendar.MONTH, -1);
                int firstDay1 = activity.startCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                int lastDay1 = activity.endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                activity.startCalendar.set(Calendar.DAY_OF_MONTH, firstDay1);
                activity.endCalendar.set(Calendar.DAY_OF_MONTH, lastDay1);
                sdf = new SimpleDateFormat("yyyy-MM");
                sdf.format(new Date(activity.startCalendar.getTimeInMillis()));
                activity.dateChart.setDate(activity.startCalendar, activity.reportType);
                break;
            case 5:
                // Calendars stay at now and the label becomes fixed text. Mode "1" makes the item
                // listener send empty start and end dates.
                activity.reportType = 2;
                EmployeeSaleReportActivity.reportDateMode = "1";
                activity.dateChart.setCustomText("全部");
                break;
            case 6:
                Calendar startDate = activity.filterPopup.getStartDate();
                Calendar endDate = activity.filterPopup.getEndDate();

                Date date1 = new Date(startDate.getTimeInMillis());
                Date date2 = new Date(endDate.getTimeInMillis());

                String startDate_ = sdf.format(date1);
                String endDate_ = sdf.format(date2);

                // Both strings are fixed-width, zero-padded yyyy-MM-dd values, so string order
                // matches calendar order by day. Times within the same day are never compared.
                if(FormatUtil.hasValue(startDate_) &&  FormatUtil.hasValue(endDate_)
                        && (startDate_.compareTo(endDate_) > 0)){
                    CommonUtils.showToast(activity, "起始时间不能大于结束时间");
                    return;
                }

                EmployeeSaleReportActivity.reportDateMode = "0";
                // The popup's own calendar objects become the activity's range. This only happens
                // after the order check has passed.
                activity.startCalendar = startDate;
                activity.endCalendar = endDate;

                // A one-day custom range is drawn like a single day with type 0. A longer range
                // falls back to type 2 and shows "start~end" as text.
                if(startDate_.equals(endDate_)){
                    activity.reportType = 0;
                    activity.dateChart.setDate(activity.startCalendar,activity.reportType);
                }else{
                    activity.reportType = 2;
                    activity.dateChart.setCustomText(startDate_ + "~" + endDate_);
                }

                break;
        }

        // Reached by every case except a rejected custom range, which returns before this point.
        activity.filterPopup.dismiss();
        activity.queryReportData();

    }
}
