/*
 * Base screen for the app. It keeps static state that every subclass instance reads and
 * overwrites: the current activity and context, the list of started activities, the update state,
 * and the widgets of the download dialog. onCreate builds the session key, restores saved login
 * JSON and creates callbackHandler, through which sendCallbackMessage passes results to the main
 * looper. onStart adds the instance to activityStack, and onDestroy or a back press removes it.
 * checkVersion stores the server's update answer in appState and shows an update dialog; the
 * download path goes through startDownload, a FileDownloadTask writing under getCacheDirPath, and
 * installApk. Logout and exitApp both end in finishAllActivities.
 */
package com.obbedor.app.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbedor.app.core.common.ApkInstaller;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.crypto.Base64Coder;
import com.obbedor.app.core.database.LoginUserDbHelper;
import com.obbedor.app.core.handler.BaseActivityHandler;
import com.obbedor.app.core.net2.NetworkCheckTask;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LocalLoginInfo;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.report.JoyinWiseApplication;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.help.HelpActivity;
import com.obbedor.wise.seller.report.activity.main.MainActivity;
import com.obbedor.wise.seller.report.request.ReportRequests;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {
	/**
	 * Reassigned in both onCreate and onStart, so it points at the instance created or started
	 * most recently; checkVersion uses it for its toast.
	 */
	public static Context sharedContext=null;//当前应用上下文，用于弹出对话框使用
	
	
	
	/**
	 * Set in onCreate and onStart; installApk hands it to the installer, and onCreate reads
	 * preferences through it.
	 */
	public static BaseActivity currentActivity=null;				//当前activity对象
	
	/**
	 * Assigned only in onCreate, unlike currentActivity, so it is not refreshed when an older
	 * activity comes back to the foreground through onStart.
	 */
	public static Object currentObject = null;
	
	/**
	 * 应用首页类定义（初始化为MainActivity）
	 */
	public static Class homeActivityClass=com.obbedor.wise.seller.report.activity.main.MainActivity.class;
	
	/**
	 * Activity堆栈信息
	 */
	public static List activityStack = new ArrayList();
	
	public static int currentPage =1;

	public static int pageCount =1;
	
	/**
	 * Appended to getCacheDirPath() to form the download target in startDownload, and passed by
	 * name to ApkInstaller.install in installApk.
	 */
	public static String downloadFileName = "";//需要下载的文件名称
	
	/**
	 * Static, so the value set by checkVersion in one screen is what routeByAppState sees in any
	 * later screen.
	 */
	static int appState=0;	//2为可选更新，3为强制更新，默认为0
	
	public static boolean stackCleared=false;
	
	public static boolean updateChecked=false;
	
	public static boolean notifyEnabled=true;
	
	public static String sessionKey = "";
	
	/**
	 * Only one download is tracked at a time; startDownload drops the old reference before
	 * creating a new task, and cancelDownload signals whichever task is held.
	 */
	public static FileDownloadTask downloadTask=null;
	
	public static int downloadProgress = 0;					//下载进度
	
	public static Dialog downloadDialog = null;					//下载对话框
	
	public static ProgressBar downloadProgressBar = null;	 //进度条
	
	public static Button installButton	= null;					//安装按钮
	
	public static TextView downloadTitleText = null;			//下载对话框标题
	
	static ProgressBar loadingProgressBar = null;
	
	static Dialog loadingDialog = null;
	
	public static int pendingAction = 0;
	
	public static String pendingMessage = "";
	
	public static int levelLow = 15;
	public static int levelMid = 40;
	public static int levelHigh = 65;
	public static int levelMax = 100;
	
	/**
	 * Null until onCreate runs, so sendCallbackMessage silently drops any result sent before that.
	 */
	protected com.obbedor.app.core.handler.BaseActivityHandler callbackHandler;//用于接收操作结果的Handler，在主线程中出现
	
	/**
	 * Checked in onCreate together with an active session; a subclass must set it false before
	 * calling super.onCreate to skip restoring the saved login JSON.
	 */
	public boolean autoLoginEnabled = true;//是否允许自动取上次登录信息登录
	public View contentView=null;
	
	/**
	 * When false, onCreateOptionsMenu adds no items but still returns true.
	 */
	protected boolean optionsMenuEnabled = true;//是否允许打开本机menu
	
	AlertDialog.Builder alertBuilder=null;
	
	ReportRequests reportHelper = null;
	
	public boolean resumeFlag=false;
	
	public boolean offlineMode = false;
	
	/**
	 * Clears the session, finishes every tracked activity, then kills the process; an exception in
	 * an earlier step skips the kill calls and is only printed.
	 */
	public static void exitApp(){
		try{
			LoginSession.getInstance().clear();
			finishAllActivities();
	        android.os.Process.killProcess(android.os.Process.myPid());
	        System.exit(0);
		}catch(Exception e){
	        e.printStackTrace();
	    }
		
	}
	
	/**
	 * 根据当前应用的appState实现特定的操作，主要用来判断是否需要启动到更新页面
	 * @param newActivity
	 */
	protected static void routeByAppState(Activity newActivity){
		// Only states 2 and 3 act; 0 or any other value leaves newActivity running untouched.
		if(2 == appState){
			SharedPreferences prefs = newActivity.getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
			// The key is the help constant followed by the version name, so the help screen
			// appears once for each installed version; a new version name gives a fresh key that
			// reads false.
			String firstKey = HelpActivity.EXTRA_IS_FIRST+CommonUtils.getVersionName(newActivity);
			boolean isFirst=prefs.getBoolean(firstKey, false);
			Intent intent = new Intent();
			if(!isFirst)
			{
				intent.setAction(ActivityActions.helpAction);				
				intent.putExtra(HelpActivity.EXTRA_IS_FIRST, true);
				// The flag is written before the help screen starts, so it will not be shown again
				// for this version; commit() writes synchronously.
				prefs.edit().putBoolean(firstKey, true).commit();
			}else
			{
				//判断是否已经登入过，未登录显示登录界面 已登录进入主界面
				try {
					// Looks for the row flagged as the last login; a found row is copied into
					// LocalLoginInfo, and both branches go to the login action.
					JSONObject userInfo = LoginUserDbHelper.queryJsonObject("select * from sys_local_user where is_last_login = 1");
					if(userInfo == null){
						intent.setAction(ActivityActions.loginAction);
					}else{
						LocalLoginInfo.getInstance().saveJson(userInfo);//保存本地登录信息
						intent.setAction(ActivityActions.loginAction);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			newActivity.startActivity(intent);
			// newActivity is finished so the routed screen replaces it instead of stacking on top.
			newActivity.finish();
		}else if(3 == appState){
			// A forced update ends the process instead of routing to another screen.
			exitApp();
		}
	}
	
	/**
	 * 显示下载对话框并开始下载
	 */
	static void startDownload(BaseActivity activity, String url){
		// Clears the shared download state so the widgets and task of an earlier dialog are
		// dropped before new ones are created.
		downloadProgressBar = null;
		installButton = null;
		downloadTask = null;
		downloadProgress = 0;
		DownloadRetryListener installListener = new DownloadRetryListener(activity);
		DeleteFileListener cancelListener = new DeleteFileListener(activity);
		// The layout and the view ids are given as raw resource integers; the title, progress bar,
		// cancel button and install button are all looked up inside this inflated view.
		View view = activity.getLayoutInflater().inflate(2130903076, null);
		downloadDialog = new Dialog(activity);
		downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadDialog.setContentView(view);
		downloadTitleText = (TextView) view.findViewById(2131296281);
		downloadTitleText.setText("下载进度");
		downloadProgressBar = (ProgressBar) view.findViewById(2131296435);
		downloadProgressBar.setMax(100);
		downloadProgressBar.setProgress(0);
		Button cancelButton = (Button) view.findViewById(2131296283);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(cancelListener);
		installButton = (Button) view.findViewById(2131296284);
		installButton.setOnClickListener(installListener);
		if(downloadDialog != null){
			// Not cancelable, so a back press or a tap outside does not close the dialog while the
			// download runs.
			downloadDialog.setCancelable(false);
		}
		installButton.setText("安装");
		downloadDialog.show();
		// The cache directory is created before the task starts so the target path exists; a
		// failure here is only printed, and the download still starts.
		File cacheDir = new File(activity.getCacheDirPath());
		try{
			if(!cacheDir.exists()){
				cacheDir.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		downloadProgressBar.setProgress(0);
		// The target path is the cache directory path, which ends in a slash, plus
		// downloadFileName.
		downloadTask = new FileDownloadTask(activity, url, activity.getCacheDirPath() + downloadFileName);
		downloadTask.start();
	}
	
	public static void finishAllActivities(){
		LogUtil.info("finishHisAct", activityStack.size()+ "");
		// finish() does not destroy an activity at once, so the removal in onDestroy runs after
		// this loop ends and after the list has been cleared.
		for(Object act:activityStack){
			((Activity)act).finish();
		}
		activityStack.clear();
		stackCleared=false;
	}
	
	/**
	 * 放开文件权限后安装下载的文件
	 */
	static void installApk(String path){
		File file = new File(path);
		if(file.exists()){
			try{
				// Makes the file readable by all (644) and its directory listable by all (755) so
				// another process can read the APK; the exec calls are not waited on.
				String chmodFile = "chmod 644 " + file.getAbsolutePath();
				String chmodDir = "chmod 755 " + file.getParentFile().getAbsolutePath();
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(chmodFile);
				runtime.exec(chmodDir);
			}catch(IOException e){
				e.printStackTrace();
			}
			LogUtil.debug("MainActivity", "file is exist");
			// The installer receives the file name and the parent directory separately, not the
			// full path.
			ApkInstaller.install(downloadFileName, currentActivity, file.getParentFile().getAbsolutePath());
		}else{
			LogUtil.debug("MainActivity", "file is exist");
		}
	}
	
	 /**
     * 取消下载
     */
	
	public static void cancelDownload(){
		// Does nothing when no download has been started.
		if(downloadTask != null){
			downloadTask.cancelled = true;
			downloadTask.interrupt();
		}
	}
	
	
	private void confirmExit(){
		
		String softName = "小东家收银软件";
		
		// The value 1 in the version_type string resource selects the longer product name; a
		// non-numeric value would throw NumberFormatException.
		if(1 == Integer.parseInt(this.getResources().getString(R.string.version_type))){
			softName = "小东家连锁收银软件";
		}
		
		// Only the confirm button has a listener (DialogOkListener); cancel just closes the
		// dialog.
		Dialog ad = CommonUtils.createDialog(this,
				"确定离开"+softName+"？",
				null,"确定","取消",new DialogOkListener(this),
				null,false);
		ad.show();
	}
	
	/**
	 * Hook for subclasses; the base class does nothing with the loaded data.
	 */
	public void onDataLoaded(Object newDataList){
		
	}
	
	public void handleResponse(Object result, ResultCode resultCode){
		try
		{
			if (result instanceof ApiResult){
				ApiResult jsonResult = (ApiResult)result;
				boolean isSuccess = jsonResult.getJson().getBoolean(ApiResult.isSuccess);
			} 
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示信息
	 * @param message
	 */
	public final void showMessage(String message){
		// Goes through the callback handler instead of showing a dialog directly, so it can be
		// called off the main thread; the message is lost if onCreate has not created the handler
		// yet.
		sendCallbackMessage(message, ResultCode.SHOW_DIALOG);
	}
	
	/**
	 * Shows at once with a single OK button, so it must be called on the main thread.
	 */
	public final void showConfirmDialog(String message,String okButtonText,DialogInterface.OnClickListener listener){
		Dialog ad = CommonUtils.createDialog(this,
				message,null,okButtonText,null,listener,null,true);
		ad.show();
	}
	
	/**
	 * Same routing as the state-2 branch of routeByAppState, applied to this activity: help on the
	 * first run of this version, otherwise login, then finish so this screen leaves the back
	 * stack.
	 */
	private void openNextScreen(){
		SharedPreferences prefs = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
		String firstKey = HelpActivity.EXTRA_IS_FIRST+CommonUtils.getVersionName(this);
		boolean isFirst=prefs.getBoolean(firstKey, false);
		Intent intent = new Intent();
		if(!isFirst)
		{
			intent.setAction(ActivityActions.helpAction);				
			intent.putExtra(HelpActivity.EXTRA_IS_FIRST, true);
			prefs.edit().putBoolean(firstKey, true).commit();
		}else
		{
		    //判断是否已经登入过，未登录显示登录界面 已登录进入主界面
			try {
				JSONObject userInfo = LoginUserDbHelper.queryJsonObject("select * from sys_local_user where is_last_login = 1");
				if(userInfo == null){
					intent.setAction(ActivityActions.loginAction);
					
				}else{
					LocalLoginInfo.getInstance().saveJson(userInfo);//保存本地登录信息
					int pwdType = 0;
					if(userInfo.has(LocalLoginInfo.pwdTypeKey)){
						pwdType = userInfo.getInt(LocalLoginInfo.pwdTypeKey);
					}
					
					intent.setAction(ActivityActions.loginAction);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		startActivity(intent);
		finish();
	}
	
	/**
	 * Reads AppState and AppDes, and AppUrl for states 2 and 3; a missing key throws JSONException
	 * to the caller before any dialog shows. isFromMain decides what happens when no update is
	 * needed: go on to the next screen, or show a toast that the version is current.
	 */
	public final void checkVersion(JSONObject json,boolean isFromMain)throws JSONException{
		appState = json.getInt("AppState");
		String appUrl="";

		String appDes = json.getString("AppDes");
		
		// Optional update: the update button goes to ConfirmClickListener with the URL, and the
		// second button goes to ConfirmDialogListener with isFromMain.
		if(2 == appState){
			appUrl = json.getString("AppUrl");
			Dialog dialog = CommonUtils.createDialog(this,
					appDes,null,"更新","以后再说",new ConfirmClickListener(this,appUrl),new ConfirmDialogListener(this,isFromMain),false);
			dialog.show();
			
		}else if(3 == appState){
			appUrl = json.getString("AppUrl");
			Dialog dialog = CommonUtils.createDialog(this,
					appDes,null,"更新",null,new ConfirmClickListener(this,appUrl),null,true);
			dialog.show();
		}else{
			if(isFromMain){
				openNextScreen();
			}else{
				CommonUtils.showToast(sharedContext, "当前是最新版本");
			}
		}
	}
	
	public final Dialog createDialog(String title,String message,DialogInterface.OnClickListener clickLisnter){
		return CommonUtils.createDialog(this,
				message,title,null,null,clickLisnter,null,true);
	}


	/**
	 * The handler receives the ResultCode's code in what and the result in obj, on the looper it
	 * was built with in onCreate.
	 */
	public final void sendCallbackMessage(Object result, ResultCode resultCode) {
		LogUtil.debug("BaseActivity", "callbackHandler is "+ callbackHandler);
		if(callbackHandler != null){
			com.obbedor.app.core.handler.BaseActivityHandler responseHandler = callbackHandler;
			Message message = responseHandler.obtainMessage();
			message.what = resultCode.getCode();
			message.obj = result;
			
			responseHandler.sendMessage(message);
		}
	}
	
	public final void removeLocalUser(String loginName){
		// Single quotes are doubled so the name stays one SQL literal; for example, O'Neil becomes
		// 'O''Neil'. A null name gives the literal null, and = null matches no row.
		String quotedName = loginName == null ? "null" : "'" + loginName.replace("'", "''") + "'";
		LoginUserDbHelper.execSql("delete from sys_local_user where login_name = " + quotedName);	
		SharedPreferences prefs = getSharedPreferences(AppConfig.userLoginPrefsName, MODE_PRIVATE);
		// The same login name is the key removed from the user-login preferences.
		prefs.edit().remove(loginName).commit();
	}
	
	/**
	 * Clears both login holders, reopens the user database, starts the login screen, then finishes
	 * every tracked activity, including this one.
	 */
	public final void logout(){
		
		LocalLoginInfo.getInstance().clear();
		LoginSession.getInstance().clear();
		LoginUserDbHelper.open(this);
		//判断是否已经登入过，未登录显示登录界面 已登录进入主界面
		Intent intent = new Intent();
		try {
			JSONObject userInfo = LoginUserDbHelper.queryJsonObject("select * from sys_local_user where is_last_login = 1");
			if(userInfo == null){
				intent.setAction(ActivityActions.loginAction);
			}else{
				LocalLoginInfo.getInstance().saveJson(userInfo);//保存本地登录信息
				
				intent.setAction(ActivityActions.loginAction);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		startActivity(intent);
		// Resets the application's refreshing flag before the tracked activities are torn down.
		JoyinWiseApplication.setRefreshing(false);
		finishAllActivities();
	}
	
	/** 
	 * 网络检查.
	 */
	public final boolean isNetworkAvailable(){

		boolean netState = true;
		//判断网络是否可以连接      
		ConnectivityManager cwjManager = (ConnectivityManager) 
		this.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// getActiveNetworkInfo returns null when no network is active, which counts as
		// unavailable; this checks device connectivity only, not whether a server answers.
		NetworkInfo info = cwjManager.getActiveNetworkInfo(); 
		if (info != null && info.isConnected()) { 
			netState = true; 
			LogUtil.debug("NetStatus", "服务器可链接");
		} else {
			netState = false; 
			LogUtil.debug("NetStatus", "无法链接服务器!"); 
		} 
		return netState;
	
    }
	
	/**
	 * 取得缓存路径
	 * @return
	 */
	public final String getCacheDirPath(){
		File sdcardDir = null;
		// External storage is used only when it is mounted; otherwise the app's internal cache
		// directory is used. A fixed subfolder with a trailing slash is appended either way, so
		// callers can add a file name directly.
		boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdcardExist)
		{
			sdcardDir = Environment.getExternalStorageDirectory();
		} else {
			sdcardDir = getCacheDir(); 
		}
	
		String sdcardPath = sdcardDir.toString()+ "/EXAMPLEAPP_FILE_CACHE/";
	
		return sdcardPath;
	}
	
	public final SlidingMenu initSlidingMenu(){
		// The menu is kept in the slidingMenu field as well as returned; it opens by dragging from
		// the margin, keeps an offset of 120 of the content visible, and fades while moving.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(1);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setBehindOffset(120);
		slidingMenu.setFadeEnabled(true);//渐变效果
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, 0);
		slidingMenu.setMenu(R.layout.left_menu);
		slidingMenu.setBackgroundColor(getResources().getColor(android.R.color.background_dark));
		slidingMenu.setOnClosedListener(new MenuClosedListener(this));
		return slidingMenu;
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The key is the user id followed by getSobId(), then Base64-encoded; if encoding throws,
    	// the plain concatenation stays in sessionKey.
    	sessionKey=LoginSession.getInstance().getUserId()+LoginSession.getInstance().getSobId();
    	try {
			sessionKey=Base64Coder.encode(sessionKey.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sharedContext=this;
		currentActivity=this;
		currentObject=this;
		
		// A connectivity check task starts each time any screen is created.
		new NetworkCheckTask().execute("");
		
		// Restores the saved session JSON only when auto-login is allowed and the session is
		// active; a parse error in the first value is printed and also skips the second.
		if(autoLoginEnabled&&LoginSession.getInstance().isActive())
    	{
    		try
    		{
    			//从SharedPreference恢复用户登录信息
    			SharedPreferences prefs = currentActivity.getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);	
    			String loginInfo=prefs.getString("LastLoginInfo", "");
    			String localLoginInfo = prefs.getString("LastLocalLoginInfo", "");
    			if(FormatUtil.hasValue(loginInfo))
    			{
    				JSONObject userInfoJson = new JSONObject(loginInfo);
    				LoginSession.getInstance().saveJson(userInfoJson);
    			}
    			
    			if(FormatUtil.hasValue(localLoginInfo)){
    				JSONObject localInfoJson = new JSONObject(localLoginInfo);
    				LocalLoginInfo.getInstance().saveJson(localInfoJson);//保存本地登录信息
    			}
    			
    		}catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
		
		//将Api的结果通过BaseActivityHandler出来
		Looper looper =  Looper.myLooper();
		callbackHandler = new BaseActivityHandler(looper,this);
		LogUtil.info("BaseActivity", "onCreate");
		
		reportHelper = new ReportRequests(this);
		
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(optionsMenuEnabled)
		{
			super.onCreateOptionsMenu(menu);
			// Ids 2 and 3 are matched in onOptionsItemSelected as logout and exit.
			menu.add(0, 2, 0,"注销").setIcon(R.drawable.action_logout);
			menu.add(0, 3, 0,"退出").setIcon(R.drawable.action_exit);
		}
		return true;
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
    	try{
    		// Dialogs held by the handler are dismissed so they do not outlive the window; any
    		// error, including a null handler, is swallowed.
    		callbackHandler.dismissDialogs();
    		activityStack.remove(this);
    	}catch(Exception e)
    	{
    		
    	}
		
    }
	
	/**
	 * This handler class comes from this same package and is a different type from the imported
	 * callback handler with the same simple name.
	 */
	Handler updateHandler = new com.obbedor.app.core.activity.BaseActivityHandler(this);
	
	/**
     * 暂停Activity
     */
    @Override
    public void onPause() {
    	super.onPause();
        MobclickAgent.onPause(this);
    	try
    	{
    		// Dialogs are also dismissed on pause, so none stays up once the screen is no longer
    		// in front.
    		callbackHandler.dismissDialogs();
    	}catch(Exception e)
    	{
    		
    	}
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	boolean flag =true;
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	// On the home screen class, back asks before exiting; on any other screen it finishes
	    	// and unregisters at once. The key is consumed either way.
	    	if (getClass() == homeActivityClass ) {
	    		confirmExit();
	        }else{
		    	this.finish();
				// Removed here as well so a finishAllActivities call before onDestroy does not
				// finish it again.
				activityStack.remove(this);
	        }
	        return flag;
	    }else
	    	flag=super.onKeyDown(keyCode, event);
	
	    
	    return flag;
	    
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = true;
    	
    	switch (item.getItemId()) {
    	
    	case 2:
    		logout();
    		break;
    	case 3:
    		confirmExit();
    		break;	
        default:
        	result = super.onOptionsItemSelected(item);
        }
    	
    	return result;
    	
    	
    }
    
    /**
     * 重新开始Activity
     */
    @Override
    protected void onResume() {
    	super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
	public void onStart() {
		super.onStart();
		// contains() keeps each instance listed once, even though onStart runs on every return to
		// the foreground; the statics are refreshed so dialogs attach to the screen that is
		// visible.
		if(!activityStack.contains(this)){
			activityStack.add(this);
		}
		sharedContext=this;
		currentActivity=this;
	}
    
    public Handler dialogHandler = new DownloadProgressHandler(this);
    
    /**
     * Null until initSlidingMenu is called.
     */
    public SlidingMenu slidingMenu=null;

}
