/*
 * Sends the phone login request. It builds a JSON object with the user's phone and password, fixed
 * login, device and client type values, and the store-mode flag from resources. It adds the base
 * class's common parameters and posts everything to the phone-login path with loginPhoneAction.
 */
package com.obbedor.wise.seller.report.request;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.request.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginBusiness extends BaseBusiness
{
  private static LoginBusiness instance;
  public static String loginAction = "LoginBusiness.login";
  public static String loginPhoneAction = "LoginBusiness.LoginPhone";

  public LoginBusiness(BaseActivity activity)
  {
    super(activity);
    // Each new instance overwrites this static field, so it always holds the most recently created
    // LoginBusiness.
    instance = this;
  }

  public final void login(String userPhone, String password)
    throws JSONException
  {
    JSONObject params = new JSONObject();
    params.put("UserPhone", userPhone);
    params.put("password", password);
    params.put("IsManyStores", this.activity.getResources().getString(2131165189));
    // With org.json, putting null removes the key, so no pic field is sent.
    params.put("pic", null);
    params.put("LoginType", 1);
    params.put("DeviceType", 3);
    params.put("PushChannelId", "");
    params.put("ClientType", "3");
    addCommonParams(params);
    // The debug line shows what the login preferences, opened in private mode, hold under this
    // phone, or null if nothing is stored.
    LogUtil.debug("TAG", "check:" + this.activity.getSharedPreferences(AppConfig.userLoginPrefsName, 0).getString(userPhone, null) + ",UserPhone:" + userPhone);
    sendRequest(params, ApiPaths.toPath(ApiPaths.loginPhonePath), loginPhoneAction);
  }
}
