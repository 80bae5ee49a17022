/*
 * Holds the server login session as a singleton JSONObject and persists it to shared preferences
 * under LastLoginInfo. Each setter puts one key and rewrites the whole stored string through
 * saveJson. Getters read from the in-memory json and fall back by type when a key is absent or
 * unreadable: empty string, -1, 2, false or null. A session counts as active only when a user id
 * is present. clear wipes this record and the local login record but keeps the same instance with
 * an empty object.
 */
package com.obbedor.app.core.session;

import android.content.SharedPreferences;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.crypto.DesCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginSession{
	private static LoginSession instance;
	
	private LoginSession(){
		this.json = new JSONObject();
	}

	/**
	 * This field is public and non-final, so other code can replace or change the session object
	 * directly. That is why the string getters check it for null.
	 */
	public JSONObject json; // json格式的session内容
	/**
	 * Several of these keys match names in ApiResult, such as UserId, UserName, ContactId and
	 * SOBId.
	 */
	public static String tokenKey = "Token";
	public static String userIdKey = "UserId";
	public static String userNameKey = "UserName";
	public static String contactIdKey = "ContactId";
	public static String contactLogoKey = "ContactLogo";
	public static String contactNameKey = "ContactName";
	public static String userLoginNameKey = "UserLoginName";
	public static String userPasswordKey = "UserPassword";
	public static String sobIdKey = "SOBId";
	public static String merchantIdKey = "MerchantId";
	public static String sobStateKey = "SOBState";
	public static String isActiveKey = "IsActive";
	public static String isInWhiteListKey = "IsInWhiteList";
	public static String deadLineDateStrKey= "DeadLineDateStr";
	public static String loginFlagKey= "login_flag";
	public static String allowEmpCountKey= "AllowEmpCount";
	public static String branchIdKey= "BranchId";
	public static String branchNameKey= "BranchName";
	public static String busiTel1Key= "BusiTel1";
	public static String contactCodeKey= "ContactCode";
	public static String versionEnKey= "VersionEn";
	public static String priceDecimalDigitsKey= "PriceDecimalDigits";
	public static String isAdminKey= "IsAdmin";
	public static String isPayKey= "IsPay";
	public static String isRootKey= "IsRoot"; //是否是根角色
	public static String noteKey= "Note";
	public static String userPermKey= "UserPerm";
	public static String corpTypeKey= "CorpType";
	public static String permFlagKey= "PermFlag"; //权限标识
	
	public static LoginSession getInstance()
	{
		if(instance == null)
			instance = new LoginSession();

		
		return instance;
	}



    public void setUserLoginName(String loginName) 
    {
        try {
	        json.put(this.userLoginNameKey, loginName);
	        saveJson(json);
        } catch (JSONException e) {
	        e.printStackTrace();
        }
    }

    /**
     * Stores the whole object, not just the changed key, so whatever is in json at this point
     * becomes the saved session.
     */
    public void saveJson(JSONObject json){
		SharedPreferences prefs = BaseActivity.currentActivity.getSharedPreferences(AppConfig.settingsPrefsName, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("LastLoginInfo", json.toString()).commit();
		this.json = json;
	}
    
    public void setLoginFlag(boolean loginFlag) 
    {
        try {
	        json.put(this.loginFlagKey, loginFlag);
	        saveJson(json);
        } catch (JSONException e) {
	        e.printStackTrace();
        }
    }

    public void setUserPassword(String loginPwd) 
    {
        try {
	        // The password is DES-encrypted with itself as the key. If encryption throws, put is
	        // never reached and the stored value stays as it was.
	        json.put(this.userPasswordKey, new DesCipher(loginPwd).encrypt(loginPwd));
	        saveJson(json);
        } catch (Exception e) {
	        e.printStackTrace();
        }
    }

	public boolean isActive() {
		// getUserId returns an empty string when UserId is missing, and FormatUtil.hasValue
		// decides whether the result counts.
		return FormatUtil.hasValue(getUserId());
    }

	public void clear() {
	    
		//清除用户信息
		//清除权限信息
		
		SharedPreferences prefs = BaseActivity.currentActivity.getSharedPreferences(AppConfig.settingsPrefsName, 0);
		prefs.edit().remove("LastLoginInfo").commit();
		prefs.edit().remove("LastLocalLoginInfo").commit();
		// Unlike LocalLoginInfo.clear, the instance stays and gets an empty object, so later
		// getters return their defaults.
		this.json = new JSONObject();
		
    }

	public int getPriceDecimalDigits() {
        try {
            if(json.has(priceDecimalDigitsKey))
                return json.getInt(priceDecimalDigitsKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// Two decimal places is the precision used when the session has no PriceDecimalDigits.
		return 2;
	}

	public JSONArray getUserPerm() {
		try {
            if(json.has(userPermKey))
          	   return json.getJSONArray(userPermKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// Null means no permission array was stored, so callers must check before iterating.
		return null;
	}
	
	public String getPermFlag() {
		try {
			if(json.has(permFlagKey))
				return json.getString(permFlagKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public boolean isAdmin() {
        try {
            if(json.has(isAdminKey))
        	   return json.getBoolean(isAdminKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return false;
	}

	public boolean isCorpTypeTwo() {
		// CorpType is read through DataUtils.getJsonString and counts only when it equals the
		// string 2.
		return "2".equals(DataUtils.getJsonString(json,LoginSession.corpTypeKey));
	}


	public boolean isRoot() {
		try {
			// getString turns any stored value into text, so only a value whose text is exactly 1
			// counts. A boolean true would read as "true" and fail the check.
			if(json.has(isRootKey)&&"1".equals(json.getString(isRootKey)))
				return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}



	/**
	 * The string getters below share one pattern: a null json or missing key gives an empty
	 * string, as does a JSONException.
	 */
	public String getToken() {
		if(this.json!=null&&this.json.has(tokenKey))
						try {
						return this.json.getString(tokenKey);
					    } catch (JSONException e) {
							e.printStackTrace();
						}
				return "";
	}

	public int getSobState() {
		if(this.json!=null&&this.json.has(sobStateKey))
			try {
				// getString followed by parseInt accepts a number or numeric text. For example, 3
				// and "3" both give 3, while a missing key gives -1.
				return Integer.parseInt(this.json.getString(sobStateKey));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return -1;
	}

	public String getUserId() {
		if(this.json!=null&&this.json.has(userIdKey))
			try {
				return this.json.getString(userIdKey);
			} catch (JSONException e) {
				e.printStackTrace();
		  }
		return "";
	}

	public String getUserLoginName() {
		if(this.json!=null&&this.json.has(userLoginNameKey))
			try {
				return this.json.getString(userLoginNameKey);
			} catch (JSONException e) {
				e.printStackTrace();
		  }
		return "";
	}

	public String getUserName() {
		if(this.json!=null&&this.json.has(userNameKey))
			try {
				return this.json.getString(userNameKey);
			} catch (JSONException e) {
				e.printStackTrace();
		  }
		return "";
	}

	public String getContactLogo() {
		if(this.json!=null&&this.json.has(contactLogoKey))
			try {
				return this.json.getString(contactLogoKey);
			} catch (JSONException e) {
				e.printStackTrace();
		  }
		return "";
	}

	public String getContactId() {
		if(this.json!=null&&this.json.has(contactIdKey))
			try {
				return this.json.getString(contactIdKey);
			} catch (JSONException e) {
				e.printStackTrace();
		  }
		return "";
	}

	public String getContactName() {
		if(this.json!=null&&this.json.has(contactNameKey))
			try {
				return this.json.getString(contactNameKey);
			} catch (JSONException e) {
				e.printStackTrace();
		  }
		return "";
	}

	/**
	 * getString converts a numeric SOBId to its text form, so the result is always a String.
	 */
	public String getSobId() {
		if(this.json!=null&&this.json.has(sobIdKey))
			try {
				return this.json.getString(sobIdKey);
			} catch (JSONException e) {
				e.printStackTrace();
		  }
		return "";
	}
}
