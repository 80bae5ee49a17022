/*
 * Shows a fixed long toast on its own thread: it prepares a Looper, shows the toast with the
 * manager's context, then loops.
 */
package com.obbedor.wise.seller.report.crash;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
    final CacheManager manager;

    CrashToastThread(CacheManager cacheManager) {
        manager = cacheManager;
    }

    @Override
    public final void run() {
        Looper.prepare();
        Toast.makeText(manager.context, "很抱歉，程序出现异常，即将退出。",Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
