/*
 * Opens the three-button date popup on the one-day report, wires its buttons to date-select
 * listeners of types 1, 2 and 3, and seeds it with the activity's calendar. The popup is stored in
 * the shared dropDownPopup field so that other listeners can read its selected date or dismiss it.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.view.Gravity;
import android.view.View;

import com.obbedor.app.core.views.ThreeButtonDatePopupWindow;
import com.obbedor.wise.seller.R;

final class DatePickerClickListener implements android.view.View.OnClickListener {

	final OneDayReportActivity activity;

	DatePickerClickListener(OneDayReportActivity oneDayReportActivity) {
		activity = oneDayReportActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.dropDownPopup = new ThreeButtonDatePopupWindow(activity,OneDayReportActivity.createDateSelectListener(activity,1),
				OneDayReportActivity.createDateSelectListener(activity,2),
				OneDayReportActivity.createDateSelectListener(activity,3),
				activity.calendar);
		activity.dropDownPopup.showAtLocation((View) activity.findViewById(R.id.receOILayout), Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL, -10, -10);
		activity.closeButton.setVisibility(View.VISIBLE);
		OneDayReportActivity.showCloseButton(activity);
	}
}
