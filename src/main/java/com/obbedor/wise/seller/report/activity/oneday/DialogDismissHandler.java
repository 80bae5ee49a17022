/*
 * Closes the one-day date popup from a message: when what is 1 it hides the close button and
 * dismisses dropDownPopup, which must already have been created; any other message only reaches
 * the base handler.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DialogDismissHandler extends Handler {

	final OneDayReportActivity activity;

	DialogDismissHandler(OneDayReportActivity oneDayReportActivity) {
		activity = oneDayReportActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		if (paramMessage.what == 1) {
			activity.closeButton.setVisibility(View.GONE);
			activity.dropDownPopup.dismiss();
		}
	}
}
