/*
 * Sends every message to MainActivity.refreshView, whatever its what value, so each message posted
 * here causes exactly one refresh.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.os.Handler;
import android.os.Message;

final class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainActivity.refreshView(activity);
    }
}
