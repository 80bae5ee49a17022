/*
 * Click handler for a class row that has children. It reads the row's issys flag into the
 * activity's sysFlag. When the flag is 0, it pushes the row onto the class stack, redraws the
 * breadcrumbs and loads that class's children; when the flag is 1, it only shows a message.
 */
package com.obbedor.wise.seller.report.activity.common;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class SubClassClickListener implements View.OnClickListener{
	final String classId;
	final String className;
	final JSONObject object;
	final ProductClassSelectActivity activity;

	SubClassClickListener(ProductClassSelectActivity activity, JSONObject object, String classId, String className) {
		this.activity = activity;
		this.object = object;
		this.classId = classId;
		this.className = className;
	}

	@Override
	public final void onClick(View v) {
		// sysFlag lives on the activity, so a row without issys reuses the flag left by an earlier
		// click.
		if(object.has("issys")){
			try {
				activity.sysFlag = object.getInt("issys");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(activity.sysFlag == 0){
			activity.listContainer.removeAllViews();
			// parentClassId and the stack must both be updated before refreshGuideView and
			// queryClassList, which read them.
			activity.parentClassId = classId;
			activity.classStack.add(object);
			activity.refreshGuideView();
			activity.queryClassList();
			// refreshGuideView has already set the title from the top entry's classname; this sets
			// it again from the row's own name.
			activity.titleBar.setTitleText(className);
		}else if(activity.sysFlag == 1){
			// Any issys value other than 0 or 1 leaves the screen unchanged.
			activity.showMessage("默认分类为系统初始化分类，不允许编辑、删除或添加子分类");
		}
	}
}
