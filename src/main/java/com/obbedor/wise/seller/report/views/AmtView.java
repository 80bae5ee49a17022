/*
 * Shows an amount as integer and decimal text views beside a symbol view, all three in one colour.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.report.R;

public class AmtView extends LinearLayout {

	private Context context = null;
	private TextView integerView = null;
	private TextView decimalView = null;
	private TextView symbolView = null;
	
	public AmtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_amt, this,true);
		integerView = (TextView) findViewById(R.id.AmtViewInteger);
		decimalView = (TextView) findViewById(R.id.AmtViewDecimal);
		symbolView = (TextView) findViewById(R.id.AmtViewSymbol);			
	}
	
	/**
	 * BusinessStateChart calls this after setting a dash, so that only the dash stays visible.
	 */
	public final void hideDecimal()
	{
		symbolView.setVisibility(View.GONE);
		decimalView.setVisibility(View.GONE);
	}
	
	public final void setIntegerTextSize(int size)
	{
		integerView.setTextSize(size);
	}
	
	/**
	 * Splits at the first dot: 12.5 gives 12 and .5, while 7 gives 7 and .00. The symbol is made
	 * visible again but the decimal view is not, so after hideDecimal the decimal stays hidden.
	 */
	public final void setAmount(String amt,int color)
	{
		View symbolView = findViewById(R.id.AmtViewSymbol);
		symbolView.setVisibility(View.VISIBLE);
		if (amt.indexOf(".") >= 0)
		{
			int index = amt.indexOf(".");
			integerView.setText(amt.substring(0, index));
			decimalView.setText(amt.substring(index, amt.length()));
		}
		else{
			integerView.setText(""+amt);
			decimalView.setText(".00");
		}
		
		this.symbolView.setTextColor(color);
		integerView.setTextColor(color);
		decimalView.setTextColor(color);
	}
}
