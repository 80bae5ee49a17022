/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet {
	private float barSpacePercent = 15f;

	public BarDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	/** Part of each bar slot, in percent, left empty beside the bar. */
	public void setBarSpacePercent(float percent) {
		barSpacePercent = percent;
	}

	public float getBarSpacePercent() {
		return barSpacePercent;
	}
}
