/*
 * Single date picker built on year, month and day wheels found in a supplied root view. init must
 * run before getDate, since it looks up and positions the wheels and attaches the listeners. Those
 * listeners resize the day wheel when the year or month changes. The year is the wheel index plus
 * minYear, the month index is zero-based, and the day is the index plus one.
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
 * Date日期选择控件：
 * SingleDatePicker datePicker = new SingleDatePicker(view);
 * datePicker.init(2015, 02, 25);
 *
 * 获取选中时间：
 * Calendar c = datePicker.getDate();
 * </pre>
 */

public final class SingleDatePicker {

	/**
	 * Read by YearWheelListener and MonthWheelListener to turn a year index back into a year. With
	 * maxYear the wheel holds 111 years.
	 */
	static int minYear = 1990;
	private static int maxYear = 2100;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private View rootView;
	/**
	 * Must be assigned before init, which divides it by 45 into the static WheelView.itemPadding,
	 * e.g. 1350 gives 30.
	 */
	public int height;

	public SingleDatePicker(View view) {
		rootView = view;
	}

	/**
	 * Begins from the current time, so only year, month and day are replaced, e.g. indices 26, 1
	 * and 28 give 2016-02-29.
	 */
	public final Calendar getDate() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, minYear + yearWheel.getCurrentItem());
		c.set(Calendar.MONTH, monthWheel.getCurrentItem());
		c.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
		return c;
	}

	/**
	 * month is a zero-based index, as in Calendar.MONTH, and day starts at 1. For example,
	 * init(2016, 1, 29) selects 29 February.
	 */
	public final void init(int year, int month, int day) {
		String longMonth[] = { "1", "3", "5", "7", "8", "10", "12" };
		String shortMonth[] = { "4", "6", "9", "11" };
		final List<String> lM = Arrays.asList(longMonth);
		final List<String> sM = Arrays.asList(shortMonth);

		// Year
		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		yearWheel.setAdapter(new NumberRange(minYear, maxYear, (byte) 0));// 设置"年"的显示数据
		yearWheel.setCyclic();// 可循环滚动
		yearWheel.setLabel("年");// 添加文字
		yearWheel.setCurrentItem(year - minYear);

		// Month
		monthWheel = (WheelView) rootView.findViewById(R.id.month);

		monthWheel.setAdapter(new NumberRange(1, 12, (byte) 0));
		monthWheel.setCyclic();
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month);

		// Day
		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		dayWheel.setCyclic();

		// The month number is compared as a String because the lists hold strings. February
		// reaches the leap-year rule.
		if (lM.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumberRange(1, 31, (byte) 0));
		} else if (sM.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumberRange(1, 30, (byte) 0));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				dayWheel.setAdapter(new NumberRange(1, 29, (byte) 0));
			} else {
				dayWheel.setAdapter(new NumberRange(1, 28, (byte) 0));
			}
		}

		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(day - 1);

		// Listeners

		StatusCallback yearCallback = new YearWheelListener(this, lM, sM);

		StatusCallback monthCallback = new MonthWheelListener(this, lM, sM);

		// Listeners are attached last because they read monthWheel, yearWheel and dayWheel, which
		// must already be assigned.
		yearWheel.addChangeListener(yearCallback);

		monthWheel.addChangeListener(monthCallback);

		WheelView.itemPadding = height / 45;
	}

}
