/*
 * Runs the whole app as one Robolectric test: it starts the backend, gives a fresh install, walks
 * through the splash, every help page, login and the main screen, then opens each report listed in
 * the main menu. show() records each screen in order, prints its visible texts and saves a
 * numbered screenshot. The backend is stopped in finally, so a failing step leaves no server
 * process running.
 */
package com.obbedor.wise.seller.report;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.obbedor.wise.seller.report.activity.Splash;
import com.obbedor.wise.seller.report.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: the backend stand-in, then the app in its host from the launcher activity
 * with a fresh install, printing each screen it reaches and saving a picture of it under
 * target/screens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	private final List<String> shown = new ArrayList<String>();

	@Test
	public void launch() throws Exception {
		AppHost.startServer();
		try {
			AppHost.freshInstall();
			Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
			show(splash);
			Activity help = AppHost.open(AppHost.awaitStarted("the screen after the splash"));
			ViewPager pages = (ViewPager) help.findViewById(R.id.viewPager);
			for (int page = 0; page < pages.getAdapter().getCount(); page++) {
				pages.setCurrentItem(page, false);
				// The condition is always true, so waitFor only idles the main looper once,
				// letting the new page settle before it is printed.
				AppHost.waitFor(() -> true, "the help page");
				show(help);
			}
			help.findViewById(R.id.goto_login).performClick();
			LoginActivity login = (LoginActivity) AppHost.open(AppHost.awaitStarted("the screen after help"));
			show(login);
			AppHost.typeLogin(login, "13800000001", "123456");
			Activity main = AppHost.open(AppHost.awaitStarted("the screen after login"));
			AppHost.settle();
			show(main);
			// each report of the menu, in menu order
			GridView menu = (GridView) main.findViewById(R.id.menu_section_grid);
			for (int i = 0; i < menu.getAdapter().getCount(); i++) {
				String id = (String) menu.getAdapter().getItem(i);
				// Entries whose id is empty are not opened.
				if (id.length() > 0) {
					Activity report = AppHost.openMenu(main, id);
					show(report);
					report.finish();
				}
			}
		} finally {
			AppHost.stopServer();
		}
	}

	private void show(Activity activity) throws Exception {
		shown.add(activity.getClass().getSimpleName());
		// Names are the running count, zero-padded, plus the class: the first screen is 01-Splash,
		// and help pages that share a class still get distinct file names.
		String name = String.format("%02d-%s", shown.size(), activity.getClass().getSimpleName());
		System.out.println("== screen " + shown.size() + ": " + activity.getClass().getName());
		for (String text : AppHost.texts(activity))
			System.out.println("   " + text);
		System.out.println("   (picture: " + AppHost.screenshot(activity, name).getCanonicalPath() + ")");
	}
}
