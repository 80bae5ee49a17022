/*
 * Asks the server about the app's mobile version. It puts the app id and version into a JSON
 * object and passes it to the base class's sendRequest, along with the mobile version path and the
 * action string.
 */
package com.obbedor.wise.seller.report.request;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.request.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckVersionBusiness extends BaseBusiness
{
  public static String mobileVersionAction = "CheckVersionBusiness.GetMobileVersion";

  public CheckVersionBusiness(BaseActivity activity)
  {
    super(activity);
  }

  public final void checkVersion(String appId, String appVersion)
    throws JSONException
  {
    JSONObject params = new JSONObject();
    params.put("APPid", appId);
    params.put("AppVers", appVersion);
    // The action string goes along with the request. Because it is a public static field, other
    // code can read it or reassign it.
    sendRequest(params, ApiPaths.toPath(ApiPaths.mobileVersionPath), mobileVersionAction);
  }
}
