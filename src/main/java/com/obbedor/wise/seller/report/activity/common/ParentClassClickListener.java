/*
 * Click handler for a leaf class row (isparent 0). It stores the row's id, name and contact id in
 * the activity, adds the name to the class path and returns the result.
 */
package com.obbedor.wise.seller.report.activity.common;

import android.view.View;

final class ParentClassClickListener implements View.OnClickListener{
	final String classId;
	final String className;
	final String contactId;
	final ProductClassSelectActivity activity;

	ParentClassClickListener(ProductClassSelectActivity activity, String classId, String className, String contactId){
		this.activity = activity;
		this.classId = classId;
		this.className = className;
		this.contactId = contactId;
	}
	
	@Override
	public final void onClick(View v) {
		activity.selectedClassId = classId;
		activity.className = className;
		activity.contactId = contactId;
		// Unlike ClassItemClickListener, the name is added without checking for 全部; at the root,
		// path 全部 and class Tea give 全部>Tea.
		activity.classPath.append(">" + activity.className);
		activity.returnResult();
	}
}
