/*
 * Click handler for one breadcrumb in the class guide. It trims the class stack back to that
 * level, redraws the guide and reloads the list for that class.
 */
package com.obbedor.wise.seller.report.activity.common;

import android.view.View;

final class GuideViewClickListener implements View.OnClickListener{
	final int index;
	final String classId;
	final ProductClassSelectActivity activity;

	GuideViewClickListener(ProductClassSelectActivity activity, int index, String classId) {
		this.activity = activity;
		this.index = index;
		this.classId = classId;
	}

	@Override
	public final void onClick(View v) {
		// Removes entries from the top down to index+1; for example, a stack of 4 with index 1
		// keeps entries 0 and 1.
		for(int i = activity.classStack.size()-1; i > index; i--){
			activity.classStack.remove(i);
		}

		activity.refreshGuideView();
		activity.parentClassId = classId;
		activity.queryClassList();
	}
}
