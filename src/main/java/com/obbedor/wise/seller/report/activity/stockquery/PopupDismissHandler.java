/*
 * Handler for StockQueryActivity: message 1 hides fadeView and then dismisses filterPopup, which
 * must already exist; any other what value does nothing.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PopupDismissHandler extends Handler {
	
	final StockQueryActivity activity;

	PopupDismissHandler(StockQueryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (msg.what == 1)
		{
			activity.fadeView.setVisibility(View.GONE);
			activity.filterPopup.dismiss();
		}
	}
}
