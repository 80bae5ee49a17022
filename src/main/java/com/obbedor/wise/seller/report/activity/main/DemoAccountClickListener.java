/*
 * Switches the app into a demo login when clicked: it reads the bundled login.json asset and
 * stores it as if it were a real login reply, then moves MainActivity on to its next screen. It
 * writes to several shared places in a fixed order: the static LoginActivity.isDemoMode flag, the
 * login SharedPreferences, the LoginSession and LocalLoginInfo singletons, and the static
 * LocalLoginInfo.emptyString field. Only after all of them are set does it show the demo button,
 * call openNextScreen and set up the sliding menu.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.content.SharedPreferences;
import android.view.View;

import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.session.LocalLoginInfo;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.login.LoginActivity;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class DemoAccountClickListener implements View.OnClickListener {
    final MainActivity activity;

    DemoAccountClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CommonUtils.showToast(activity, "正在切换至演示账号");
        // The dialog is closed and demo mode is set before the asset is read, so both stay in
        // effect even if reading or parsing fails below.
        activity.firstLaunchDialog.dismiss();
        LoginActivity.isDemoMode = true;
        try {
            InputStream stream = activity.getAssets().open("login.json");
            // The buffer is sized from available() and filled by one read call, so the whole asset
            // is taken in a single pass.
            int length = stream.available();
            byte[] buffer = new byte[length];
            stream.read(buffer);
            stream.close();
            // The bytes are decoded as GBK, so login.json has to be stored in that encoding for
            // its text to come out right.
            String resultStr = new String(buffer, "GBK");
            try {
                JSONObject resultJson = new JSONObject(resultStr);
                SharedPreferences prefs = activity.getSharedPreferences(AppConfig.userLoginPrefsName, 0);
                String uname = activity.getResources().getString(R.string.uname);
                // The raw reply text is saved under the key held in the uname string resource;
                // commit() writes it synchronously, before the session is filled.
                prefs.edit().putString(uname, resultStr).commit();
                // The reply must contain a Data object; without it a JSONException skips every
                // later step, including the screen change.
                LoginSession.getInstance().saveJson(resultJson.getJSONObject("Data"));
                LocalLoginInfo.getInstance().setLoginName(activity.getResources().getString(R.string.uname));
                LoginSession.getInstance().setUserLoginName(activity.getResources().getString(R.string.uname));
                activity.getResources().getString(R.string.uname);
                LocalLoginInfo.emptyString = activity.getResources().getString(R.string.password);
                // Data must also contain DeadLineDateStr, or the same JSONException path is taken.
                String deadline = resultJson.getJSONObject("Data").getString("DeadLineDateStr");
                LocalLoginInfo.getInstance().setLoginName(activity.getResources().getString(R.string.uname));
                LoginSession.getInstance().setUserLoginName(activity.getResources().getString(R.string.uname));
                LocalLoginInfo.getInstance().setDeadLine(deadline);
                activity.findViewById(R.id.demoButton).setVisibility(View.VISIBLE);
                // openNextScreen runs before setupSlidingMenu.
                activity.openNextScreen();
                if (activity.getIntent().hasExtra("Is_show") && activity.getIntent().getBooleanExtra("Is_show", false)) {
                    activity.findViewById(R.id.demoButton).setVisibility(View.VISIBLE);
                }
                activity.setupSlidingMenu();
            } catch (JSONException e) {
                // Parse failures are only printed; the user stays on the current screen with the
                // dialog already gone.
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
