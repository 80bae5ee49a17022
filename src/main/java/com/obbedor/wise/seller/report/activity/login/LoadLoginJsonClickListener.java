/*
 * Demo entry point on the login screen. It sets the static demo flag, reads the login.json asset
 * as GBK text, saves it in the login preferences under a name taken from a string resource, and
 * then calls doLogin.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.content.SharedPreferences;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.obbedor.app.core.common.AppConfig;

// Stores the bundled demo login data in the preferences and then logs in.
final class LoadLoginJsonClickListener implements View.OnClickListener {
   final LoginActivity activity;

   LoadLoginJsonClickListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   public final void onClick(View view) {
      LoginActivity.isDemoMode = true;

      String loginJson;
      try {
         InputStream stream = this.activity.getAssets().open("login.json");
         byte[] bytes = new byte[stream.available()];
         stream.read(bytes);
         stream.close();
         // The asset is decoded as GBK, so the file must be stored in that encoding.
         loginJson = new String(bytes, "GBK");

         try {
            // Parsing here only validates the text: invalid JSON saves nothing and leaves
            // currentLoginName unchanged.
            new JSONObject(loginJson);
            SharedPreferences preferences = this.activity.getSharedPreferences(AppConfig.userLoginPrefsName, 0);
            this.activity.currentLoginName = this.activity.getResources().getString(2131165198);
            // commit() writes synchronously, so the entry is stored before doLogin is called.
            preferences.edit().putString(this.activity.currentLoginName, loginJson).commit();
         } catch (JSONException jsonException) {
            jsonException.printStackTrace();
         }
      } catch (IOException ioException) {
         ioException.printStackTrace();
      }

      // doLogin still runs after an IO or JSON error, with the demo flag already set.
      this.activity.doLogin();
   }
}
