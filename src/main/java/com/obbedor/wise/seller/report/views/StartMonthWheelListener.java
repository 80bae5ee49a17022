/*
 * Keeps the start day wheel of a RangeDatePicker sized to the month picked on its start month
 * wheel, and consults the start year wheel only for February.
 */
package com.obbedor.wise.seller.report.views;

import com.obbedor.app.core.callback.StatusCallback;
import com.obbedor.wise.seller.report.adapter.NumberRange;

import java.util.List;

final class StartMonthWheelListener implements StatusCallback {
	final RangeDatePicker picker;
	final List longMonths;
	final List shortMonths;

	StartMonthWheelListener(RangeDatePicker picker, List longMonths,
			List shortMonths) {
		this.picker = picker;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}

	@Override
	public final void onStatus(int status) {
		// status is the zero-based month index, so status 8 gives "9", a 30-day month. It is a
		// String because the month lists hold strings.
		String curr = String.valueOf((status + 1));
		if (longMonths.contains(curr)) {
			picker.startDayWheel.setAdapter(new NumberRange(1, 31, (byte) 0));
		} else if (shortMonths.contains(curr)) {
			picker.startDayWheel.setAdapter(new NumberRange(1, 30, (byte) 0));

		} else {
			// 闰年
			if (((picker.startYearWheel.getCurrentItem() + RangeDatePicker.minYear) % 4 == 0 && (picker.startYearWheel
					.getCurrentItem() + RangeDatePicker.minYear) % 100 != 0)
					|| ((picker.startYearWheel.getCurrentItem() + RangeDatePicker.minYear) % 400 == 0)) {
				// February only: start year index 10 gives 2000, which is divisible by 400, so the
				// wheel gets 29 days.
				picker.startDayWheel.setAdapter(new NumberRange(1, 29, (byte) 0));
			} else {
				picker.startDayWheel.setAdapter(new NumberRange(1, 28, (byte) 0));
			}
		}

	}
}
