/*
 * Sets the activity's resumeFlag, schedules updateHandler message 0 one second later, then sends
 * listHandler message 1 carrying a timestamped text.
 */
package com.obbedor.app.core.activity;

import android.os.Message;

final class RefreshRunnable implements Runnable {
	final BaseListActivity activity;

	RefreshRunnable(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.resumeFlag = true;
		Message msg = ((BaseListActivity) activity).listHandler
				.obtainMessage(1);
		activity.updateHandler.sendEmptyMessageDelayed(0, 1000L);
		msg.obj = "After refresh "
				+ System.currentTimeMillis();
		msg.sendToTarget();
	}
}
