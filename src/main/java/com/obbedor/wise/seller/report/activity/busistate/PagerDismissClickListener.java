/*
 * Click listener that closes the dialog held by the given BusiStatePagerReportActivity when its
 * view is tapped.
 */
package com.obbedor.wise.seller.report.activity.busistate;

import android.view.View;

final class PagerDismissClickListener implements View.OnClickListener {
	BusiStatePagerReportActivity activity = null;
	
	PagerDismissClickListener(BusiStatePagerReportActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}

}
