/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet {
	private float lineWidth = 1f;
	private float circleSize = 3f;
	private List<Integer> circleColors = new ArrayList<Integer>();

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleColors(ArrayList<Integer> colors) {
		circleColors = colors;
	}

	public int getCircleColor(int i) {
		return circleColors.isEmpty() ? getColor(i) : circleColors.get(i % circleColors.size());
	}
}
