package com.obbedor.wise.seller.report.activity.register;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Passes the tap to the static RegisterActivity.validateAndSubmit with the held activity.
 */
final class RegisterSubmitClickListener implements OnClickListener {

	final RegisterActivity activity;

	RegisterSubmitClickListener(RegisterActivity registeractivity) {

		activity = registeractivity;
	}

	@Override
	public final void onClick(View view) {

		RegisterActivity.validateAndSubmit(activity);
	}
}
