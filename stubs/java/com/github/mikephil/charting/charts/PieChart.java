/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {
	private float holeRadius = 50f;
	private int holeColor = 0xffffffff;
	private String centerText = "";
	private boolean usePercentValues = false;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Radius of the hole in the middle, in percent of the pie radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setHoleColor(int color) {
		holeColor = color;
	}

	/**
	 * These setters are empty in this stub, which draws no transparent circle, no x labels on the
	 * slices and ignores the centre text's typeface and size, unlike MPAndroidChart.
	 */
	public void setTransparentCircleRadius(float percent) {
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	public void setCenterTextTypeface(Typeface typeface) {
	}

	public void setCenterTextSize(float size) {
	}

	public void setUsePercentValues(boolean percent) {
		usePercentValues = percent;
	}

	public void setDrawXValues(boolean draw) {
	}

	@Override
	protected void drawData(Canvas canvas) {
		PieDataSet set = data.getDataSet();
		float sum = set.getYValueSum();
		if (sum <= 0)
			return;
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float angle = 270f;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < set.getYVals().size(); i++) {
			float value = Math.abs(set.getYVals().get(i).getVal());
			float sweep = value / sum * 360f;
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle, sweep, true, paint);
			if (drawYValues) {
				double middle = Math.toRadians(angle + sweep / 2);
				paint.setColor(0xffffffff);
				paint.setTextSize(radius / 6);
				String text = valueFormatter.format(usePercentValues ? value / sum * 100 : value) + (usePercentValues ? "%" : "");
				canvas.drawText(text, cx + (float) Math.cos(middle) * radius * 0.7f, cy + (float) Math.sin(middle) * radius * 0.7f, paint);
			}
			angle += sweep;
		}
		// No legend is drawn in this stub, whatever setDrawLegend says, unlike MPAndroidChart.
		paint.setColor(holeColor);
		canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
		paint.setColor(0xff333333);
		canvas.drawText(centerText, cx, cy, paint);
	}
}
