/*
 * Handles taps on the header menu button by calling toggleMenu on the activity's sliding menu.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.view.View;

final class CloseMenuListener implements View.OnClickListener {
	final MainActivity activity;

	CloseMenuListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.slidingMenu2.toggleMenu();
	}
}
