/*
 * Shows a screen built from use_tip_layout, with the title bar's title text set. It has no other
 * behaviour.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.os.Bundle;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.R;

/**
 * 使用条款
 *
 */
public class UseTipActivity extends BaseActivity {
	private String logTag = "UseTipActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place while the base class's
		// onCreate runs.
		this.autoLoginEnabled = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_tip_layout);
		
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setTitleText("使用条款");
	}
	

}
