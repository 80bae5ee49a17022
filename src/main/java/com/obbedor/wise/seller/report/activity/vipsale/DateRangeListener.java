/*
 * Sets the report period when a range option is clicked. Each listener keeps one fixed range type.
 * On a click it resets the activity's start and end calendars, fills them in for that type, writes
 * a label into the reportDate view and sets the activity class's static timeMode. For a custom
 * range it takes its calendars from the activity's datePopup and checks their order first. Unless
 * that check fails, it then dismisses the popup and calls confirmExit on the activity.
 */
package com.obbedor.wise.seller.report.activity.vipsale;

import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class DateRangeListener implements View.OnClickListener
{
  /**
   * The activity whose startCalendar, endCalendar, datePopup and reportDate view this listener
   * reads and replaces.
   */
  final VipSaleReportActivity activity;
  // 1 today, 2 yesterday, 3 this month, 4 last month, 5 all time, 6 custom range
  final int rangeType;

  DateRangeListener(VipSaleReportActivity activity, int rangeType)
  {
    this.activity = activity;
    this.rangeType = rangeType;
  }

  @Override
  public final void onClick(View view)
  {
    // Both calendars are reset to the current time on every click, so each range is worked out
    // from now. Case 6 replaces them with the popup's calendars, or puts the old ones back when
    // it rejects the range.
    Calendar previousStart = this.activity.startCalendar, previousEnd = this.activity.endCalendar;
    this.activity.startCalendar = Calendar.getInstance();
    this.activity.endCalendar = Calendar.getInstance();
    TextView dateText = (TextView)this.activity.findViewById(R.id.reportDate);
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String todayText;
    switch (this.rangeType)
    {
    case 1:
      // timeMode is static, so the last range clicked sets it for every instance of the activity.
      // "0" marks a dated range and "1" marks all time.
      VipSaleReportActivity.timeMode = "0";
      todayText = dateFormat.format(new Date(this.activity.startCalendar.getTimeInMillis()));
      dateText.setText("今日(" + todayText + ")");
      break;
    case 2:
      VipSaleReportActivity.timeMode = "0";
      // Field 5 is Calendar.DATE. Both calendars move back one day to the same instant, keeping
      // the current time of day.
      this.activity.startCalendar.add(5, -1);
      this.activity.endCalendar.add(5, -1);
      String yesterdayText = dateFormat.format(new Date(this.activity.startCalendar.getTimeInMillis()));
      dateText.setText("昨日（" + yesterdayText + "）");
      break;
    case 3:
      VipSaleReportActivity.timeMode = "0";
      int firstDay = this.activity.startCalendar.getActualMinimum(5);
      int lastDay = this.activity.endCalendar.getActualMaximum(5);
      // For the date field these give 1 and the real length of the month, such as 30 or 31, or 28
      // or 29 in February. The time of day stays as it was.
      this.activity.startCalendar.set(5, firstDay);
      this.activity.endCalendar.set(5, lastDay);
      // Field 1 is YEAR and field 2 is MONTH, which counts from 0, so a month value of 0 is shown
      // as 1月.
      dateText.setText("本月（" + this.activity.startCalendar.get(1) + "年" + (1 + this.activity.startCalendar.get(2)) + "月）");
      break;
    case 4:
      VipSaleReportActivity.timeMode = "0";
      // Going back one month from the 31st clamps to the last day of the shorter month. The day is
      // then reset to the first and last day anyway.
      this.activity.startCalendar.add(2, -1);
      this.activity.endCalendar.add(2, -1);
      int prevFirstDay = this.activity.startCalendar.getActualMinimum(5);
      int prevLastDay = this.activity.endCalendar.getActualMaximum(5);
      this.activity.startCalendar.set(5, prevFirstDay);
      this.activity.endCalendar.set(5, prevLastDay);
      new SimpleDateFormat("yyyy-MM").format(new Date(this.activity.startCalendar.getTimeInMillis()));
      dateText.setText("上个月（" + this.activity.startCalendar.get(1) + "年" + (1 + this.activity.startCalendar.get(2)) + "月）");
      break;
    case 5:
      VipSaleReportActivity.timeMode = "1";
      dateText.setText("全部时间");
      break;
    case 6:
      this.activity.startCalendar = this.activity.datePopup.getStartDate();
      this.activity.endCalendar = this.activity.datePopup.getEndDate();
      Date startDate = new Date(this.activity.startCalendar.getTimeInMillis());
      Date endDate = new Date(this.activity.endCalendar.getTimeInMillis());
      String startText = dateFormat.format(startDate);
      String endText = dateFormat.format(endDate);
      // Fixed-width yyyy-MM-dd strings sort in the same order as their dates. Returning here
      // leaves the popup open so the range can be corrected, and the period as it was.
      if ((FormatUtil.hasValue(startText)) && (FormatUtil.hasValue(endText)) && (startText.compareTo(endText) > 0))
      {
        CommonUtils.showToast(this.activity, "起始时间不能大于结束时间");
        this.activity.startCalendar = previousStart;
        this.activity.endCalendar = previousEnd;
        return;
      }
      VipSaleReportActivity.timeMode = "0";
      // A one-day range that matches today or yesterday gets that label. Any other single day
      // shows only its date.
      if (startText.equals(endText))
      {
        Calendar now = Calendar.getInstance();
        String nowText = dateFormat.format(new Date(now.getTimeInMillis()));
        if (startText.equals(nowText))
        {
          startText = "今日（" + nowText + "）";
        }
        else
        {
          now.add(5, -1);
          String previousDayText = dateFormat.format(new Date(now.getTimeInMillis()));
          if (startText.equals(previousDayText))
            startText = "昨日（" + previousDayText + "）";
        }
      }
      else
      {
        startText = startText + "~" + endText;
      }
      dateText.setText(startText);
      break;
    default:
      break;
    }
    // This is reached by every case except a rejected custom range. That includes an unknown
    // rangeType, which leaves timeMode unchanged.
    this.activity.datePopup.dismiss();
    this.activity.confirmExit();
  }
}
