package com.obbedor.wise.seller.report.activity.register;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Passes the tap to the static RegisterActivity.submit with the held activity.
 */
final class RegisterSubmitClickListener implements OnClickListener {

	final RegisterActivity activity;

	RegisterSubmitClickListener(RegisterActivity registeractivity) {

		activity = registeractivity;
	}

	@Override
	public final void onClick(View view) {

		RegisterActivity.submit(activity);
	}
}
