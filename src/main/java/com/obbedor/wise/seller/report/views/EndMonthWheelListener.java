/*
 * Keeps the end day wheel of a RangeDatePicker sized to the month picked on its end month wheel,
 * and reads the end year wheel only when that month is February.
 */
package com.obbedor.wise.seller.report.views;

import com.obbedor.app.core.callback.StatusCallback;
import com.obbedor.wise.seller.report.adapter.NumberRange;

import java.util.List;

final class EndMonthWheelListener implements StatusCallback {
	final RangeDatePicker picker;
	final List longMonths;
	final List shortMonths;

	EndMonthWheelListener(RangeDatePicker picker, List longMonths,
			List shortMonths) {
		this.picker = picker;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}

	@Override
	public final void onStatus(int status) {
		// status is the zero-based month index, so adding one gives the month number, e.g. status
		// 3 gives "4", a 30-day month. The number becomes a String because the month lists hold
		// strings.
		String curr = String.valueOf((status + 1));
		if (longMonths.contains(curr)) {
			picker.endDayWheel.setAdapter(new NumberRange(1, 31, (byte) 0));
		} else if (shortMonths.contains(curr)) {
			picker.endDayWheel.setAdapter(new NumberRange(1, 30, (byte) 0));

		} else {
			// 闰年
			if (((picker.endYearWheel.getCurrentItem() + RangeDatePicker.minYear) % 4 == 0 && (picker.endYearWheel
					.getCurrentItem() + RangeDatePicker.minYear) % 100 != 0)
					|| ((picker.endYearWheel.getCurrentItem() + RangeDatePicker.minYear) % 400 == 0)) {
				// Reached only for February: end year index 10 gives 1990 + 10 = 2000, which is
				// divisible by 400, so the wheel gets 29 days.
				picker.endDayWheel.setAdapter(new NumberRange(1, 29, (byte) 0));
			} else {
				picker.endDayWheel.setAdapter(new NumberRange(1, 28, (byte) 0));
			}
		}

	}
}
