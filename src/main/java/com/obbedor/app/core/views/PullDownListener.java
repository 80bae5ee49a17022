/*
 * Callbacks a pull-down list uses to ask its owner to refresh or load more data.
 */
package com.obbedor.app.core.views;

/**
 * 下拉列表动作监听器接口
 * 
 */
public interface PullDownListener {
	public abstract void onRefresh();

	public abstract void onLoadMore();

}
