/*
 * Runs the once-a-second countdown on the get-code button of RegisterEmailActivity, reading and
 * writing that activity's countdownSeconds, getCodeButton, handler and countdownTask fields.
 */
package com.obbedor.wise.seller.report.activity.register;

import com.obbedor.wise.seller.report.R;

final class EmailCodeCountdownTicker implements Runnable {

	final RegisterEmailActivity activity;

	EmailCodeCountdownTicker(RegisterEmailActivity registeremailactivity) {

		activity = registeremailactivity;
	}

	@Override
	public final void run() {

		// The value is decremented before the test, so a run starting from 60 shows 59. The
		// sixtieth run reaches 0 and takes the reset branch.
		activity.countdownSeconds--;
		if (activity.countdownSeconds == 0) {
			activity.getCodeButton.setText("获取验证码");
			activity.getCodeButton.setBackgroundResource(R.drawable.register_code_button_select);
			activity.countdownSeconds = 60;
			activity.handler.removeCallbacks(activity.countdownTask);
			activity.getCodeButton.setEnabled(true);
		} else
		{
			activity.getCodeButton.setText((new StringBuilder()).append(activity.countdownSeconds).append(" 秒").toString());
			activity.handler.postDelayed(this, 1000L);
		}
	}
}
