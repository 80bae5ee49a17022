/*
 * Checks whether the API server answers, on a background thread. It builds an http URL from the
 * server address and port string resources of BaseActivity.currentActivity and opens a connection
 * with a five-second connect timeout. The server counts as reachable only when the response code
 * is 200. The result is stored through JoyinWiseApplication.setRefreshing and returned as the task
 * result.
 */
package com.obbedor.app.core.net2;

import android.os.AsyncTask;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.wise.seller.report.JoyinWiseApplication;
import com.obbedor.wise.seller.report.R;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description:  Api网络可达性连接
 */
public final class NetworkCheckTask extends AsyncTask {

    private static Boolean isApiReachable() {
        boolean reachable;
        HttpURLConnection urlc = null;
        try {
            // If currentActivity is null, the resulting exception is caught below and the API is
            // reported unreachable.
            URL url = new URL("http://" + BaseActivity.currentActivity.getResources().getString(R.string.api_server_url)
                    + ":"
                    + BaseActivity.currentActivity.getResources().getString(R.string.api_server_port)
                    + "/");
            urlc = (HttpURLConnection) url.openConnection();
            urlc.setConnectTimeout(5 * 1000);
            urlc.connect();
            // Redirects and error statuses such as 404 or 500 also count as unreachable.
            reachable = 200 == urlc.getResponseCode();//response == 200      表示 可达
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug("BaseActivity","api接口无法访问");
            reachable = false;
        } finally {
            if (urlc != null) {
                urlc.disconnect();
            }
        }
        // The flag is stored on both paths, success and failure, so stale state from an earlier
        // check is overwritten.
        JoyinWiseApplication.setRefreshing(reachable);
        return reachable;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return isApiReachable();
    }
}
