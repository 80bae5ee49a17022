/*
 * Callback receiving a CustomScrollView's vertical scroll position on each ScrollHandler poll.
 */
package com.obbedor.app.core.views;

/**
 * CustomScrollView 滚动监听
 */
public interface ScrollPositionListener {
	public abstract void onScrolled(int scrollY);
}
