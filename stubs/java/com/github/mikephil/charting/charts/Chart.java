/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;

import java.text.DecimalFormat;

/** A plain view that keeps the data it is given and draws it simply. */
public abstract class Chart<T extends ChartData> extends View {
	protected T data;
	protected String description = "";
	protected boolean drawYValues = true;
	protected boolean drawLegend = true;
	protected DecimalFormat valueFormatter = new DecimalFormat("#.##");
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Legend legend = new Legend();

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	/**
	 * The description is stored but never drawn in this stub, unlike MPAndroidChart, which paints
	 * it on the chart.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setDrawYValues(boolean draw) {
		drawYValues = draw;
	}

	public void setDrawLegend(boolean draw) {
		drawLegend = draw;
	}

	/**
	 * Highlighting and both listeners are ignored in this stub, so no selection or gesture
	 * callback ever fires, unlike MPAndroidChart.
	 */
	public void setHighlightEnabled(boolean enabled) {
	}

	public void setValueTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	public void setValueFormatter(DecimalFormat format) {
		valueFormatter = format;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
	}

	public void setOnChartGestureListener(OnChartGestureListener listener) {
	}

	public Legend getLegend() {
		return legend;
	}

	/** Draws at once; the stand-in does not animate. */
	public void animateX(int durationMillis) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data != null && !data.getDataSets().isEmpty())
			drawData(canvas);
	}

	protected abstract void drawData(Canvas canvas);
}
