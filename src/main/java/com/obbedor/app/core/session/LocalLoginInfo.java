/*
 * Keeps the locally remembered login as one singleton JSONObject and mirrors it to shared
 * preferences under LastLocalLoginInfo. Every setter puts one key and then calls saveJson, which
 * rewrites the whole stored string with commit. The password is DES-encrypted with itself as the
 * key, and the deadline with the login name as the key. So setLoginName has to run before
 * setDeadLine, and getDeadLine decrypts only while the stored name matches. Preference access goes
 * through BaseActivity.currentActivity, which must be set.
 */
package com.obbedor.app.core.session;

import android.content.SharedPreferences;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.crypto.DesCipher;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalLoginInfo
{
	private static LocalLoginInfo instance;
	private JSONObject json; // json格式的session内容
	public static String idKey = "id";
	//用户名
	public static String loginNameKey = "login_name";
	//密码，以密码本身为密钥加密过的
	public static String loginPasswordKey = "login_password";
	//是否上次登录
	public static String isLastLoginKey = "is_last_login";
	//密码类型 1加密后的
	public static String pwdTypeKey = "pwd_type";
	//截止日期，以登录名为密钥加密过的
	public static String deadLineKey = "dead_line";
	
	public static String emptyString = "";
	
	private LocalLoginInfo(){
		this.json = new JSONObject();
	}

	/**
	 * The singleton is created on first call, and the null check has no synchronization around it.
	 */
	public static LocalLoginInfo getInstance(){
		if(instance == null){
			instance = new LocalLoginInfo();
		}
		return instance;
	}

	public void setPwdType(Integer pwdType) {
		try {
			json.put(this.pwdTypeKey, pwdType);
			saveJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	public void setId(String id) {
		try {
			json.put(this.idKey, id);
			saveJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * commit writes synchronously, and the passed object then becomes the held json.
	 */
	public void saveJson(JSONObject json){
		SharedPreferences prefs = BaseActivity.currentActivity.getSharedPreferences(AppConfig.settingsPrefsName, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("LastLocalLoginInfo", json.toString()).commit();
		this.json = json;
	}

	/**
	 * Removes both this record and the LoginSession record from preferences. Afterwards json is
	 * null, so a setter called on a kept reference throws NullPointerException, which is not
	 * caught. getInstance builds a fresh instance because instance is cleared too.
	 */
	public void clear() {
		SharedPreferences prefs = BaseActivity.currentActivity.getSharedPreferences(AppConfig.settingsPrefsName, 0);
		prefs.edit().remove("LastLoginInfo").commit();
		prefs.edit().remove("LastLocalLoginInfo").commit();
		this.instance = null;
		this.json = null;
	}

	public void setLoginName(String loginName) {
		try {
				json.put(this.loginNameKey, loginName);
				saveJson(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
	}

	public JSONObject getJson() {
		return json;
	}

	public void setLoginPassword(String loginPassword) {
		try {
			json.put(this.loginPasswordKey, 
				new DesCipher(loginPassword).encrypt(loginPassword));
					// A pwd_type of 1 marks the stored password as encrypted.
					json.put(this.pwdTypeKey, 1);
					saveJson(json);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public String getLoginName() {
        if(this.json!=null&&this.json.has(this.loginNameKey))
		      try {
			      return this.json.getString(this.loginNameKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public void setDeadLine(String deadLine) {
		try {
			// The login name is read back to serve as the cipher key. If it was never set, get
			// throws JSONException, which is caught, and the deadline stays unset.
			String loginName = (String)json.get(this.loginNameKey);
			json.put(this.deadLineKey, new DesCipher(loginName).encrypt(deadLine));
			saveJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLastLogin() {
		try{
			json.put(this.isLastLoginKey, 1);
			saveJson(json);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}

	public Date getDeadLine() {
		try {
			if(json.has(this.deadLineKey)){
				String deadLine = (String)json.get(this.deadLineKey);
				String loginName = (String)json.get(this.loginNameKey);
				DesCipher des = new DesCipher(loginName);
				// The decrypted bytes are read as UTF-8 and parsed with FormatUtil format 3. A
				// missing deadline or any failure returns the current time instead.
				return FormatUtil.parseDate(new String(des.decrypt(deadLine),"UTF-8"), 3);
			}else{
				return new Date();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Date();
	}

}
