/*
 * Hands the package file dirPath/apkFileName to the system installer by starting a view intent
 * with the package-archive MIME type.
 */
package com.obbedor.app.core.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 	把下载的安装包交给系统安装程序
 */
public final class ApkInstaller {
	public static void install(String apkFileName, Context context, String dirPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Required when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(dirPath, apkFileName)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
