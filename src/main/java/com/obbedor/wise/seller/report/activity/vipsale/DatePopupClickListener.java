/*
 * Opens the report screen's date range popup on click. The popup is built once, on the first
 * click, from the activity's startCalendar and endCalendar. It is kept in the activity's datePopup
 * field, so later clicks and the back key act on the same window.
 */
package com.obbedor.wise.seller.report.activity.vipsale;

import android.view.Gravity;
import android.view.View;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.wise.seller.R;

/*
 * 日期弹出窗点击事件
 */
final class DatePopupClickListener implements View.OnClickListener {
	
	/**
	 * Owning report screen; its datePopup field holds the single popup instance.
	 */
	final VipSaleReportActivity activity;
	
    DatePopupClickListener(VipSaleReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The popup and its six button listeners are built once and reused. Codes 1 to 6 map to
        // the popup's today, yesterday, this month, last month, all and confirm buttons, in which
        // these ids sit.
        if (activity.datePopup == null) {
            activity.datePopup = new DateRangePopupWindow(activity, activity.startCalendar, activity.endCalendar);
            // Going by the ids, codes 1 to 6 go in order to the this-month, last-month,
            // month-range, date-range, OK and cancel buttons of the popup's content view.
            activity.datePopup.contentView.findViewById(R.id.thisMonthBtn).setOnClickListener(new DateRangeListener(activity, 1));
            activity.datePopup.contentView.findViewById(R.id.lastMonthBtn).setOnClickListener(new DateRangeListener(activity, 2));
            activity.datePopup.contentView.findViewById(R.id.selectMonthRangeBtn).setOnClickListener(new DateRangeListener(activity, 3));
            activity.datePopup.contentView.findViewById(R.id.selectDateRangeBtn).setOnClickListener(new DateRangeListener(activity, 4));
            activity.datePopup.contentView.findViewById(R.id.btnOk).setOnClickListener(new DateRangeListener(activity, 5));
            activity.datePopup.contentView.findViewById(R.id.btnCancel).setOnClickListener(new DateRangeListener(activity, 6));
        }

        // A popup that is already showing is dismissed first, so a repeat click reopens it at the
        // top of rootLayout.
        if(activity.datePopup.isShowing())
        {
        	activity.datePopup.dismiss();
        }
        activity.datePopup.showAtLocation((View) activity.findViewById(R.id.rootLayout), Gravity.TOP, 0, -20);
        LogUtil.error("selectStartEndTimePopup", "selectStartEndTimePopup");
    }
}
