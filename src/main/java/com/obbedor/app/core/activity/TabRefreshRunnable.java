/*
 * Sets the tab activity's resumeFlag, schedules updateHandler message 0 one second later, then
 * sends msgHandler message 1 carrying a timestamped text.
 */
package com.obbedor.app.core.activity;

import android.os.Message;

final class TabRefreshRunnable implements Runnable {
	final BaseTabListActivity activity;

	TabRefreshRunnable(BaseTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.resumeFlag = true;
		Message msg = ((BaseTabListActivity) activity).msgHandler
				.obtainMessage(1);
		activity.updateHandler.sendEmptyMessageDelayed(0, 1000L);
		msg.obj = "After refresh "
				+ System.currentTimeMillis();
		msg.sendToTarget();
	}
}
