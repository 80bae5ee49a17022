/*
 * Empty click listener that RegisterEmailButtonWatcher installs on the left title button while
 * codeEdit is empty, so taps are ignored.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.view.View;

final class RegisterEmailSecondNoOpClickListener implements android.view.View.OnClickListener {

	final RegisterEmailButtonWatcher emailWatcher;

	RegisterEmailSecondNoOpClickListener(RegisterEmailButtonWatcher registeremailbuttonwatcher) {

		emailWatcher = registeremailbuttonwatcher;
	}

	@Override
	public final void onClick(View view) {
	}
}
