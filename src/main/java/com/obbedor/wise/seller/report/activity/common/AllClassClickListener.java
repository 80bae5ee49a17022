/*
 * Click handler for the "全部" (all classes) entry on the product class screen. It clears the
 * selected class id, sets the name to 全部 and returns the result through the owning activity.
 */
package com.obbedor.wise.seller.report.activity.common;

import android.view.View;

final class AllClassClickListener implements View.OnClickListener{

	final ProductClassSelectActivity activity;
	
	AllClassClickListener(ProductClassSelectActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectedClassId = "";
		activity.className = "全部";
		// returnResult sends the activity's classPath as ClassName, not className, so the caller
		// gets the current breadcrumb path.
		activity.returnResult();
	}
}
