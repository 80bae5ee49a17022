/*
 * Launch screen that first brings the local user database up to date: it adds missing columns to
 * sys_local_user, creates or advances the databasevertion table, and applies the version-3 menu
 * change. It then checks the network. When online, it asks CheckVersionBusiness about a newer
 * version and handles the reply in handleResponse. When offline, it goes straight to confirmExit,
 * which opens the help screen on the first launch of this version name and otherwise the login
 * action, then finishes. The static appContext and splashActivity fields hold the live instance
 * and are cleared in onDestroy only while they still point at it.
 */
package com.obbedor.wise.seller.report.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.database.LoginUserDbHelper;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LocalLoginInfo;
import com.obbedor.wise.seller.report.JoyinWiseApplication;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.help.HelpActivity;
import com.obbedor.wise.seller.report.request.CheckVersionBusiness;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends BaseActivity{

    static int startCount = 0;

    AnimationDrawable splashAnimation = null;

    FrameLayout splashLayout = null;

    /**
     * Set in onCreate and reset to null in onDestroy, but only if it still refers to the instance
     * being destroyed.
     */
    static Context appContext;
    /**
     * onRestart passes this reference to BaseActivity.routeByAppState.
     */
    private static BaseActivity splashActivity;   //当前Activity

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        autoLoginEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The database must be open before the schema queries below and before confirmExit reads
        // the last logged-in user.
        LoginUserDbHelper.open(this);
        appContext = this;
        splashActivity = this;
        // Inherited field, given the package file name before the version check starts.
        downloadFileName = "joyinwise.apk";

        // The count(*) aggregate makes SQLite return one row even when sys_local_user is empty, so
        // the result can still be checked for column keys.
        try {
            //旧库缺少字段时补上
            JSONObject jsonobject = LoginUserDbHelper.queryJsonObject("select *,count(*) as b from sys_local_user");

            if(false){
                throw new JSONException("");
            }
           // With default 0, rows that already exist read pwd_type as 0 after the column is added.
           if (!jsonobject.has(LocalLoginInfo.pwdTypeKey)){
               LoginUserDbHelper.execSql(" alter table sys_local_user add pwd_type int default 0");
           }

            // No default is given, so rows that already exist hold null in dead_line.
            if (!jsonobject.has(LocalLoginInfo.deadLineKey)){
                LoginUserDbHelper.execSql(" alter table sys_local_user add dead_line varchar(200)");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A count of 0 means the version table has never been created, as on a fresh install
            // or an old database.
            String sql="select count(*) as count from  sqlite_master where type ='table' and name ='databasevertion'";
            JSONObject jsonObject = LoginUserDbHelper.queryJsonObject(sql);
            int countNum =  jsonObject.getInt("count");

            // A new version table gets a single row with a random UUID id and version 1.
            if(countNum == 0)
            {
                sql="create table databasevertion(Id text,vertion integer)";
                LoginUserDbHelper.execSql(sql);
                sql = "insert into databasevertion(id,vertion) values('"+UUID.randomUUID().toString()+"',1)";
                LoginUserDbHelper.execSql(sql);
            }else{
                // Only the one row inserted above is expected, so a single value is read.
                sql="select vertion from databasevertion";
                JSONObject jsonObject1 = LoginUserDbHelper.queryJsonObject(sql);
                int vertion =  jsonObject1.getInt("vertion");

                // Collects the migration statements for the stored version. For any version other
                // than 3 the list stays empty. For version 3, the menu row is updated and the
                // version becomes 4, so the step does not run again on the next launch. A table
                // just created at version 1 matches no step.
                List<String> listSql1 =new LinkedList<String>();
                //版本号为3时，处理的SQL语句
                if (3 == vertion){
                    //更新库存盘点菜单对应的页面
                    sql = "update local_Menu set ListAct='com.obbedor.wise.seller.action.InventoryCountsListActivity',NewAct='com.obbedor.wise.seller.action.InventoryCountsNewActivity' where Id='13'";

                    listSql1.add(sql);
                    // The version bump is queued after the menu update, in the same list.
                    listSql1.add("update databasevertion set vertion = 4");
                }

                // A failure here is only printed, and startup continues to the network check.
                try {
                    LoginUserDbHelper.execSqlList(listSql1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The application's ready flag follows network availability at launch.
        JoyinWiseApplication.setReady(isNetworkAvailable());
        // Online, the version reply comes back through handleResponse, which can also reach
        // confirmExit; offline, confirmExit runs immediately.
        if (isNetworkAvailable()) { // 判断是否有新版本
            try {
                CheckVersionBusiness cv = new CheckVersionBusiness(this);
                String url = AppConfig.serverBaseUrl;
                cv.checkVersion(url,CommonUtils.getVersionName(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            confirmExit();
        }

    }




    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Picks the next screen and leaves. The first-run key joins EXTRA_IS_FIRST with the version
     * name, for example EXTRA_IS_FIRST + "2.1", so help is shown once per version name. Both user
     * branches set loginAction. When a last user exists, its row is also stored in LocalLoginInfo,
     * and pwdType is read only for the debug log.
     */
    private void confirmExit() {
        int pwdType = 0;
        SharedPreferences prefs = this.getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
        String key = HelpActivity.EXTRA_IS_FIRST+CommonUtils.getVersionName(this);
        boolean isFirst = prefs.getBoolean(key,false);

        Intent lastActivity = new Intent();
        if (!isFirst){
            lastActivity.setAction(ActivityActions.helpAction);
            lastActivity.putExtra(HelpActivity.EXTRA_IS_FIRST,true);
            // commit writes synchronously, so the flag is stored before this activity finishes.
            prefs.edit().putBoolean(key,true).commit();
        } else {
            try {
                // The user flagged with is_last_login = 1 is the one loaded.
                JSONObject user = LoginUserDbHelper.queryJsonObject("select * from sys_local_user where is_last_login = 1");

                if (user == null) {
                    lastActivity.setAction(ActivityActions.loginAction);
                }
                else
                {
                    LocalLoginInfo.getInstance().saveJson(user);

                    // pwdType stays 0 when the row has no pwd_type key.
                    if (user.has(LocalLoginInfo.pwdTypeKey)){
                        pwdType = user.getInt(LocalLoginInfo.pwdTypeKey);
                    }
                    LogUtil.debug("TAG","pwdType value:"+pwdType);
                    lastActivity.setAction(ActivityActions.loginAction);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // finish after startActivity takes the splash screen out of the back stack.
        startActivity(lastActivity);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The comparison keeps a newer Splash instance's references from being cleared by an older
        // one.
        if (appContext == this) {
            appContext = null;
        }
        if (splashActivity == this) {
            splashActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        // Routing happens before super.onRestart and uses the static reference, not this.
        BaseActivity.routeByAppState(splashActivity);
        super.onRestart();
    }

    /**
     * Only ApiResult replies are handled. On success, a reply whose content equals
     * mobileVersionAction has its Data object passed to checkVersion with true. Any other
     * successful content does nothing here. An unsuccessful reply falls back to confirmExit.
     */
    @Override
    public final void handleResponse(Object resObj,ResultCode code) {
        try {
            if (resObj instanceof  ApiResult) {
                ApiResult result = (ApiResult)resObj;
                JSONObject resp = result.getJson();

                if (resp.getBoolean(ApiResult.isSuccess)) {
                    String contents = result.getContent();
                    if (CheckVersionBusiness.mobileVersionAction.equals(contents)) {
                        JSONObject resData = resp.getJSONObject("Data");
                        this.checkVersion(resData,true);
                    }
                } else {
                    confirmExit();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
