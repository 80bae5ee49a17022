/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.utils;

public class Legend {
	public enum LegendPosition {
		RIGHT_OF_CHART
	}

	public LegendPosition position = LegendPosition.RIGHT_OF_CHART;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}
}
