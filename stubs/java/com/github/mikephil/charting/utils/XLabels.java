/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

/** Style of the x axis labels. */
public class XLabels {
	public enum XLabelPosition {
		BOTTOM
	}

	public int textColor = 0xff666666;
	public float textSize = 10f;
	public Typeface typeface;

	public void setCenterXLabelText(boolean center) {
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setPosition(XLabelPosition position) {
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setAvoidFirstLastClipping(boolean avoid) {
	}

	public void setTextSize(float size) {
		textSize = size;
	}
}
