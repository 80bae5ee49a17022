/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet {
	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}
}
