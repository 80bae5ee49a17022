/*
 * Resizes the day wheel of a SingleDatePicker when the year changes. Only February's length
 * depends on the year.
 */
package com.obbedor.wise.seller.report.views;

import com.obbedor.app.core.callback.StatusCallback;
import com.obbedor.wise.seller.report.adapter.NumberRange;

import java.util.List;

final class YearWheelListener implements StatusCallback {
	final SingleDatePicker picker;
	final List longMonths;
	final List shortMonths;

	YearWheelListener(SingleDatePicker picker, List longMonths, List shortMonths) {
		this.picker = picker;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}

	@Override
	public final void onStatus(int status) {
		// status is the new year index offset by minYear. Index 10 gives 2000, which is divisible
		// by 400, so February gets 29 days.
		int year = SingleDatePicker.minYear + status;
		if (longMonths.contains(String.valueOf(picker.monthWheel
				.getCurrentItem() + 1))) {
			// The current month index plus one is compared as a String, since the lists hold
			// strings.
			picker.dayWheel.setAdapter(new NumberRange(1, 31, (byte) 0));
		} else if (shortMonths.contains(String.valueOf(picker.monthWheel
				.getCurrentItem() + 1))) {
			picker.dayWheel.setAdapter(new NumberRange(1, 30, (byte) 0));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				picker.dayWheel.setAdapter(new NumberRange(1, 29, (byte) 0));
			} else {
				picker.dayWheel.setAdapter(new NumberRange(1, 28, (byte) 0));
			}
		}
	}
}
