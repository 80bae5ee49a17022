/*
 * Applies one choice from the date-range popup, keyed by the periodType code given in
 * DatePickerOpenListener. Each case sets reportType (0 by day, 1 by month, 2 for everything else),
 * the static dateType, the activity's calendars and the chart label. The popup is then dismissed
 * and queryReport reloads. The reportType set here decides how NextPeriodClickListener and
 * PreviousPeriodClickListener step the dates later.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.view.View;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class PeriodSelectClickListener implements View.OnClickListener
{
    final SaleReportActivity activity;
    final int periodType;

    PeriodSelectClickListener(SaleReportActivity salereportactivity,int periodType)
    {
        activity = salereportactivity;
        this.periodType = periodType;
    }

    public final void onClick(View v)
    {
    	// Both calendars are reset to now before every case except 6, which sets them once the
    	// range is accepted.
    	if (periodType != 6) {
    		activity.startCalendar = Calendar.getInstance();
    		activity.endCalendar = Calendar.getInstance();
    	}
        switch (periodType) {
		// The calendars are left at the current instant, and they are two separate instances, so
		// start and end are not the same object.
		case 1: {// 当天
			activity.reportType = 0;// 按日展示
			SaleReportActivity.dateType = "0";
			Date startDate = new Date(activity.startCalendar.getTimeInMillis());
			new SimpleDateFormat("yyyy-MM-dd").format(startDate);
			activity.dateChart.setDate(activity.startCalendar, activity.reportType);
		}
			break;
		case 2: {// 昨天
			activity.reportType = 0;// 按日展示
			SaleReportActivity.dateType = "0";
			// Example: on Mar 1 both calendars move back to the last day of February, keeping the
			// current time of day.
			activity.startCalendar.add(Calendar.DAY_OF_MONTH, -1);
			activity.endCalendar.add(Calendar.DAY_OF_MONTH, -1);
			Date startDate = new Date(activity.startCalendar.getTimeInMillis());
			new SimpleDateFormat("yyyy-MM-dd").format(startDate);
			activity.dateChart.setDate(activity.startCalendar, activity.reportType);
		}
			break;
		case 3: {// 本月
			activity.reportType = 1;// 按月展示
			SaleReportActivity.dateType = "0";
			// Example: in February 2024, minDay is 1 and maxDay is 29, giving Feb 1 to Feb 29 with
			// the current time of day kept.
			int minDay = activity.startCalendar
					.getActualMinimum(Calendar.DATE);
			int maxDay = activity.endCalendar
					.getActualMaximum(Calendar.DATE);
			activity.startCalendar.set(Calendar.DAY_OF_MONTH, minDay);
			activity.endCalendar.set(Calendar.DAY_OF_MONTH, maxDay);

			activity.dateChart.setDate(activity.startCalendar, activity.reportType);
		}
			break;
		case 4: {// 上一月
			activity.reportType = 1;// 按月展示
			SaleReportActivity.dateType = "0";
			// Calendar.add clamps the day. Example: Mar 31, 2024 minus one month is Feb 29, which
			// is then reset to the range Feb 1 to Feb 29.
			activity.startCalendar.add(Calendar.MONTH, -1);
			activity.endCalendar.add(Calendar.MONTH, -1);
			int minDay = activity.startCalendar
					.getActualMinimum(Calendar.DATE);
			int maxDay = activity.endCalendar
					.getActualMaximum(Calendar.DATE);
			activity.startCalendar.set(Calendar.DAY_OF_MONTH, minDay);
			activity.endCalendar.set(Calendar.DAY_OF_MONTH, maxDay);

			Date startDate = new Date(activity.startCalendar.getTimeInMillis());
			SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
			month.format(startDate);

			activity.dateChart.setDate(activity.startCalendar, activity.reportType);
		}
			break;
		case 5: {// 全部
			activity.reportType = 2;// 按全部展示
			// This is the only case that sets dateType to "1". The calendars stay at now, and
			// reportType 2 makes the next/previous buttons leave the dates unchanged.
			SaleReportActivity.dateType = "1";
			activity.dateChart.setCustomText("全部");

		}
			break;
		case 6: {// 确定

			// The popup's Calendar objects are adopted directly as the activity's calendars
			// further down.
			Calendar start = activity.menuPopup.getStartDate();
			Calendar end = activity.menuPopup.getEndDate();

			Date d_start = new Date(start.getTimeInMillis());
			Date d_end = new Date(end.getTimeInMillis());

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String startText = format.format(d_start);
			String endText = format.format(d_end);

			// The check compares fixed-width yyyy-MM-dd strings, which sort like the dates
			// themselves, and time of day is ignored. Example: "2024-03-05" against "2024-02-28"
			// gives a result above 0, so the toast is shown.
			if (FormatUtil.hasValue(startText)
					&& FormatUtil.hasValue(endText)
					&& startText.compareTo(endText) > 0) {
				CommonUtils.showToast(activity, "起始时间不能大于结束时间");
				// On this return the popup stays open, no reload happens and the calendars and
				// dateType keep their previous period.
				return;
			}
			SaleReportActivity.dateType = "0";
			activity.startCalendar = start;
			activity.endCalendar = end;
			// A single day switches to day mode so stepping works by day. Any other range uses
			// reportType 2 with a "start~end" label, which stepping leaves unchanged.
			if (startText.equals(endText)) {
				activity.reportType = 0;// 按日展示
				activity.dateChart.setDate(activity.startCalendar, activity.reportType);
			} else {
				activity.reportType = 2;// 按全部展示
				activity.dateChart.setCustomText(startText + "~" + endText);
			}
		}
			break;
		}

		// Reached by every case except a rejected custom range.
		activity.menuPopup.dismiss();
		activity.queryReport();
    }
}
