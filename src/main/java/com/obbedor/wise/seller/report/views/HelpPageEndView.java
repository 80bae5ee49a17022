/*
 * Inflates a help-page ending layout and routes click listeners to its enter button.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.R;

public class HelpPageEndView extends LinearLayout{
	public HelpPageEndView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.function_report_helppage_end, this, true);
	}
	
	/**
	 * Overridden so a listener set on this view fires only for taps on the enter button, not for
	 * the whole layout.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		findViewById(R.id.enterbtn).setOnClickListener(listener);
	}
}
