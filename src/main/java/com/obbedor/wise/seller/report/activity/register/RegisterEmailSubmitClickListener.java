package com.obbedor.wise.seller.report.activity.register;

import android.view.View;

/**
 * Calls the static RegisterEmailActivity.submitCode with the activity held by the watcher.
 */
final class RegisterEmailSubmitClickListener implements android.view.View.OnClickListener {

	final RegisterEmailButtonWatcher emailWatcher;

	RegisterEmailSubmitClickListener(RegisterEmailButtonWatcher registeremailbuttonwatcher) {

		emailWatcher = registeremailbuttonwatcher;
	}

	@Override
	public final void onClick(View view) {

		RegisterEmailActivity.submitCode(emailWatcher.emailActivity);
	}
}
