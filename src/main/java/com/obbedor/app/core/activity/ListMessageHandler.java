/*
 * Drives a BaseListActivity's pull-down view from message codes: 0 finishes a load, 1 runs
 * confirmExit and finishes a refresh, and 2 also loads the next page unless loadingMore is set.
 * With no more pages, 0 and 2 call startRefresh instead; exceptions are ignored.
 */
package com.obbedor.app.core.activity;

import android.os.Handler;
import android.os.Message;

import com.obbedor.app.core.common.LogUtil;

final class ListMessageHandler extends Handler {
	final BaseListActivity activity;

	ListMessageHandler(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:
				LogUtil.debug(((BaseListActivity)activity).logTag, "hasNext:"+activity.hasMore);
				if (activity.hasMore) {
					activity.pullDownView.finishLoad();
				} else {
					activity.pullDownView.startRefresh();
				}
				break;
			case 1:
				activity.confirmExit();
				activity.pullDownView.finishRefresh();
				break;
			case 2:
				if (activity.hasMore) {
					if (!activity.loadingMore) {
						BaseListActivity.loadNextPage(activity);
					}
					activity.pullDownView.finishLoad();
				} else {
					activity.pullDownView.startRefresh();
				}
				break;
			}
		} catch (Exception e) {
			
		}
	}
}
