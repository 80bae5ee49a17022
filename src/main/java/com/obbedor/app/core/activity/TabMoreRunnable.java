/*
 * Runnable that, when run, sends message 2 to the tab activity's msgHandler.
 */
package com.obbedor.app.core.activity;

final class TabMoreRunnable implements Runnable {
	final BaseTabListActivity activity;

	TabMoreRunnable(BaseTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		((BaseTabListActivity) activity).msgHandler
				.obtainMessage(2).sendToTarget();
	}
}
