/*
 * Makes a title tap end the class screen. In actionType 2 it returns the current selection through
 * returnResult; otherwise it finishes without a result.
 */
package com.obbedor.wise.seller.report.activity.common;

import android.view.View;

final class ProductClassTitleListener implements View.OnClickListener {
	/**
	 * Event handling for the custom titlebar
	 */
	final ProductClassSelectActivity activity;

	ProductClassTitleListener(ProductClassSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.actionType==2){
			activity.returnResult();
		}else{
			activity.finish();
		}
	}
}
