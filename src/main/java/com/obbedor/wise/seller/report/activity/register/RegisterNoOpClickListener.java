/*
 * Click listener whose onClick is empty, so taps on a RegisterActivity view that uses it have no
 * effect.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.view.View;
import android.view.View.OnClickListener;

final class RegisterNoOpClickListener implements OnClickListener {

	final RegisterActivity activity;

	RegisterNoOpClickListener(RegisterActivity registeractivity) {

		activity = registeractivity;
	}

	@Override
	public final void onClick(View view) {
	}
}
