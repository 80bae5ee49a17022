/*
 * Catches crashes for the whole process. register stores a Context and installs the singleton as
 * the default uncaught-exception handler. A non-null throwable then fills the shared deviceInfo
 * map with version and Build fields, writes it with the stack traces to a timestamped file in a
 * crash folder on external storage, logs the same text, shows a toast through CrashToastThread,
 * waits two seconds and kills the process. register must run first, since uncaughtException and
 * the toast thread both read the context field.
 */
package com.obbedor.wise.seller.report.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.obbedor.app.core.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CacheManager implements Thread.UncaughtExceptionHandler {

	/**
	 * Set by register; it is package-private so that CrashToastThread can read it for its toast.
	 */
	Context context;
	/**
	 * Only String keys and values go in, because saveCrashInfoToFile casts both; entries persist
	 * between crashes and are overwritten key by key.
	 */
	private Map deviceInfo = new HashMap();
	/**
	 * The handler installed before register ran; uncaughtException hands the throwable to it only
	 * from its final branch.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CacheManager instance = new CacheManager();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CacheManager() {

	}

	public static CacheManager getInstance() {
		return instance;
	}

	/**
	 * Builds the report as key=value lines from deviceInfo, then the trace of ex and a further
	 * trace for each cause down the chain. It returns the file name, or null if writing throws.
	 */
	private String saveCrashInfoToFile(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		Iterator iter = deviceInfo.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		sb.append(writer.toString());
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The millisecond count after the formatted second keeps two crashes within the same
			// second from sharing a name.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// With no mounted external storage nothing is written, yet the name is still returned
			// and crashFilePath keeps its old value.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = new File(Environment.getExternalStorageDirectory(), "crash");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				crashFilePath = new File(dir, fileName).getPath();
				FileOutputStream fos = new FileOutputStream(crashFilePath);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			LogUtil.errorWithException("CrashHandler",
					"an error occured while writing file...", e);
		}

		return null;
	}

	public final void register(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

    String crashFilePath = "";

	/**
	 * Collects package and Build details, saves and logs the report, then ends the process; a null
	 * throwable skips straight to the final branch.
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean handed = false;
        if (ex == null) {
            handed = false;
        }else{
            Context context = this.context;
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    // A missing versionName is stored as the text null, and versionCode is turned
                    // into a string, so every map value stays a String.
                    String versionName = pi.versionName == null ? "null"
                            : pi.versionName;
                    String versionCode = pi.versionCode + "";
                    deviceInfo.put("versionName", versionName);
                    deviceInfo.put("versionCode", versionCode);
                }
            } catch (NameNotFoundException e) {
                LogUtil.errorWithException("CrashHandler",
                        "an error occured when collect package info", e);
            }

            // Reads each static Build field by reflection; a field whose read or toString fails is
            // logged and skipped on its own, so the other fields are still collected.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    deviceInfo.put(field.getName(), field.get(null).toString());
                    LogUtil.debug("CrashHandler",field.getName() + " : " + field.get(null));
                } catch (Exception e) {
                    LogUtil.errorWithException("CrashHandler",
                            "an error occured when collect crash info", e);
                }
            }
            saveCrashInfoToFile(ex);
            // Rebuilds the key=value text for the log, this time with only ex's own
            // printStackTrace output and no separate cause loop.
            StringBuffer sb = new StringBuffer();
            Iterator iter = deviceInfo.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                sb.append(key + "=" + value + "\n");
            }
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            ex.printStackTrace(pw);
            pw.close();
            sb.append(writer.toString());
            LogUtil.debug("CrashHandler",sb.toString());
            // The toast needs a thread with its own Looper, since the crashing thread may be the
            // main one. The process is killed after a 2 s wait, so the toast can be shown.
            new CrashToastThread(this).start();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                LogUtil.errorWithException("CrashHandler", "error : ", e);
            }
            Process.killProcess(Process.myPid());
            System.exit(0);
            handed = true;
        }

		// When handed is false and a previous handler exists, the throwable is passed to that
		// handler; otherwise the same two-second wait and kill follow.
		if (handed || defaultHandler == null) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				LogUtil.errorWithException("CrashHandler", "error : ", e);
			}
			Process.killProcess(Process.myPid());
			System.exit(0);
		} else {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
