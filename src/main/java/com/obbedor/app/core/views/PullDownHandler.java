/*
 * Applies PullDownView state changes on the handler's thread when timer tasks send message codes.
 * Code 1 collapses the header and marks the footer fully loaded. Code 2 swaps the arrow for the
 * indicator and calls onRefresh, and code 3 re-enables loading and resets the header. Code 4
 * applies the current pullHeight, and code 5 resets the footer.
 */
package com.obbedor.app.core.views;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

/**
 * 用于从主线程调用UI去更新下拉刷新列表状态
 * 
 */
final class PullDownHandler extends Handler {

	PullDownHandler(PullDownView view) {
		this.pullDownView = view;

	}

	public void handleMessage(android.os.Message msg) {

		try {
			switch (msg.what) {
			case 1: {
				// header
				pullDownView.headerParams.height = 0;
				pullDownView.headerIndicator.setVisibility(View.GONE);
				pullDownView.headerText.setText("下拉可以刷新");
				pullDownView.titleView = ((TextView) pullDownView.headerView
						.findViewById(R.id.tv_title));
				pullDownView.titleView.setVisibility(View.VISIBLE);
				pullDownView.arrowView.setVisibility(View.VISIBLE);

				// footer
				pullDownView.footerText.setText("数据已加载完毕");
				pullDownView.footerProgress.setVisibility(View.GONE);
				break;
			}
			case 2: {
				// header
				pullDownView.arrowView.clearAnimation();
				pullDownView.arrowView.setVisibility(View.INVISIBLE);
				pullDownView.headerIndicator.setVisibility(View.VISIBLE);
				// PullDownRelaxTask sends code 2 only when it flips loadDisabled to true, and code
				// 3 sets the flag back. So repeated releases between the two trigger a single
				// refresh.
				pullDownView.loadMoreListener.onRefresh();
				break;
			}
			case 3: {
				pullDownView.loadDisabled = false;
				pullDownView.resetHeadView();
				pullDownView.arrowView.setVisibility(View.VISIBLE);
				pullDownView.headerIndicator.setVisibility(View.GONE);
				if (null == pullDownView.titleView)
					pullDownView.titleView = ((TextView) pullDownView.headerView
							.findViewById(R.id.tv_title));
				pullDownView.setPullHeight(0);
				break;
			}
			case 4: {
				pullDownView.setPullHeight(pullDownView.pullHeight);
				break;
			}
			case 5:// Footer reset
			{
				pullDownView.setPullHeight(0);
				pullDownView.resetFootView();
				pullDownView.footerText.setText("滑动加载更多...");
				pullDownView.footerProgress.setVisibility(View.GONE);
				break;
			}
			}
		} catch (Exception e) {
			// Any exception is logged with its code and swallowed, so one failed update does not
			// propagate out of handleMessage.
			Log.e("PullDownHandler", "state update failed for code " + msg.what, e);
		}
	}

	final PullDownView pullDownView;
}
