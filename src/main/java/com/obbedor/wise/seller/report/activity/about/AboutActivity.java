/*
 * Shows the "About us" screen: onCreate fills in the app name and version and picks which contact
 * rows to show, and onClick turns a tap on each row into one outgoing intent (phone call, help
 * screen, email, share or website).
 */
package com.obbedor.wise.seller.report.activity.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.setting.ShareActivity;

/**
 * 关于我们 页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The app_type string resource decides which contact row is visible: "1" shows the phone row
	 * and hides the feedback row; any other value does the reverse.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	
		TitleBarView tbv = (TitleBarView) this.findViewById(R.id.titlebar);
		tbv.setTitleText("关于我们");
		
		TextView appnameTv = (TextView) findViewById(R.id.about_app_name_tv);
		if(getResources().getString(R.string.app_type).equals("1")){
			appnameTv.setText(getResources().getString(R.string.app_name)+"收银软件");
			findViewById(R.id.call_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.about_problem_back_ll).setVisibility(View.GONE);
		}else{
			appnameTv.setText(getResources().getString(R.string.app_name)+"软件");
			findViewById(R.id.call_ll).setVisibility(View.GONE);
			findViewById(R.id.about_problem_back_ll).setVisibility(View.VISIBLE);
		}

		TextView tv = (TextView) findViewById(R.id.about_version_tv);		
		// The installed version name gets a "V" prefix, so version 2.3 is shown as "V2.3".
		tv.setText("V"+CommonUtils.getVersionName(this));
									
		findViewById(R.id.call_ll).setOnClickListener(this);
		findViewById(R.id.contact_ll).setOnClickListener(this);
		findViewById(R.id.email_ll).setOnClickListener(this);
		findViewById(R.id.share_sina_ll).setOnClickListener(this);
		findViewById(R.id.share_qzone_ll).setOnClickListener(this);
		findViewById(R.id.web_site_ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//拨打电话
			case R.id.call_ll:
				// Starting the call or the help screen is wrapped so that an exception when
				// launching it is only printed and does not end the activity.
				try {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ getString(R.string.salesman_tel)));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			//在线帮助
			case R.id.contact_ll:
				try{
					Intent ln = new Intent();
					ln.setAction(ActivityActions.helpAction);
					startActivity(ln);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			//发送邮件
			case R.id.email_ll:
				 // A SENDTO intent with a mailto: URI goes only to email apps; the chooser lets
				 // the user pick one of them.
				 Intent email = new Intent(Intent.ACTION_SENDTO);
				 email.setData(Uri.parse("mailto:"+getResources().getString(R.string.contact_email)));
				 email.putExtra(Intent.EXTRA_SUBJECT,"智慧商贸");
				 startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
				break;
			//微博分享
			case R.id.share_sina_ll:
				Intent newWB = new Intent(this,ShareActivity.class);
				newWB.putExtra("WEIBOTYPE", "sina");
				startActivity(newWB);
				break;
			//QQ空间分享	
			case R.id.share_qzone_ll:
				Intent newQZone = new Intent();
				newQZone.setAction(ActivityActions.shareAction);
				newQZone.putExtra("WEIBOTYPE", "qzone");
				startActivity(newQZone);
				break;
			//网站访问
			case R.id.web_site_ll:
				String url = "http://"+getResources().getString(R.string.contact_website);  
				Uri uri = Uri.parse(url);   
				Intent it = new Intent(Intent.ACTION_VIEW, uri);   
				startActivity(it); 
				break;
		}
	}

	/**
	 * This screen sends no requests, so there are no responses to handle.
	 */
	@Override
	public final void handleResponse(Object resultObj, ResultCode rc) {
	}
}
