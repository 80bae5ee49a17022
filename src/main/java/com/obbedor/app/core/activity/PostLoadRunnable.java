/*
 * Runnable that, when run, sends message 0 to the list activity's listHandler.
 */
package com.obbedor.app.core.activity;

final class PostLoadRunnable implements Runnable {
	final BaseListActivity activity;

	PostLoadRunnable(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		((BaseListActivity) activity).listHandler
				.obtainMessage(0).sendToTarget();
	}
}
