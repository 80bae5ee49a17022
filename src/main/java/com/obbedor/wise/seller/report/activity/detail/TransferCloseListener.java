/*
 * Title-bar close for the transfer detail screen. If the shared floating header is attached, it is
 * removed from the window manager and cleared; then the activity finishes.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.view.View;

final class TransferCloseListener implements View.OnClickListener
{
	final TransferDetailActivity activity;

	public final void onClick(View v)
	{
		if (TransferDetailActivity.floatView != null) {
			activity.windowManager.removeView(TransferDetailActivity.floatView);
			TransferDetailActivity.floatView = null;
		}
		activity.finish();
	}

	TransferCloseListener(TransferDetailActivity transferdetailactivity)
	{
		activity = transferdetailactivity;
	}
}
