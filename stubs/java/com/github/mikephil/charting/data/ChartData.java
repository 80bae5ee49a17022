/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** X labels and the series drawn over them. */
public class ChartData<T extends DataSet> {
	private final List<String> xVals;
	private final List<T> dataSets;

	public ChartData(List<String> xVals, List<T> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public float getYMin() {
		float min = 0;
		for (T set : dataSets)
			min = Math.min(min, set.getYMin());
		return min;
	}

	public float getYMax() {
		float max = 0;
		for (T set : dataSets)
			max = Math.max(max, set.getYMax());
		return max;
	}
}
