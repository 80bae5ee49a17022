/*
 * Makes a tap on the select screen's title end it the same way as back, returning the current
 * values through finishWithResult.
 */
package com.obbedor.wise.seller.report.activity.common;

import android.view.View;

final class CommonSelectTitleListener implements View.OnClickListener {
	/**
	 * Event handling for the custom titlebar
	 */
	final CommonSelectActivity activity;

	CommonSelectTitleListener(CommonSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishWithResult();
	}
}
