/*
 * Runnable that, when run, sends message 2 to the list activity's listHandler.
 */
package com.obbedor.app.core.activity;

final class PostMoreRunnable implements Runnable {
	final BaseListActivity activity;

	PostMoreRunnable(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		((BaseListActivity) activity).listHandler
				.obtainMessage(2).sendToTarget();
	}
}
