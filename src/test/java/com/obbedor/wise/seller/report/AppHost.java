package com.obbedor.wise.seller.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.database.LoginUserDbHelper;
import com.obbedor.app.core.session.LocalLoginInfo;
import com.obbedor.app.core.session.LoginSession;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
		BaseActivity.activityStack.clear();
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

	/** The texts of the text views on the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0)
				texts.add(text.toString().trim());
			else if (((TextView) view).getHint() != null)
				texts.add("[" + ((TextView) view).getHint() + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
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
