/*
 * Hides the search screen's mask view and dismisses its filter popup when a message whose what
 * equals 1 arrives; other messages do nothing beyond the base call.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 查询界面 弹窗隐藏处理
 */
final class SearchHandler extends Handler {
	
	final StockQuerySearchActivity activity;
	
	SearchHandler(StockQuerySearchActivity this_) {
		activity = this_;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		/**
		 * 隐藏弹窗功能操作
		 */
		if (msg.what == 1) {
			activity.maskView.setVisibility(View.GONE);
			activity.filterPopup.dismiss();
		}
	}
}
