/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {
	private int roundedCornerSize = 0;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRoundedCornerSize(int size) {
		roundedCornerSize = size;
	}

	public void setGridBackgroundPaintColor(int color) {
	}

	/**
	 * This stub ignores the flag and draws no shadow, whereas MPAndroidChart draws a grey area
	 * behind each bar up to the maximum value.
	 */
	public void setDrawBarShadow(boolean draw) {
	}

	public void setIsOnlyDrawZeroYGrid(boolean only) {
	}

	@Override
	protected void drawValues(Canvas canvas) {
		float slot = slotWidth();
		for (BarDataSet set : data.getDataSets()) {
			float space = slot * set.getBarSpacePercent() / 200f;
			for (int i = 0; i < set.getYVals().size(); i++) {
				Entry e = set.getYVals().get(i);
				float left = getPaddingLeft() + slot * e.getXIndex() + space;
				float y = valueToY(e.getVal());
				float zero = valueToY(0);
				paint.setColor(set.getColor(i));
				canvas.drawRoundRect(new RectF(left, Math.min(y, zero), left + slot - 2 * space, Math.max(y, zero)), roundedCornerSize, roundedCornerSize, paint);
				if (drawYValues) {
					paint.setColor(yLabels.textColor);
					paint.setTextSize(yLabels.textSize);
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(valueFormatter.format(e.getVal()), left + slot / 2 - space, Math.min(y, zero) - 2, paint);
				}
			}
		}
	}
}
