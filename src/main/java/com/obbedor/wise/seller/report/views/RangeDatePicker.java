/*
 * Date range picker built on six wheels found in a supplied root view: year, month and day for a
 * start and an end date. init must run before getStartDate or getEndDate, since it looks up the
 * wheels, positions them and attaches the four listeners that resize a day wheel when its year or
 * month changes. Wheel indices are offsets: the year is the index plus minYear, the month index is
 * zero-based, and the day is the index plus one.
 */
package com.obbedor.wise.seller.report.views;

import android.view.View;

import com.obbedor.app.core.callback.StatusCallback;
import com.obbedor.app.core.views.WheelView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.NumberRange;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * <pre>
 * Date范围选择控件：
 * RangeDatePicker datePicker = new RangeDatePicker(view);
 * datePicker.init(2015, 02, 25, 2015, 02, 25);
 *
 * 获取开始和结束时间控件值：
 * Calendar stime = datePicker.getStartDate();
 * Calendar etime = datePicker.getEndDate();
 * </pre>
 */

public final class RangeDatePicker {
	/**
	 * Shared with the listeners, which add it to a year wheel index to get the year. Together with
	 * maxYear it gives the year wheels 111 entries.
	 */
	static int minYear = 1990;
	private static int maxYear = 2100;
	WheelView startYearWheel;
	WheelView startMonthWheel;
	WheelView startDayWheel;

	WheelView endYearWheel;
	WheelView endMonthWheel;
	WheelView endDayWheel;
	/**
	 * Must be set before init, which divides it by 45 into WheelView.itemPadding, e.g. 900 gives
	 * 20 and 0 gives no padding.
	 */
	public int height;

	private View rootView;

	public RangeDatePicker(View view) {
		rootView = view;
	}

	public final Calendar getStartDate() {
		// Starts from the current time, so the time of day keeps its present value; only year,
		// month and day come from the wheels, e.g. indices 25, 2 and 24 give 2015-03-25.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, minYear + startYearWheel.getCurrentItem());
		c.set(Calendar.MONTH, startMonthWheel.getCurrentItem());
		c.set(Calendar.DAY_OF_MONTH, startDayWheel.getCurrentItem() + 1);
		return c;
	}

	/**
	 * sMonth and eMonth are zero-based month indices, as in Calendar.MONTH, while days start at 1.
	 * A year must lie between minYear and maxYear for its index to land on a wheel entry.
	 */
	public final void init(int sYear, int sMonth, int sDay, int eYear,
			int eMonth, int eDay) {
		String longMonth[] = { "1", "3", "5", "7", "8", "10", "12" };
		String shortMonth[] = { "4", "6", "9", "11" };
		// The same two lists go to all four listeners. Because they hold strings, every month
		// number is turned into a String before contains.
		final List<String> lM = Arrays.asList(longMonth);
		final List<String> sM = Arrays.asList(shortMonth);

		// 设置开始时间
		// Year
		startYearWheel = (WheelView) rootView.findViewById(R.id.start_year);
		startYearWheel.setAdapter(new NumberRange(minYear, maxYear, (byte) 0));// 设置"年"的显示数据
		startYearWheel.setCyclic();// 可循环滚动
		startYearWheel.setLabel("年");// 添加文字
		// 2015 becomes index 25 because the adapter starts at minYear.
		startYearWheel.setCurrentItem(sYear - minYear);
		// Year
		endYearWheel = (WheelView) rootView.findViewById(R.id.end_year);
		endYearWheel.setAdapter(new NumberRange(minYear, maxYear, (byte) 0));// 设置"年"的显示数据
		endYearWheel.setCyclic();// 可循环滚动
		endYearWheel.setLabel("年");// 添加文字
		endYearWheel.setCurrentItem(eYear - minYear);

		// Month
		startMonthWheel = (WheelView) rootView.findViewById(R.id.start_month);

		startMonthWheel.setAdapter(new NumberRange(1, 12, (byte) 0));
		startMonthWheel.setCyclic();
		startMonthWheel.setLabel("月");
		startMonthWheel.setCurrentItem(sMonth);
		// Month
		endMonthWheel = (WheelView) rootView.findViewById(R.id.end_month);

		endMonthWheel.setAdapter(new NumberRange(1, 12, (byte) 0));
		endMonthWheel.setCyclic();
		endMonthWheel.setLabel("月");
		endMonthWheel.setCurrentItem(eMonth);

		// Day
		startDayWheel = (WheelView) rootView.findViewById(R.id.start_day);
		startDayWheel.setCyclic();

		// February falls through both lists and is sized by the leap-year rule, e.g. sMonth 1 in
		// 2016 gives 29 days, and sDay 29 then maps to item 28.
		if (lM.contains(String.valueOf(sMonth + 1))) {
			startDayWheel.setAdapter(new NumberRange(1, 31, (byte) 0));
		} else if (sM.contains(String.valueOf(sMonth + 1))) {
			startDayWheel.setAdapter(new NumberRange(1, 30, (byte) 0));
		} else {
			// 闰年
			if ((sYear % 4 == 0 && sYear % 100 != 0) || (sYear % 400 == 0)) {
				startDayWheel.setAdapter(new NumberRange(1, 29, (byte) 0));
			} else {
				startDayWheel.setAdapter(new NumberRange(1, 28, (byte) 0));
			}
		}

		startDayWheel.setLabel("日");
		startDayWheel.setCurrentItem(sDay - 1);

		// Day
		endDayWheel = (WheelView) rootView.findViewById(R.id.end_day);
		endDayWheel.setCyclic();

		if (lM.contains(String.valueOf(eMonth + 1))) {
			endDayWheel.setAdapter(new NumberRange(1, 31, (byte) 0));
		} else if (sM.contains(String.valueOf(eMonth + 1))) {
			endDayWheel.setAdapter(new NumberRange(1, 30, (byte) 0));
		} else {
			// 闰年
			if ((eYear % 4 == 0 && eYear % 100 != 0) || (eYear % 400 == 0)) {
				endDayWheel.setAdapter(new NumberRange(1, 29, (byte) 0));
			} else {
				endDayWheel.setAdapter(new NumberRange(1, 28, (byte) 0));
			}
		}

		endDayWheel.setLabel("日");
		endDayWheel.setCurrentItem(eDay - 1);

		// Listeners
		// Start
		StatusCallback start_yearCallback = new StartYearWheelListener(this,
				lM, sM);

		StatusCallback start_monthCallback = new StartMonthWheelListener(this,
				lM, sM);

		// Listeners are attached only after every wheel is assigned and positioned, because each
		// listener reads sibling wheel fields of this picker.
		startYearWheel.addChangeListener(start_yearCallback);

		startMonthWheel.addChangeListener(start_monthCallback);

		// End
		StatusCallback end_yearCallback = new EndYearWheelListener(this, lM, sM);

		StatusCallback end_monthCallback = new EndMonthWheelListener(this, lM,
				sM);
		endYearWheel.addChangeListener(end_yearCallback);

		endMonthWheel.addChangeListener(end_monthCallback);

		// itemPadding is static, so the last picker to run init sets the padding for every
		// WheelView.
		WheelView.itemPadding = height / 45;

	}

	/**
	 * Works like getStartDate on the end wheels. The two dates are read independently, so their
	 * order is left to the caller.
	 */
	public final Calendar getEndDate() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, minYear + endYearWheel.getCurrentItem());
		c.set(Calendar.MONTH, endMonthWheel.getCurrentItem());
		c.set(Calendar.DAY_OF_MONTH, endDayWheel.getCurrentItem() + 1);
		return c;

	}

}
