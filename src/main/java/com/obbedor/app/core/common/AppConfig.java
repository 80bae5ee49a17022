/*
 * Keeps app-wide settings in mutable static fields: page size, preference file names and the
 * server address. The server fields start empty and are filled from string resources by
 * initServerConfig. That method must run before serverBaseUrl is used, because the field's initial
 * value is built from the empty fields.
 */
package com.obbedor.app.core.common;

import android.content.Context;

import com.obbedor.wise.seller.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 	应用配置
 * 
 */
public final class AppConfig {
	public static String appKeyA = "221";
	public static String appKeyB = "222";

	public static int pageSize = 15;			//每页条数
	
	public static int retryCount = 15;
	
	public static boolean debugEnabled = true;		//调试标识

	
	//SharedPreferences 中保存设置的Key
	public static String settingsPrefsName = "JOYIN_WISE_SELLER_SETTING_INFOS";
	
	// 是否阅读后台文件的具体信息
	public static String readTipSuffix = "_already_read_tip";
	
	public static String userLoginPrefsName = "JOYIN_WISE_SELLER_USERLOGINS";
	
	public static String serverProtocol = "";
	public static String serverIp = ""; 	
	public static String serverPort = "";
	
	public static String appPackageName = "com.obbedor.wise.seller";
	
	public static String serverPath = "";
	public static String serverBaseUrl = serverProtocol + serverIp + ":" + serverPort + "/" + serverPath;
	
	/**
	 * Raw list filled only by initServerConfig; each call appends all nine codes again, so calling
	 * it more than once leaves repeated entries.
	 */
	public static List errorCodes = new LinkedList();
	

	public static void initServerConfig(Context context) {
		serverProtocol = context.getResources().getString(R.string.server_protocol);
		serverIp = context.getResources().getString(R.string.server_ip);
		serverPort = context.getResources().getString(R.string.server_port);
		// Rebuilt here because the field initializer ran with empty values; unlike that
		// initializer, this form ends with a slash.
		serverBaseUrl = serverProtocol + serverIp + ":" + serverPort + "/" + serverPath + "/";

		errorCodes.add("300109");
		errorCodes.add("300101");
		errorCodes.add("300102");
		errorCodes.add("300103");
		errorCodes.add("300104");
		errorCodes.add("300105");
		errorCodes.add("300106");
		errorCodes.add("300107");
		errorCodes.add("300108");
	}
}
