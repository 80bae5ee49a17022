/*
 * Click listener with an empty body. PhoneButtonWatcher installs it on the centre button while
 * phoneEditText is empty, so taps are ignored.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.view.View;
import android.view.View.OnClickListener;

final class PhoneWatcherNoOpClickListener implements OnClickListener {

	final PhoneButtonWatcher phoneWatcher;

	PhoneWatcherNoOpClickListener(PhoneButtonWatcher watcher) {

		phoneWatcher = watcher;
	}

	@Override
	public final void onClick(View view) {
	}
}
