/*
 * Runs the login screen. onCreate wires the buttons to small listener classes and fills the
 * account and password fields from SharedPreferences, depending on the intent extras. doLogin
 * checks the input and hands the credentials to LoginBusiness, and the server reply comes back
 * through handleResponse. A successful phone login is stored in LoginSession and LocalLoginInfo.
 * handleLoginSuccess then writes the user's row in the local sys_local_user table, chooses between
 * going home and showing an expiry notice, and saves remembered credentials per account.
 * currentLoginName, currentPassword and deadLineDate carry values from handleResponse into
 * handleLoginSuccess, so the latter must run after the former.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.database.LoginUserDbHelper;
import com.obbedor.app.core.database.SqlBuilder;
import com.obbedor.app.core.net2.NetworkCheckTask;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LocalLoginInfo;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.report.JoyinWiseApplication;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.request.LoginBusiness;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	String logTag = "LoginActivity";
	AsyncImageLoader commonHelper;
	/**
	 * Static so that listener classes can set it before calling doLogin; LoginClickListener clears
	 * it, and doLogin, handleResponse and handleLoginSuccess all branch on it.
	 */
	public static boolean isDemoMode = false;
	/**
	 * sharedPreference key
	 * */
	String contactCodeKey = "ContactCode";
	String userLoginNameKey="UserLoginName";
	String passwordKey = "Password";
	/**
	 * Used as a suffix on an account name to key that account's saved password, e.g. account
	 * "user1" is stored under "user1PhonePassword".
	 */
	String phonePasswordKey = "PhonePassword";
	String loginTypeKey = "LoginType";
	String circleContactLogoKey="Circle_ContactLogo";
	String picPasswordSecurityKey = "PIC_PASSWORD_SECURITY";
	String phoneKey = "Phone";
	/**
	 * Suffix on an account name for that account's remember-password flag, e.g.
	 * "user1isRememberPhone", so each account keeps its own checkbox state.
	 */
	String isRememberPhoneKey = "isRememberPhone";
	
	/**
	 * Set in handleResponse (the demo phone in demo mode, otherwise the trimmed account text) and
	 * read by handleLoginSuccess as the key for every per-account preference it writes.
	 */
	String currentLoginName;
	private String currentPassword;
	private String deadLineDate;
	private Button loginButton;
	EditText passwordInput = null;
	EditText accountInput = null;
	/**
	 * 是否记住密码
	 * */
	ImageView rememberImage = null;
	boolean rememberPassword = true;
	Button clearButton = null;
	LoginBusiness loginHelper = null;
	ImageView avatarImage = null;
	
	TextView hintView = null;
	
	/**
	 * Created when the activity is constructed; handleResponse and handleLoginSuccess post the
	 * expiry runnables through it rather than running them inline.
	 */
	private Handler handler = new Handler();
	
	boolean isLoggingIn = false;
	int count = 0;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		autoLoginEnabled = false; //设置是否需要自动登录 
		super.onCreate(savedInstanceState);
	 
		try{
			setContentView(R.layout.login);
			optionsMenuEnabled = false;
	    	commonHelper = new AsyncImageLoader(this);
	    	  	
	    	/**
	    	 * 是否从忘记密码点击而来
	    	 * */
	    	boolean isFromClickForget = getIntent().getBooleanExtra("isFromClickForget", false); 
	    	
	    	loginButton = (Button) findViewById(R.id.loginBtn); 
			loginButton.setOnClickListener(new StartActionClickListener(this));
			
			Button registButton = (Button) findViewById(R.id.registBtn);
			registButton.setOnClickListener(new ActionIntentClickListener(this));
			findViewById(R.id.demoBtn).setOnClickListener(new LoadLoginJsonClickListener(this));
		    
			boolean b = getIntent().getBooleanExtra("isRegister", false); 
			String registedPhone = getIntent().getStringExtra("phoneNum");
			loginHelper = new LoginBusiness(this);
			
			avatarImage = (ImageView) findViewById(R.id.JoyinIcon);
			
			SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
			
			Bitmap logoBt =CommonUtils.getLogoBitmap(this);
				
			avatarImage.setImageBitmap(logoBt);
			
			passwordInput = (EditText) findViewById(R.id.passwordInput);
			accountInput = (EditText) findViewById(R.id.accountInput);
			accountInput.addTextChangedListener(new AccountInputWatcher(this));
			accountInput.setOnFocusChangeListener(new AccountFocusChangeListener(this));
			findViewById(R.id.btnClear).setOnClickListener(new ClearAccountClickListener(this));
			
			/**是否有在本地保存用户**/
			if(openNextScreen()){
				// The user picker is shown only when openNextScreen finds at least one saved row
				// in sys_local_user; otherwise the button is hidden.
				findViewById(R.id.show_user_select_button).setVisibility(View.VISIBLE);
				findViewById(R.id.show_user_select_button).setOnClickListener(new UserSelectClickListener(this));
			}else{
				findViewById(R.id.show_user_select_button).setVisibility(View.GONE);
			}
			
			rememberImage = (ImageView) findViewById(R.id.rememberPassword);
			// After registration, the new phone becomes the last account and its stored password
			// is blanked; these commits happen before the reads below, so the form shows the new
			// phone with an empty password.
			if(b){
				settings.edit().putString(phoneKey, registedPhone).commit();
				settings.edit().putString(registedPhone+phonePasswordKey, "").commit();
				settings.edit().putBoolean("IS_INIT", false).commit();
			}
			// The password key is built from the account text just set, so the field shows the
			// password remembered for that same account, or "" if none is stored.
			accountInput.setText(settings.getString(phoneKey, ""));
			passwordInput.setText(settings.getString(accountInput.getText().toString()+phonePasswordKey, ""));
			rememberPassword = settings.getBoolean(accountInput.getText().toString()+isRememberPhoneKey, false);
			if(rememberPassword){
				rememberImage.setImageResource(R.drawable.check_on);
			}else{
				rememberImage.setImageResource(R.drawable.check_off);
			}

			rememberImage.setOnClickListener(new RememberToggleClickListener(this));
			
			// Coming back from the user picker overrides the values restored above: the account
			// comes from LocalLoginInfo, and the password is filled only if that account has
			// remember-password on.
			if(getIntent().getBooleanExtra("IsFromSelectUserLogin", false)){
				String loginName = LocalLoginInfo.getInstance().getLoginName();
				rememberPassword = settings.getBoolean(loginName+isRememberPhoneKey, false);
				accountInput.setText(LocalLoginInfo.getInstance().getLoginName());
				if(rememberPassword){
					String tempPass = settings.getString(loginName+phonePasswordKey, "");
					passwordInput.setText(tempPass);
				}else{
					passwordInput.setText("");
				}
				
				if(rememberPassword){
					rememberImage.setImageResource(R.drawable.check_on);
				}else{
					rememberImage.setImageResource(R.drawable.check_off);
				}
			}
			
			/*如果是从忘记密码点击而来*/
			if(isFromClickForget){
				// Also blanks the stored password for the shown account, so the next start does
				// not bring the old password back after a reset.
				passwordInput.setText("");
				settings.edit().putString(accountInput.getText().toString()+phonePasswordKey, "").commit();
			}
			
			/**如果是选择用户后的使用其他用户登录**/
			if(getIntent().hasExtra("OtherUser")){ 
				// Runs last, so choosing another user wins over every earlier fill and leaves both
				// fields empty.
				passwordInput.setText("");
				accountInput.setText("");
			}
	   		findViewById(R.id.bt_login).setOnClickListener(new LoginClickListener(this));
	   		
	   		findViewById(R.id.register).setOnClickListener(new ActionIntentClickListener(this));
		}catch(Exception e){
			
		}
	} 
	

	/**
	 * 登录：演示模式时用演示账号，否则校验并使用输入的账号和密码
	 */
	final void doLogin() {
		LoginActivity activity = this;
		// A pending system-reset notice removes the local record for the typed account; the
		// message is cleared first, so this happens only once per notice.
		if(BaseActivity.pendingMessage.contains("系统已重置")){
			BaseActivity.pendingMessage = "";
			activity.removeLocalUser(activity.accountInput.getText().toString().trim());
		}
		
		new NetworkCheckTask().execute("");
		// The check task runs asynchronously, while isNetworkAvailable answers at once, so the
		// ready flag reflects the state at the moment of the click.
		JoyinWiseApplication.setReady(activity.isNetworkAvailable());
		String password = "";
		String accountStr = "";
		
		// Demo mode takes both credentials from string resources and skips the empty-field checks
		// below.
		if (LoginActivity.isDemoMode) {
			accountStr = activity.getResources().getString(R.string.demo_phone);
			password = activity.getResources().getString(R.string.demo_psw);
		}else{ 
			accountStr  = activity.accountInput.getText().toString().trim();
			password = activity.passwordInput.getText().toString().trim();
			
			// Both values are trimmed before checking, so input made only of spaces counts as
			// empty and stops the login with a message.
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
			// The request's reply is delivered later to handleResponse, not returned here.
			activity.loginHelper.login(accountStr.trim(), password);
		}catch(JSONException e){
			e.printStackTrace();
		} 
	}

	/**
	 * Acts only on an ApiResult whose JSON has a true success flag and whose content equals
	 * LoginBusiness.loginPhoneAction; any other successful content is ignored, and a failure shows
	 * the server's message.
	 */
	@Override
	public final void handleResponse(Object data,ResultCode rc){
		
	    try{
		    if(data instanceof ApiResult){
				ApiResult ret = (ApiResult) data;
				
				JSONObject jsonObj = ret.getJson();
				//提交成功，返回成功信息
				if(jsonObj.getBoolean(ApiResult.isSuccess)){ 
					LogUtil.debug(logTag,ret.getContent());
					if(LoginBusiness.loginPhoneAction.equals(ret.getContent())){
						
						LoginSession.getInstance().saveJson(jsonObj.getJSONObject("Data"));
						
						currentLoginName = accountInput.getText().toString().trim();
						
						// In demo mode the session is given the demo phone rather than the typed
						// account text.
						if(isDemoMode){
							LocalLoginInfo.getInstance().setLoginName(getResources().getString(R.string.demo_phone)); 
							LoginSession.getInstance().setUserLoginName(getResources().getString(R.string.demo_phone));
						}else{
							LocalLoginInfo.getInstance().setLoginName(currentLoginName);
							LoginSession.getInstance().setUserLoginName(currentLoginName);
						}
						currentPassword = passwordInput.getText().toString(); 
						
						if(isDemoMode){
							currentLoginName = getResources().getString(R.string.demo_phone);   //存储的DEMO
							currentPassword = getResources().getString(R.string.demo_psw);
						}
						
						LocalLoginInfo.emptyString = currentPassword;
						
						// Further steps happen only when Data has an IsDeadLine key; without it
						// the session data is saved, but handleLoginSuccess is never called and
						// the screen stays open.
						if(jsonObj.getJSONObject("Data").has("IsDeadLine")){
							deadLineDate = jsonObj.getJSONObject("Data").getString("DeadLineDateStr"); 
							if(isDemoMode){
								LocalLoginInfo.getInstance().setLoginName(getResources().getString(R.string.demo_phone)); 
								LoginSession.getInstance().setUserLoginName(getResources().getString(R.string.demo_phone));
							}else{
								LocalLoginInfo.getInstance().setLoginName(currentLoginName);
								LoginSession.getInstance().setUserLoginName(currentLoginName);
							}
							LocalLoginInfo.getInstance().setDeadLine(deadLineDate);
							
							boolean isDeadLine = jsonObj.getJSONObject("Data").getBoolean("IsDeadLine");
							// The expired-account runnable is posted only when the account is past
							// its deadline and the show_lock_flag resource is "1"; every other
							// case goes to handleLoginSuccess.
							if(isDeadLine && getResources().getString(R.string.show_lock_flag).equals("1")){
								handler.post(new ExpiredAccountRunnable(this,jsonObj));
							}else{
								handleLoginSuccess(jsonObj);
							}
						}

					}
				}else{
					showMessage(jsonObj.getString(ApiResult.message));
				} 
			} 
		    
		}catch(JSONException e){
			e.printStackTrace();
		}
	} 
	
	/**
	 * Needs currentLoginName, currentPassword and deadLineDate already set by handleResponse;
	 * jsonObj is the full login reply and is read again for IsDeadLine and saved whole in the
	 * user-login preferences.
	 */
	void handleLoginSuccess(JSONObject jsonObj) { 
		SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
		
		LoginSession.getInstance().setLoginFlag(isDemoMode);
		String phone = "";
		
		// Only real logins are written to the local user table; a demo login skips straight to the
		// deadline check.
		if(!isDemoMode){
			
			/**
			 * 将用户登录时的信息进行保存，以便在离线状态下进行选择用户登录
			 * **/
			phone = currentLoginName.trim(); 
			// 查询本地数据库中是否有存储该用户的登录信息
			String sql = "select * from sys_local_user where login_name = '"
					+ phone.replace("'", "''") + "'";
			// 设置最后一次登录
			LocalLoginInfo.getInstance().setLastLogin();
			LocalLoginInfo.getInstance().setLoginName(currentLoginName.trim());
			LocalLoginInfo.getInstance().setDeadLine(deadLineDate);
			LocalLoginInfo.getInstance().setLoginPassword(currentPassword);
			// 把之前的最后一次登录修改成其他
			String clearLastLogin = "update sys_local_user set is_last_login=0";
			// The is_last_login flag is cleared on every row before this user's row is inserted or
			// updated.
			LoginUserDbHelper.execSql(clearLastLogin);
			
			Object obj;
			try {
				obj = LoginUserDbHelper.queryJsonObject(sql);
				LocalLoginInfo.getInstance().setPwdType(1);
				String execsql = "";
				// 没有数据则进行登录信息的保存
				if (obj == null) {
					// 设置主键
					LocalLoginInfo.getInstance().setId(UUID.randomUUID().toString());
					// A user with no row gets a new random UUID as primary key and is inserted; an
					// existing user is updated by id.
					execsql = SqlBuilder.buildInsertSql(
							LocalLoginInfo.getInstance().getJson(), "sys_local_user");
				} else {

					execsql = SqlBuilder.buildUpdateSql(
							LocalLoginInfo.getInstance().getJson(), "sys_local_user", "id");
				}
				LoginUserDbHelper.execSql(execsql);
				// Reloads LocalLoginInfo from the row as stored, so later reads see the saved
				// values, including the id.
				LocalLoginInfo.getInstance().saveJson(
						LoginUserDbHelper.queryJsonObject(sql));
				
				// 升级数据库
				List<String> sqlList = new LinkedList<String>();
				// The table gains the IsShowTip and IsShowTabTip columns only when this user's row
				// lacks them; each added column is then set to 1 for this user, and the statements
				// run together at the end.
				JSONObject json = LoginUserDbHelper.queryJsonObject("select * from sys_local_user where login_name = '"+ LoginSession.getInstance().getUserLoginName().replace("'", "''") + "'");
				if(json != null && !json.has("IsShowTip")){
					sqlList.add("alter table sys_local_user add IsShowTip int ");
					String excesql = "update sys_local_user set IsShowTip=1 where login_name = '"+ LoginSession.getInstance().getUserLoginName().replace("'", "''") + "'";
					sqlList.add(excesql);
				}

				if(json != null && !json.has("IsShowTabTip")){
					sqlList.add("alter table sys_local_user add IsShowTabTip int ");
					String excesql = "update sys_local_user set IsShowTabTip=1 where login_name = '"+ LoginSession.getInstance().getUserLoginName().replace("'", "''") + "'";
					sqlList.add(excesql);
				}
				LoginUserDbHelper.execSqlList(sqlList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		boolean isDeadLine = false;
		
		try {
			// If Data has no IsDeadLine key, the value stays false.
			isDeadLine = jsonObj.getJSONObject("Data").getBoolean("IsDeadLine");
		} catch (JSONException e1) { 
			e1.printStackTrace();
		} 
		
		// A show_lock_flag of "0" or an expired account goes straight to the home screen;
		// otherwise the deadline date decides.
		if(getResources().getString(R.string.show_lock_flag).equals("0") || isDeadLine){
			confirmExit();
		}else{
			boolean beyondMaxTime = false;
			if(!isDeadLine){
				Date dateDeadLine = LocalLoginInfo.getInstance().getDeadLine();
				Date now = new Date(); 
				Calendar calM = Calendar.getInstance(); 
				calM.setTime(now); 
				// The limit is now plus 15 days: a deadline 20 days away is past it and goes home
				// directly, while one 10 days away falls through to the expiry notice.
				calM.add(Calendar.DAY_OF_MONTH, 15);
				
				if(dateDeadLine.compareTo(new Date(calM.getTimeInMillis()))>0){
					//超过了最大时间
					confirmExit();
					beyondMaxTime = true;
				}
				 
			}
			
			if(!beyondMaxTime){
				Date date =LocalLoginInfo.getInstance().getDeadLine();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
				String dateParams = sdf.format(date);
				// The deadline is formatted as yyyy-MM-dd and split on "-", giving the runnable
				// three strings: year, month and day.
				final String[] dateStr =dateParams.split("-");
				
				handler.post(new ExpiryDateRunnable(this,dateStr));  
			}
		}   
		
		// The account text is saved as the last-used account, which onCreate restores into the
		// field on the next start.
		settings.edit().putString(phoneKey, accountInput.getText().toString()).commit();
		
		/**保存用户的登录信息****************************************************************/   
		SharedPreferences sp = getSharedPreferences(AppConfig.userLoginPrefsName, MODE_PRIVATE);
		// The whole login reply is kept under the login name in a separate preferences file.
		sp.edit().putString(currentLoginName,jsonObj.toString()).commit();
		
		// With remember on, the typed password is stored for this account; with it off, any stored
		// password is overwritten with "", so the choice takes effect at this login.
		if (rememberPassword) {
			settings.edit().putString(currentLoginName + phonePasswordKey,passwordInput.getText().toString()).commit();
			String oldContactLogo = settings.getString(LoginSession.getInstance().getUserLoginName()+"_"+circleContactLogoKey, "");
			String newContactLogo = LoginSession.getInstance().getContactLogo();
			// The contact logo is downloaded only when no logo URL was stored or it differs from
			// the one in the session, which saves a repeat download for the same logo.
			if(FormatUtil.isEmptyString(oldContactLogo) || !oldContactLogo.equals(newContactLogo)){
				settings.edit().putString(LoginSession.getInstance().getUserLoginName()+"_"+circleContactLogoKey, newContactLogo).commit();
				new CircleLogoLoadThread(this, newContactLogo).start();
			}
		} else { 
			settings.edit().putString(currentLoginName + phonePasswordKey, "").commit();
		}
		// The checkbox state is saved per account, so selecting this user later restores both the
		// flag and the password.
		settings.edit().putBoolean(currentLoginName + isRememberPhoneKey,
				rememberPassword).commit();
	}


	
	@Override 
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		// Request code 100 matches UserSelectClickListener and result code 3 matches
		// LoginUserSelectActivity.onItemClick; LocalLoginInfo already holds the chosen row when
		// this runs.
		if(data!=null&&requestCode == 100 &&resultCode==3 && data.getBooleanExtra("IsFromSelectUserLogin", false)){
			String loginName = LocalLoginInfo.getInstance().getLoginName();
			SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
			rememberPassword = settings.getBoolean(loginName+isRememberPhoneKey, false);
			accountInput.setText(LocalLoginInfo.getInstance().getLoginName());
			if(rememberPassword){
				String tempPass = settings.getString(loginName+phonePasswordKey, "");
				passwordInput.setText(tempPass);  
			}else{
				passwordInput.setText("");
			}
			
			if(rememberPassword){
				rememberImage.setImageResource(R.drawable.check_on);
			}else{
				rememberImage.setImageResource(R.drawable.check_off);
			}
		}
	}
	
	/** 按返回键退出程序 */ 
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back closes every activity instead of only this screen.
	     if (keyCode == KeyEvent.KEYCODE_BACK){
	    	 finishAllActivities();
	    	 return true;
	     }else { 
	    	 return super.onKeyDown(keyCode, event);
	     }
	} 
	
	/**
	 * 跳转 到首页界面 
	 */
	public final void confirmExit(){ 
        Intent i = new Intent();	 
        i.setClass(LoginActivity.this,homeActivityClass);
        // The password in the field, not currentPassword, goes into the session; in demo mode the
        // two can differ.
        LoginSession.getInstance().setUserPassword(passwordInput.getText().toString());
        i.putExtra("Is_show", isDemoMode);
        startActivity(i);  
        this.finish(); 
        // The flag is set after finish, which was called just above it.
        stackCleared = true;
	}
	
	/**
	 * Returns true when sys_local_user has at least one row; a null result, an empty result or a
	 * JSONException all give false.
	 */
	private static boolean openNextScreen() {

		JSONArray result = null;

		boolean flag = false;

		try {
			// 查询本地数据库中是否存在用户
			String sql = "select * from sys_local_user";
			result = LoginUserDbHelper.queryJsonArray(sql);
			if (result != null && result.length() > 0) {
				flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
