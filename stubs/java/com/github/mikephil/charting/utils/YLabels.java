/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

/** Style of the y axis labels. */
public class YLabels {
	public int textColor = 0xff666666;
	public float textSize = 10f;
	public int labelCount = 5;
	public Typeface typeface;

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setLabelCount(int count) {
		labelCount = count;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setSeparateThousands(boolean separate) {
	}

	public void setTextSize(float size) {
		textSize = size;
	}
}
