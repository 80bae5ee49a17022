/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawValues(Canvas canvas) {
		float slot = slotWidth();
		// This stub never draws the y values beside the points, even with setDrawYValues on,
		// unlike MPAndroidChart.
		for (LineDataSet set : data.getDataSets()) {
			paint.setStrokeWidth(set.getLineWidth());
			float lastX = 0, lastY = 0;
			for (int i = 0; i < set.getYVals().size(); i++) {
				Entry e = set.getYVals().get(i);
				float x = getPaddingLeft() + slot * (e.getXIndex() + 0.5f);
				float y = valueToY(e.getVal());
				if (i > 0) {
					paint.setColor(set.getColor(i));
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				paint.setColor(set.getCircleColor(i));
				canvas.drawCircle(x, y, set.getCircleSize(), paint);
				lastX = x;
				lastY = y;
			}
		}
	}
}
