/*
 * Builds each row of the saved-user list in LoginUserSelectActivity from one Map in its user list:
 * the login name, a selection mark shown only for the name held in LocalLoginInfo, and the contact
 * logo for that name. Each call inflates a fresh row, and the first row hides its ll1 section.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.session.LocalLoginInfo;
import com.obbedor.wise.seller.report.R;

import java.util.List;
import java.util.Map;

/**
 * 选择用户下拉的adapter
 * **/
final class UserListAdapter extends ArrayAdapter {

	final LoginUserSelectActivity userSelectActivity;
	Activity activity = null;
	
	public UserListAdapter(LoginUserSelectActivity userSelectActivity,Activity activity,List userlist) {
		// The resource id 0 is never used for layout, because getView inflates its own row layout.
		super(activity, 0, userlist);
		this.userSelectActivity = userSelectActivity;
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Uses the context given to the constructor, which LoginUserSelectActivity passes as an
		// Activity, so the cast holds.
		Activity activity = (Activity) getContext();
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.login_user_select_list_item,
				null);
		Map data = (Map) getItem(position);
		
		// Only the row at position 0 hides ll1; a fresh view is inflated each time, so later rows
		// always show it.
		if(position==0){
			LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
			
			ll1.setVisibility(View.GONE);
		}
		
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		// Assumes every map has a "login_name" entry, which holds because each grouped row carries
		// that column.
		String name = data.get("login_name").toString();
		tv1.setText(name);
		
		ImageView ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
		// Marks the account LocalLoginInfo currently holds, so the last selected or logged-in user
		// stands out.
		if(name.equals(LocalLoginInfo.getInstance().getLoginName())){
			ivSelect.setVisibility(View.VISIBLE);
		}else{
			ivSelect.setVisibility(View.GONE);
		}
		
		ImageView logoImage = (ImageView)view.findViewById(R.id.EaasLogo);
		logoImage.setImageBitmap(CommonUtils.getContactLogoBitmap(userSelectActivity.context, name));
		
		return view;
	}
}
