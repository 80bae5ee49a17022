/*
 * Builds the registration requests on BaseBusiness.sendRequest. createSession sends an empty JSON
 * object to the new-session path. sendVerifyCode sends the phone and the store-mode flag to the
 * verification-code path. register sends the account fields, a derived ProductVersion and the
 * common parameters to the submit-phone path. The action strings are public static fields, and
 * submitAction is assigned in the static initializer when the class loads.
 */
package com.obbedor.wise.seller.report.request;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.request.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterBusiness extends BaseBusiness
{
  public static String newSessionAction = "RegisterBusiness.NewSession";
  public static String submitAction;
  public static String submitPhoneAction = "Register.SubmitPhone";
  public static String verifyCodeAction = "Register.Yzm";

  static
  {
    submitAction = "RegisterBusiness.Submit";
  }

  public RegisterBusiness(BaseActivity activity)
  {
    super(activity);
  }

  public final void createSession()
  {
    // The body is empty, so only the path and the action distinguish this request.
    sendRequest(new JSONObject(), ApiPaths.toPath(ApiPaths.newSessionPath), newSessionAction);
  }

  public final void register(String phone, String industry, String password, String confirmPassword, String verifyCode, String contactName, String linkMan, String linkTel)
    throws JSONException
  {
    JSONObject params = new JSONObject();
    params.put("ContactPhone", phone);
    params.put("LoginPassword", password);
    params.put("ContactIndustry", industry);
    params.put("ReLoginPassword", confirmPassword);
    params.put("VerifyCode", verifyCode);
    params.put("LinkMan", linkMan);
    // The store-mode resource decides ProductVersion: "0" sends "1" and "1" sends "2". Any other
    // value leaves the key out entirely.
    if ("0".equals(this.activity.getResources().getString(2131165189)))
      params.put("ProductVersion", "1");
    else if ("1".equals(this.activity.getResources().getString(2131165189)))
      params.put("ProductVersion", "2");
    params.put("LinkTel", linkTel);
    params.put("ContactName", contactName);
    // The common parameters are added only after every account field is in place, just before
    // sending.
    addCommonParams(params);
    sendRequest(params, ApiPaths.toPath(ApiPaths.registerSubmitPhonePath), submitPhoneAction);
  }

  public final void sendVerifyCode(String phone)
    throws JSONException
  {
    JSONObject params = new JSONObject();
    params.put("ContactPhone", phone);
    // The store-mode flag is sent as the raw resource string, unlike register, which turns it into
    // a ProductVersion.
    params.put("IsManyStores", this.activity.getResources().getString(2131165189));
    sendRequest(params, ApiPaths.toPath(ApiPaths.registerYzmPath), verifyCodeAction);
  }
}
