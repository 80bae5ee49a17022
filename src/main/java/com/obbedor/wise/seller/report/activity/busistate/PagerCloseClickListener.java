/*
 * Click listener that dismisses the dialog field of the BusiStatePagerReportActivity it was built
 * with.
 */
package com.obbedor.wise.seller.report.activity.busistate;

import android.view.View;

final class PagerCloseClickListener implements android.view.View.OnClickListener {
	BusiStatePagerReportActivity activity = null;
	PagerCloseClickListener(BusiStatePagerReportActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
