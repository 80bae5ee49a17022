/*
 * Thin wrapper over android.util.Log: debug, info, verbose and debug-with-exception output appears
 * only while AppConfig.debugEnabled is true, and errors are always logged. Every message goes
 * through String.valueOf, so a null message logs as "null".
 */
package com.obbedor.app.core.common;

import android.util.Log;

/**
 * 	日志工具，AppConfig.debugEnabled为false时不输出调试日志
 */
public final class LogUtil {

	public static void debug(String tag, String msg) {
		if (AppConfig.debugEnabled)
			Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (AppConfig.debugEnabled)
			Log.i(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		if (AppConfig.debugEnabled)
			Log.v(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void debugWithException(String tag, String msg, Throwable e) {
		if (AppConfig.debugEnabled)
			Log.d(tag, String.valueOf(msg), e);
	}

	public static void errorWithException(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
