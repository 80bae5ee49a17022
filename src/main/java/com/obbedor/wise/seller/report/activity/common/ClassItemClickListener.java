/*
 * Click handler for a class row's content panel. It copies the row's class id, name and contact id
 * into the activity, adds the name to the class path unless it is 全部, and then returns the result.
 */
package com.obbedor.wise.seller.report.activity.common;

import android.view.View;

final class ClassItemClickListener implements View.OnClickListener{
	final String classId;
	final String className;
	final String contactId;
	final ProductClassSelectActivity activity;

	
	ClassItemClickListener(ProductClassSelectActivity activity, String classId, String className, String contactId){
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
		// The path already ends at the current level, so only a named class is added; at the root,
		// path 全部 plus class Tea becomes 全部>Tea.
		if(!"全部".equals(className))
			activity.classPath.append(">" + activity.className);
		activity.returnResult();
	}
}
