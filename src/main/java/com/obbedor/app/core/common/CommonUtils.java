/*
 * Gathers static Android helpers: year bounds, a custom two-button dialog, bitmap creation and
 * circular cropping, device, package and network queries, asset copying, list height fitting and a
 * shared toast. The logo getters read a file suffix stored in the settings preferences under the
 * login name, load the matching local image through AsyncImageLoader, and fall back to a bundled
 * default icon. Some helpers read BaseActivity.currentActivity or BaseActivity.updateChecked, so
 * that static state must be set first. Most failures become empty strings, null or a default
 * instead of exceptions.
 */
package com.obbedor.app.core.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.session.LocalLoginInfo;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

/**
 *  公共方法类
 * 
 */
public final class CommonUtils {
	/**
	 * Clearing the calendar leaves only the year set, so the result is midnight at the start of
	 * that year's first day in the default time zone, in epoch milliseconds.
	 */
	public static long getYearStart(int year)
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, year);
		return cal.getTimeInMillis();
	}

	public static long getYearEnd(int year)
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, year);
		// Rolling day 1 back by one wraps to the last day of the same year (day 365, or 366 in a
		// leap year) without changing the year; the time stays at midnight, so the value marks the
		// start of that day, not its end.
		cal.roll(Calendar.DAY_OF_YEAR, -1);
		return cal.getTimeInMillis();
	}

	/**
	 * 创建提示对话框
	 * 
	 * @param activity
	 * @param title
	 * @param content
	 * @param positiveText
	 * @param negativeText
	 * @param positiveListener
	 * @param negativeListener
	 * @param isHideNegativeButton
	 * @return
	 */
	public static Dialog createDialog(Activity activity, String title, String content, String positiveText, String negativeText,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
			boolean isHideNegativeButton) {
		View mView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dia = new Dialog(activity, R.style.alert_dialog);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(mView);

		TextView dialogContent = (TextView) mView.findViewById(R.id.dialogContent);

		if (content != null) {
			dialogContent.setText(content);
		}
		TextView dialogTitle = (TextView) mView.findViewById(R.id.dialogTitle);
		dialogTitle.setText(title);

		Button cancleButton = (Button) mView.findViewById(R.id.btnCancle);
		if (negativeText != null) {
			cancleButton.setText(negativeText);
		}
		// The wrapper dismisses the dialog after calling the listener, and still dismisses it when
		// the listener is null.
		cancleButton.setOnClickListener(new NegativeClickListener(negativeListener,dia));

		// The cancel button shows only when a positive listener is given and the hide flag is
		// false; with a null positive listener the dialog offers just the OK button.
		if (positiveListener == null || isHideNegativeButton) {
			cancleButton.setVisibility(View.GONE);
		}
		Button okButton = (Button) mView.findViewById(R.id.btnOk);
		okButton.setOnClickListener(new PositiveClickListener(positiveListener,dia));
		if (positiveText != null) {
			okButton.setText(positiveText);
		}
		return dia;
	}
	
	/**
	 * Returns null instead of throwing when the allocation runs out of memory, so callers must
	 * check the result.
	 */
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, config);
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 *  获取联系人LOGO / 本地摄像图片
	 * @param context
	 * @param loginName
	 * @return
	 */
	public static Bitmap getContactLogoBitmap(Context context, String loginName) {
		Drawable contactLogo = loadContactLogoDrawable(context, loginName);
		if (contactLogo == null)
			return null;
		else {
			// The cast assumes the loaded drawable, including the default icon, is a
			// BitmapDrawable; any other type throws ClassCastException.
			BitmapDrawable localBitmapDrawable = (BitmapDrawable) contactLogo;
			return localBitmapDrawable.getBitmap();
		}
	}
	
	/**
	 * 将图片裁剪为圆形
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float left;float right;float top = 0;float bottom;float roundPx;float outWidth=width;

		// The square side is the shorter edge. A tall or square image keeps its top square, with
		// height cut to width. A wide one keeps the centred square: 200x100 gives left 50, right
		// 150, a 100x100 output and a radius of 50.
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			outWidth = width;
		} else {
			roundPx = height / 2;
			left = (width - height) / 2;
			right = width - left;
			bottom = height;
			outWidth = height;
		}

		Bitmap output = createBitmap((int) outWidth, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect(0, 0, (int) outWidth, (int) height);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// A rounded rectangle whose corner radius is half its side is a filled circle.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source pixels only where the circle was drawn, so the corners stay
		// transparent from the earlier clear.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
	
	/**
	 *  操作系统版本
	 * @return String
	 */
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 *  Get IMEI ID
	 */
	public static String getDeviceId(Context ctx) {
		TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String imeiStr = "";
		if (telManager.getDeviceId() != null) {
			imeiStr = telManager.getDeviceId();
			LogUtil.debug("UTIL", "deviceID:" + imeiStr);
		}
		return imeiStr;
	}
	
	
	/**
	 * 隐藏软键盘
	 * 
	 * @param act
	 */
	public static void hideKeyboard(Activity act) {
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = act.getCurrentFocus();
		// Nothing happens when no view holds focus, since the window token comes from that view.
		if (focusView != null) {
			imm.showSoftInput(focusView, 0);
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}
	
	/**
	 *  Copy Assets Function
	 * @param context
	 * @param assetsName
	 * @param path
	 * @param filename
	 */
	public static void copyAsset(Context context, String assetsName, String path, String filename) {
		String newPath = path + "/" + filename;

		File destDir = new File(path);
		// mkdir creates only the last directory; if a parent is missing it fails, the stream open
		// below throws, and the error is only printed.
		if (!destDir.exists()) {
			destDir.mkdir();
		}

		try {
			File destFile = new File(newPath);
			// An existing target is never overwritten, even if its content differs from the asset.
			if (destFile.exists()) {
				return;
			}

			InputStream inputStream = context.getResources().getAssets().open(assetsName);
			FileOutputStream fileOutputStream = null;
			boolean copied = false;
			try {
				fileOutputStream = new FileOutputStream(newPath);

				// get the number of bytes to read
				int readSize = 7 * 1024;
				byte[] buffer = new byte[readSize];
				int bytesRead = 0;

				while ((bytesRead = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, bytesRead);
				}
				copied = true;
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (Exception closeError) {
						// A failed close counts as a failed copy, so the file is removed below.
						copied = false;
					}
				}
				try {
					inputStream.close();
				} catch (Exception closeError) {
				}
				// Deletes a partial file left by a read or write error, so a later call retries
				// the copy instead of taking the broken file as present.
				if (!copied) {
					destFile.delete();
				}
			}
		} catch (Exception e) {
			// Errors are printed and not rethrown, so callers cannot tell whether the file was
			// copied.
			e.printStackTrace();
		}
	}

	/**
	 * 动态设置listview的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightByChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Specs of 0 mean UNSPECIFIED, so each row reports its natural height whatever the
			// list's width.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 40 px with 2 px dividers give
		// 120 + 2 x 2 = 124 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**
	 *  获取屏幕宽度
	 * @param a
	 * @return
	 */
	public static int getScreenWidth(Activity a) {
		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	/**
	 * 获取应用包名
	 * 
	 * @return
	 */
	public static String getPackageName() {
		String packageName = "";
		try {
			// Reads the static BaseActivity.currentActivity, so it works only once an activity is
			// stored there; a lookup failure returns an empty string.
			PackageInfo info = BaseActivity.currentActivity.getPackageManager().getPackageInfo(BaseActivity.currentActivity.getPackageName(), 0);
			packageName = info.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}
	
	/**
	 *  Get VersionName Infomation .  
	 * @return
	 */
	public static String getVersionName(Context activity) {
		String strVersionName = "";
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			strVersionName = packageInfo.versionName; // 版本名
			// A null or empty version name comes back as an empty string, as does an exception
			// thrown before the assignment.
			if (strVersionName == null || strVersionName.length() <= 0) {
				return "";
			}
		} catch (Exception ex) {
			LogUtil.errorWithException("VersionInfo", "Exception", ex);
		}
		return strVersionName;
	}
	
	/**
	 * 显示短消息
	 * 
	 * @param ctx
	 * @param msg
	 */
	private static Toast toast = null;

	/**
	 * Reuses one static Toast, so a new message replaces the one showing instead of queueing
	 * behind it. The first call's context is kept for later toasts, and exceptions are swallowed.
	 */
	public static void showToast(Context ctx, String msg) {
		try {
			if (toast == null) {
				toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
			} else {
				toast.setText(msg);
				toast.setDuration(Toast.LENGTH_LONG);
			}
			toast.show();
		} catch (Exception e) {

		}
	}
	
	public static int getScreenHeight(Activity a) {
		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 
	 *  根据 归属人员
	 * @param context
	 * @param loginName
	 * @return
	 */
	private static Drawable loadContactLogoDrawable(Context context, String loginName) {
		Drawable contactLogoDrawable = null;
		String logoName;
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
		SharedPreferences sharedPreferences = context.getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
		// The value stored under loginName + "_Circle_ContactLogo" supplies only the file suffix;
		// the image is read from a local file named loginName + "_Circle_LOGO" plus that suffix.
		String contactLogoStr = sharedPreferences.getString(loginName + "_Circle_ContactLogo", "");
		try {
			if (!"".equals(contactLogoStr)) {
				// Takes the text from the last dot on, so "head.png" gives ".png"; a value without
				// a dot makes substring(-1) throw, and the catch leads to the default logo.
				logoName = contactLogoStr.substring(contactLogoStr.lastIndexOf("."));
				contactLogoDrawable = asyncImageLoader.loadLogoFromPhone(loginName + "_Circle_LOGO" + logoName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to the bundled default icon when no suffix is stored or loading fails.
		if (contactLogoDrawable == null)
			contactLogoDrawable = context.getResources().getDrawable(R.drawable.icon_contact_default_logo);

		return contactLogoDrawable;
	}
	
	/** 获取网络类型* @param context* @return 没有网络时返回null，否则返回小写的网络类型名称*/
	public static String getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return null;
		}
		String typeName = activeNetInfo.getTypeName().toLowerCase();
		if ("wifi".equals(typeName)) {
			return typeName;
		} else {
			// For networks other than wifi, the lowercased extra info is preferred; the lowercased
			// type name is used when FormatUtil reports the extra info empty.
			String extraInfo = activeNetInfo.getExtraInfo();
			if (FormatUtil.isEmptyString(extraInfo)) {
				typeName = activeNetInfo.getTypeName().toLowerCase();
				return typeName;
			} else {
				extraInfo = extraInfo.toLowerCase();
				return extraInfo;
			}
		}

	}
		
	/* 检测当前网络类型 */
	public static boolean isWifiNetwork() {
		// While BaseActivity.updateChecked is false this reports wifi without checking the
		// network; after that it is true only when getNetworkType returns "wifi".
		if (BaseActivity.updateChecked == false) {
			return true;
		} else {
			String type = CommonUtils.getNetworkType(BaseActivity.currentActivity);
			if ("wifi".equals(type)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public static int getSdkVersion()
	{
		return android.os.Build.VERSION.SDK_INT;
	}
	
	public static String getAppVersionName(Activity ctx)
	{
		String ver ="";
		 try{
			 // Unlike getVersionName, a null versionName is returned as null here; only a missing
			 // package yields an empty string.
			 ver = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
	     } catch(NameNotFoundException e) { e.printStackTrace(); }

	     return ver;
	 }

	/**
	 * 获取系统日期格式
	 * 
	 * @param c
	 * @return
	 */
	public static String getDateFormat(Context c)
	{  
	  String form = Settings.System.getString(c.getContentResolver(), Settings.System.DATE_FORMAT); 
	  if(form == null)
	      form = "";
	  return form;
	}
	
	/**
	 *  获取联系人LOGO / 本地摄像图片
	 * @param context
	 * @return
	 */
	public static Bitmap getLogoBitmap(Context context) {
		Drawable contactLogo = loadLogoDrawable(context);
		if (contactLogo == null)
			return null;
		else {
			BitmapDrawable localBitmapDrawable = (BitmapDrawable) contactLogo;
			return localBitmapDrawable.getBitmap();
		}
	}
	
	private static Drawable loadLogoDrawable(Context context) {
		Drawable contactLogoDrawable = null;
		String logoName;
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
		SharedPreferences sharedPreferences = context.getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
		// Uses the session's login name, or the locally saved one when the session has none.
		String loginName = LoginSession.getInstance().getUserLoginName();

		if (FormatUtil.isEmptyString(loginName)) {
			loginName = LocalLoginInfo.getInstance().getLoginName();
		}
		String contactLogoStr = sharedPreferences.getString(loginName + "_Circle_ContactLogo", "");
		try {
			// Unlike loadContactLogoDrawable, a value without a dot is skipped before substring is
			// reached and goes straight to the default icon.
			if (!"".equals(contactLogoStr) && contactLogoStr.contains(".")) {
				logoName = contactLogoStr.substring(contactLogoStr.lastIndexOf("."));
				contactLogoDrawable = asyncImageLoader.loadLogoFromPhone(loginName + "_Circle_LOGO" + logoName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (contactLogoDrawable == null)
			contactLogoDrawable = context.getResources().getDrawable(R.drawable.icon_contact_default_logo);

		return contactLogoDrawable;
	}
	
	//读取manifest中的值
	 public static String getChannelName(Activity ctx)
	 {
		 String ver ="";
		 try{
	         ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(
	         ctx.getPackageName(), PackageManager.GET_META_DATA);
	         // Reads the channel from application meta-data; a missing key gives null, and only
	         // NameNotFoundException is caught.
	         ver = appInfo.metaData.getString("UMENG_CHANNEL");
	     } catch(NameNotFoundException e) { e.printStackTrace(); }

	     return ver;
	 }

}
