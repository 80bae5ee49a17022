/*
 * Callback for an ObservableScrollView reporting its new x and y along with the previous y.
 */
package com.obbedor.app.core.views;

/**
 * 滚动监听
 */
public interface ScrollChangedListener {
	public abstract void onScrollChanged(ObservableScrollView scrollView,
                                         int x, int y, int oldy);

}
