/*
 * Keeps the day wheel of a SingleDatePicker sized to the month chosen on its month wheel, reading
 * the year wheel only when the month is February.
 */
package com.obbedor.wise.seller.report.views;

import com.obbedor.app.core.callback.StatusCallback;
import com.obbedor.wise.seller.report.adapter.NumberRange;

import java.util.List;

final class MonthWheelListener implements StatusCallback {
	final SingleDatePicker picker;
	final List longMonths;
	final List shortMonths;

	MonthWheelListener(SingleDatePicker picker, List longMonths,
			List shortMonths) {
		this.picker = picker;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}

	@Override
	public final void onStatus(int status) {
		// The zero-based month index plus one is compared as a String, because the month lists
		// hold strings, e.g. status 10 gives "11", a 30-day month.
		String curr = String
				.valueOf((status + 1));
		if (longMonths.contains(curr)) {
			picker.dayWheel.setAdapter(new NumberRange(1, 31, (byte) 0));
		} else if (shortMonths.contains(curr)) {
			picker.dayWheel.setAdapter(new NumberRange(1, 30, (byte) 0));

		} else {
			// 闰年
			if (((picker.yearWheel.getCurrentItem() + SingleDatePicker.minYear) % 4 == 0 && (picker.yearWheel
					.getCurrentItem() + SingleDatePicker.minYear) % 100 != 0)
					|| ((picker.yearWheel.getCurrentItem() + SingleDatePicker.minYear) % 400 == 0)) {
				// February only: year index 26 gives 2016, divisible by 4 and not by 100, so 29
				// days.
				picker.dayWheel.setAdapter(new NumberRange(1, 29, (byte) 0));
			} else {
				picker.dayWheel.setAdapter(new NumberRange(1, 28, (byte) 0));
			}
		}

	}
}
