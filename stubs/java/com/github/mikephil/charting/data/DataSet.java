/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Values of one series with their colours. */
public class DataSet {
	private final List<Entry> yVals;
	private List<Integer> colors = new ArrayList<Integer>();

	public DataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		colors.add(0xff3f7fbf);
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public void setColor(int color) {
		colors = new ArrayList<Integer>();
		colors.add(color);
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** Colour of the i-th value; the colours repeat when there are fewer than values. */
	public int getColor(int i) {
		return colors.get(i % colors.size());
	}

	public float getYMin() {
		float min = 0;
		for (Entry e : yVals)
			min = Math.min(min, e.getVal());
		return min;
	}

	public float getYMax() {
		float max = 0;
		for (Entry e : yVals)
			max = Math.max(max, e.getVal());
		return max;
	}

	public float getYValueSum() {
		float sum = 0;
		for (Entry e : yVals)
			sum += Math.abs(e.getVal());
		return sum;
	}
}
