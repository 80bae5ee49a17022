/*
 * Lists the accounts saved in the local sys_local_user table so one can be picked for login.
 * onCreate reads one row per login name into maps holding selected columns and shows them through
 * UserListAdapter. A tap on a row loads that user's full row into LocalLoginInfo and returns
 * result 3 with IsFromSelectUserLogin, which LoginActivity.onActivityResult uses to refill its
 * fields. The other-user button goes through OtherUserClickListener instead.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.database.LoginUserDbHelper;
import com.obbedor.app.core.session.LocalLoginInfo;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginUserSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	String logTag = "LoginUserSelectActivity";

	public ArrayAdapter userAdapter = null;
	/**
	 * Holds one Map per saved login name; UserListAdapter shows it, and onItemClick reads each
	 * entry's "id".
	 */
	public List userList = new ArrayList();
	/**
	 * The only columns copied into each map; columns in a row but not in this list are dropped.
	 */
	public List displayKeys = new ArrayList();

	private ListView listView;

	Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		autoLoginEnabled = false; // 设置是否需要自动登录
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user_select);
		context = this;

		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.myTitleBar);
		titleBarView.setTitleText("选择账户");
		listView = (ListView) findViewById(R.id.user_list);

		// 从本地数据库中查询数据
		// 显示的列名
		displayKeys.add("id");
		displayKeys.add("login_name"); // 账户名 显示的
		displayKeys.add("login_password"); // 账户密码
		displayKeys.add("login_pic"); // 图像页面
		displayKeys.add("is_open_pic"); // 是否开通图形密码
		displayKeys.add("allow_error_times"); // 允许错误错误次数
		displayKeys.add("is_last_login");

		JSONArray result = null;
		try {
			
			// Grouping by login_name gives one row per login name even if the table holds
			// duplicates.
			String sql = "select *, count(distinct login_name) from sys_local_user group by login_name";
			// 查询数据库中的数据
			result = LoginUserDbHelper.queryJsonArray(sql);
			int result_length = result.length();
			
			for (int i = 0; i < result_length; i++) {
				Map map = new HashMap();

				Iterator iter = displayKeys.iterator();
				while (iter.hasNext()) {
					String key = iter.next().toString();
					Object value = null;
				      // A key missing from the row is skipped, so that map has no entry for it,
				      // instead of getting "".
				      if(result.getJSONObject(i).has(key)){
				    	value = result.getJSONObject(i).get(key);
				      }else{
				    	  continue;
				      }
					// Both a Java null and the text "null" become "", so UserListAdapter always
					// gets a string for a column that is present.
					if (value != null && !"null".equals(value.toString())) {

						map.put(key, value);
					} else {
						map.put(key, "");
					}
				}
				userList.add(map);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		((MenuView) findViewById(R.id.bottom_menus)).setClickable(false);
		// 创建适配器
		listView.setAdapter(new UserListAdapter(this, this, userList));
		listView.setOnItemClickListener(this);

		// 使用其他用户
		findViewById(R.id.use_new_user).setOnClickListener(
				new OtherUserClickListener(this));

		// Runs after the adapter is set, so the height is based on the rows just added.
		CommonUtils.setListViewHeightByChildren(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions beyond the list size are ignored.
		if (position < userList.size()) {
			String sql = "select * from sys_local_user where id = '"
					+ ((Map) userList.get(position)).get("id").toString() + "'";
			try {
				LocalLoginInfo.getInstance().saveJson(
						LoginUserDbHelper.queryJsonObject(sql));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent i = new Intent();
			i.setAction(ActivityActions.loginAction);
			i.putExtra("IsFromSelectUserLogin", true);
			// Result code 3 is the value LoginActivity.onActivityResult checks, together with
			// request code 100.
			setResult(3, i);
			this.finish();
		}
	}
}
