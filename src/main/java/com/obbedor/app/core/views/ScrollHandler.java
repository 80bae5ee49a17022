/*
 * Polls a CustomScrollView's vertical position: when getScrollY differs from the stored value, it
 * stores it and checks again 10 ms later. Polling stops once two reads match, and the listener
 * gets the position on every poll.
 */
package com.obbedor.app.core.views;

import android.os.Handler;
import android.os.Message;

/**
 * CustomScrollView 滚动位置检测，滚动未停止时继续轮询
 */
final class ScrollHandler extends Handler {

	ScrollHandler(CustomScrollView view) {
		this.scrollView = view;
	}

	public final void handleMessage(Message msg) {

		int _scrollY = scrollView.getScrollY();
		if (scrollView.scrollY != _scrollY) {
			scrollView.scrollY = _scrollY;
			scrollView.handler.sendMessageDelayed(scrollView.handler.obtainMessage(), 10);
		}
		if (scrollView.listener != null) {
			scrollView.listener.onScrolled(scrollView.scrollY);
		}
	}
	
	final CustomScrollView scrollView;

}
