/*
 * Turns a date chosen in a DatePickerDialog into text for a DropDownView, with precision set by
 * its dateType. "year" gives the year and "month" gives year-month; any other value, including
 * null, gives year-month-day.
 */
package com.obbedor.app.core.views;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * DropDownPopupWindow日期控件选择监听
 */
 final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

	DatePickerListener(DropDownView view) {
		dropDownView = view;
	}

	public final void onDateSet(DatePicker dp, int year, int month,
			int dayOfMonth) {
		// DatePicker months are zero-based; after the shift both parts are padded to two digits,
		// so month 2 becomes "03".
		month = month + 1;
		String monthStr = String.valueOf(month);
		String dayOfMonthStr = String.valueOf(dayOfMonth);
		if (month < 10) {
			monthStr = "0" + month;
		}
		if (dayOfMonth < 10) {
			dayOfMonthStr = "0" + dayOfMonth;
		}

		if ("year".equals(dropDownView.dateType)) {
			dropDownView.setValue(year + "");
		} else if ("month".equals(dropDownView.dateType)) {
			dropDownView.setValue(year + "-" + monthStr);
		} else {
			dropDownView
					.setValue(year + "-" + monthStr + "-" + dayOfMonthStr);
		}

	}
	
	final DropDownView dropDownView;
}
