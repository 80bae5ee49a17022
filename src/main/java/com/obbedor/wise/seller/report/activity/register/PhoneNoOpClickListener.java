/*
 * Click listener with an empty body. RegisterPhoneActivity installs it on the title bar's centre
 * button before anything is typed.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.view.View;
import android.view.View.OnClickListener;

final class PhoneNoOpClickListener implements OnClickListener {

	final RegisterPhoneActivity activity;

	PhoneNoOpClickListener(RegisterPhoneActivity registerphoneactivity) {

		activity = registerphoneactivity;
	}

	@Override
	public final void onClick(View view) {
	}
}
