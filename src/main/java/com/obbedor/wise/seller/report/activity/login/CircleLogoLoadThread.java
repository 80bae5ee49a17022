/*
 * Background thread that has the login activity's helper load a logo from the given URL. The logo
 * is stored under a key built from the session's login name plus a circle-logo suffix.
 */
package com.obbedor.wise.seller.report.activity.login;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.session.LoginSession;

final class CircleLogoLoadThread extends Thread {
   final LoginActivity activity;
   final String logoUrl;

   CircleLogoLoadThread(LoginActivity loginActivity, String url) {
      super();
      this.activity = loginActivity;
      this.logoUrl = url;
   }

   public final void run() {
      // The login name is read when the thread runs, not when it is built.
      this.activity.commonHelper.loadLogo(this.logoUrl, LoginSession.getInstance().getUserLoginName() + "_Circle_LOGO");
      LogUtil.debug(this.activity.logTag, "load thread is start");
   }
}
