package com.obbedor.wise.seller.report.activity.login;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.net2.NetworkCheckTask;
import com.obbedor.wise.seller.report.JoyinWiseApplication;
import com.obbedor.wise.seller.report.R;

import org.json.JSONException;

final class LoginClickListener implements View.OnClickListener {
 
  LoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
		LoginActivity.isDemoMode = false;
		
		if(BaseActivity.pendingMessage.contains("系统已重置")){
			BaseActivity.pendingMessage = "";
			activity.removeLocalUser(activity.accountInput.getText().toString().trim());
		}
		
		new NetworkCheckTask().execute("");
		JoyinWiseApplication.setReady(activity.isNetworkAvailable());
		String password = "";
		String accountStr = "";
		
		if (LoginActivity.isDemoMode) {
			accountStr = activity.getResources().getString(R.string.demo_phone);
			password = activity.getResources().getString(R.string.demo_psw);
		}else{ 
			accountStr  = activity.accountInput.getText().toString().trim();
			password = activity.passwordInput.getText().toString().trim();
			
			if(FormatUtil.isEmptyString(accountStr)){
				activity.showMessage("请输入用户名/手机号/邮箱");
				return;
			}

			if(FormatUtil.isEmptyString(password)){
				activity.showMessage("请输入登录密码");
				return;
			} 
		} 
		try{
			CommonUtils.getDeviceId(activity);
			activity.loginHelper.login(accountStr.trim(), password);
		}catch(JSONException e){
			e.printStackTrace();
		} 
	} 
  final LoginActivity activity;
}
