/*
 * Builds the two password-recovery requests on top of BaseBusiness.sendRequest. One asks for an
 * SMS for a contact phone, and the other sets a new password using the phone, the verification
 * code and the new password. Each request has its own path and public action string, but the class
 * does not enforce which call comes first.
 */
package com.obbedor.wise.seller.report.request;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.request.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public final class FindPasswordBusiness extends BaseBusiness
{
  public static String setNewPasswordSmsAction = "FindPassword.SetNewPasswordBySms";
  public static String findPhoneSmsAction = "FindPassword.FindPhoneSendSms";

  public FindPasswordBusiness(BaseActivity activity)
  {
    super(activity);
  }

  public final void resetPasswordBySms(String phone, String verifyCode, String newPassword)
    throws JSONException
  {
    JSONObject params = new JSONObject();
    params.put("ContactPhone", phone);
    params.put("VerifyCode", verifyCode);
    params.put("NewPassword", newPassword);
    sendRequest(params, ApiPaths.toPath(ApiPaths.setNewPasswordBySmsPath), setNewPasswordSmsAction);
  }

  public final void sendFindPasswordSms(String phone)
    throws JSONException
  {
    JSONObject params = new JSONObject();
    params.put("ContactPhone", phone);
    // IsManyStores is read from the activity's string resources. The login and register requests
    // send the same resource under the same key.
    params.put("IsManyStores", this.activity.getResources().getString(2131165189));
    sendRequest(params, ApiPaths.toPath(ApiPaths.findPhoneSendSmsPath), findPhoneSmsAction);
  }
}
