/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves.
 * Only the members the app calls; written for this project.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.List;

/** Axes, x labels and the value range shared by bar and line charts. */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
	protected XLabels xLabels = new XLabels();
	protected YLabels yLabels = new YLabels();
	protected boolean startAtZero = true;
	protected boolean drawXLabels = true;
	protected boolean drawBorder = false;
	protected int gridColor = 0xffcccccc;
	protected int borderColor = 0xffcccccc;

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	/**
	 * These grid, border-width, y-label and zoom setters are empty in this stub, which draws no
	 * grid, no grid background, no y labels and has no touch zoom, unlike MPAndroidChart, where
	 * they switch those parts on or off.
	 */
	public void setDrawVerticalGrid(boolean draw) {
	}

	public void setDrawHorizontalGrid(boolean draw) {
	}

	public void setDrawGridBackground(boolean draw) {
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public void setBorderWidth(int width) {
	}

	public void setDrawBorder(boolean draw) {
		drawBorder = draw;
	}

	public void setDrawXLabels(boolean draw) {
		drawXLabels = draw;
	}

	public void setDrawYLabels(boolean draw) {
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
	}

	/** Height of the area above the x labels. */
	protected float plotBottom() {
		return getHeight() - getPaddingBottom() - (drawXLabels ? xLabels.textSize * 2 : 0);
	}

	protected float valueToY(float value) {
		float min = startAtZero ? Math.min(0, data.getYMin()) : data.getYMin();
		float max = Math.max(data.getYMax(), min + 1);
		float top = getPaddingTop() + 1;
		return plotBottom() - (value - min) / (max - min) * (plotBottom() - top);
	}

	protected float slotWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) Math.max(1, data.getXVals().size());
	}

	@Override
	protected void drawData(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		// With a border set, this stub only recolours the zero line and draws no frame around the
		// plot, unlike MPAndroidChart.
		paint.setColor(drawBorder ? borderColor : gridColor);
		canvas.drawLine(getPaddingLeft(), valueToY(0), getWidth() - getPaddingRight(), valueToY(0), paint);
		paint.setStyle(Paint.Style.FILL);
		if (drawXLabels) {
			paint.setColor(xLabels.textColor);
			paint.setTextSize(xLabels.textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			List<String> xVals = data.getXVals();
			for (int i = 0; i < xVals.size(); i++)
				canvas.drawText(String.valueOf(xVals.get(i)), getPaddingLeft() + slotWidth() * (i + 0.5f), getHeight() - getPaddingBottom() - xLabels.textSize / 2, paint);
		}
		drawValues(canvas);
	}

	protected abstract void drawValues(Canvas canvas);
}
