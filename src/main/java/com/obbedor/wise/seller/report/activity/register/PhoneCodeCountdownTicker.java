/*
 * Runs the per-second countdown for RegisterPhoneActivity. Each run lowers countdownSeconds and
 * either shows the remaining count with a suffix, or, at zero, restores the idle label and
 * background and re-enables getCodeButton.
 */
package com.obbedor.wise.seller.report.activity.register;

import com.obbedor.wise.seller.report.R;

final class PhoneCodeCountdownTicker implements Runnable {

	final RegisterPhoneActivity activity;

	PhoneCodeCountdownTicker(RegisterPhoneActivity registerphoneactivity) {

		activity = registerphoneactivity;
	}

	@Override
	public final void run() {

		activity.countdownSeconds--;
		if (activity.countdownSeconds == 0) {
			activity.getCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
			activity.getCodeButton.setBackgroundResource(R.drawable.register_code_button_select);
			// Restoring 60 here lets the next successful verify-code request start a full
			// countdown again.
			activity.countdownSeconds = 60;
			activity.handler.removeCallbacks(activity.countdownRunnable);
			activity.getCodeButton.setEnabled(true);
		} else {
			activity.getCodeButton.setText((new StringBuilder()).append(activity.countdownSeconds).append(" \u79D2").toString());
			activity.handler.postDelayed(this, 1000L);
		}
	}
}
