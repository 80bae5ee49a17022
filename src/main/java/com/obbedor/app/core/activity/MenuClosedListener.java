/*
 * Sliding-menu listener that hides the soft keyboard for the activity each time the menu finishes
 * closing.
 */
package com.obbedor.app.core.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbedor.app.core.common.CommonUtils;

final class MenuClosedListener implements SlidingMenu.OnClosedListener {
		final BaseActivity activity;

		MenuClosedListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClosed() {
			CommonUtils.hideKeyboard(activity);
		}
}
