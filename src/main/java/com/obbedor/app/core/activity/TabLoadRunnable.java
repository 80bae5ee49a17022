/*
 * Runnable that, when run, sends message 0 to the tab activity's msgHandler.
 */
package com.obbedor.app.core.activity;

final class TabLoadRunnable implements Runnable {
	final BaseTabListActivity activity;

	TabLoadRunnable(BaseTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		((BaseTabListActivity) activity).msgHandler
				.obtainMessage(0).sendToTarget();
	}
}
