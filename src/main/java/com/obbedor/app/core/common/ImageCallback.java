/*
 * Receives the outcome of an asynchronous image load, together with its target view.
 */
package com.obbedor.app.core.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 	图片异步加载完成的回调，加载失败时drawable为null
 */
public interface ImageCallback {
	public void onImageLoaded(ImageView imageView, Drawable drawable);
}
