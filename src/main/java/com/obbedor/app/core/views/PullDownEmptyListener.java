/*
 * PullDownListener whose refresh and load-more callbacks both do nothing, for when no callback is
 * wanted.
 */
package com.obbedor.app.core.views;

/**
 * 空的PullDown事件监听器，内部类使用
 * 
 */
final class PullDownEmptyListener implements PullDownListener {

	PullDownEmptyListener(PullDownView view) {
		this.pullDownView = view;
	}

	public void onRefresh() {

	}

	public void onLoadMore() {

	}

	final PullDownView pullDownView;

}
