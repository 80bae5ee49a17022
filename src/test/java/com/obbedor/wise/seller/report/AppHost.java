package com.obbedor.wise.seller.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.database.LoginUserDbHelper;
import com.obbedor.app.core.session.LocalLoginInfo;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.report.activity.Splash;
import com.obbedor.wise.seller.report.activity.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device and the backend for tests and the launcher: starts the backend stand-in, gives the
 * app a fresh install, follows the screens the app opens and shows what they hold.
 */
public final class AppHost {
	public static final int PORT = 8731; // the app's server_port
	static final String APP_DIR = "data/data/com.obbedor.wise.seller";
	private static Process server;

	/** Starts the backend stand-in with its seeded shop; a running one is stopped first. */
	public static void startServer() throws Exception {
		stopServer();
		File root = new File(System.getProperty("project.root", "../.."));
		server = new ProcessBuilder("python3", new File(root, "stubs/server/server.py").getPath(), "--port", String.valueOf(PORT))
				.redirectErrorStream(true).redirectOutput(new File("server.log")).start();
		for (int i = 0; i < 100; i++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/").openConnection();
				if (connection.getResponseCode() == 200)
					return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("backend stand-in did not start; see target/device/server.log");
	}

	public static void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
			server = null;
		}
	}

	/**
	 * A freshly installed app: an empty app data folder (as the installer makes it) and none of the
	 * process state an earlier test left in the app's static fields.
	 */
	public static void freshInstall() {
		deleteTree(new File("data"));
		new File(APP_DIR).mkdirs();
		// the app has run in this process only if it set its current activity
		if (BaseActivity.currentActivity != null) {
			if (LoginUserDbHelper.database != null)
				LoginUserDbHelper.database.close();
			LoginUserDbHelper.database = null;
			LocalLoginInfo.getInstance().clear();
		}
		LoginSession.getInstance().json = new JSONObject();
		// the device is on Wi-Fi, as a phone's network reports it
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		BaseActivity.activityStack.clear();
		returnedDialogs.clear();
		// the Application of each test appends the menu ids again
		List codes = new ArrayList(new LinkedHashSet(AppConfig.errorCodes));
		AppConfig.errorCodes.clear();
		AppConfig.errorCodes.addAll(codes);
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteTree(child);
		file.delete();
	}

	/** Runs the main looper until the condition holds, while requests go on in the background. */
	public static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity and returns its intent. */
	public static Intent awaitStarted(String what) throws InterruptedException {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null, what);
		return started[0];
	}

	/** Creates, starts and resumes the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null)
				throw new AssertionError("no activity for " + intent.getAction());
			name = info.activityInfo.name;
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the app shows one of its message dialogs (CommonUtils.createDialog) that no earlier
	 * call returned, and returns it. */
	public static Dialog awaitDialog(String what) throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle) != null
				&& !returnedDialogs.contains(ShadowDialog.getLatestDialog()), what);
		returnedDialogs.add(ShadowDialog.getLatestDialog());
		return ShadowDialog.getLatestDialog();
	}

	private static final List<Dialog> returnedDialogs = new ArrayList<Dialog>();

	public static String dialogText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString();
	}

	/** Starts the app from its launcher, goes through the first-run help and returns the login screen. */
	public static LoginActivity startApp() throws Exception {
		Robolectric.buildActivity(Splash.class).setup();
		Activity help = open(awaitStarted("the help after the splash"));
		ViewPager pages = (ViewPager) help.findViewById(R.id.viewPager);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
		help.findViewById(R.id.goto_login).performClick();
		return (LoginActivity) open(awaitStarted("the login screen after help"));
	}

	/** Types the account and password on the login screen and taps 登录. */
	public static void typeLogin(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.accountInput)).setText(account);
		((EditText) login.findViewById(R.id.passwordInput)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
	}

	/** Starts the app, logs in as a user would and returns the intent of the screen login opens. */
	public static Intent logIn(String account, String password) throws Exception {
		typeLogin(startApp(), account, password);
		return awaitStarted("the screen after login");
	}

	/** Logs in and returns the main screen, once its chart data has come in. */
	public static Activity openMain(String account, String password) throws Exception {
		Activity main = open(logIn(account, password));
		settle();
		return main;
	}

	/** Lets the requests the screen sent come back and be shown. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the main screen's report menu entry for a menu id and opens the report it starts. */
	public static Activity openMenu(Activity main, String menuId) throws Exception {
		GridView grid = (GridView) main.findViewById(R.id.menu_section_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (menuId.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(grid, i, i);
				Activity report = open(awaitStarted("the report of menu " + menuId));
				settle();
				return report;
			}
		}
		throw new AssertionError("the menu has no entry " + menuId);
	}

	/** The texts of the text views on the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	/** The texts shown inside a view, joined: an amount view gives "¥81.00". */
	public static String textOf(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return String.join("", texts);
	}

	/** The rows of a list as its adapter draws them, the texts of a row joined by spaces. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getAdapter().getView(i, null, list), texts, false);
			rows.add(String.join(" ", texts));
		}
		return rows;
	}

	private static void collect(View view, List<String> texts) {
		collect(view, texts, true);
	}

	private static void collect(View view, List<String> texts, boolean onScreenOnly) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && (!onScreenOnly || view.getGlobalVisibleRect(new Rect()))) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0)
				texts.add(text.toString().trim());
			else if (((TextView) view).getHint() != null)
				texts.add("[" + ((TextView) view).getHint() + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts, onScreenOnly);
	}

	/** The code the backend last "sent" to a phone or e-mail: its outbox line is time, account, code. */
	public static String sentCode(String account) throws Exception {
		String code = null;
		for (String line : Files.readAllLines(new File("outbox.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			if (fields[1].equals(account))
				code = fields[2];
		}
		return code;
	}

	/** Saves a picture of the screen under target/screens (needs @GraphicsMode(NATIVE)). */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("../screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
