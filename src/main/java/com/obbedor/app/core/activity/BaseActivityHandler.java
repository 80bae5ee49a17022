/*
 * Handler tied to a BaseActivity that clears the activity's resumeFlag before each message goes to
 * the default Handler dispatch.
 */
package com.obbedor.app.core.activity;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		((BaseActivity) activity).resumeFlag = false;
		super.handleMessage(msg);
	}
}
