/*
 * Loads images over the network on background threads and keeps each decoded image in one
 * process-wide map keyed by URL, shared by every loader instance. loadDrawableAsync answers from
 * that map at once, or returns null and later delivers the result through ImageCallback on the
 * main thread. loadLogo downloads a logo synchronously into the app's files directory, and
 * loadLogoFromPhone reads it back from there.
 */
package com.obbedor.app.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 	图片异步加载，已加载的图片按地址缓存；商户Logo保存在应用的files目录中
 */
public final class AsyncImageLoader {
	/**
	 * Static, so cached images outlive any single loader; every access synchronizes on the map
	 * itself because worker threads write to it.
	 */
	private static Map<String, Drawable> imageCache = new HashMap<String, Drawable>();

	private Context context;

	/**
	 * Bound to the main looper, so callbacks reach the UI thread whatever thread created the
	 * loader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * 	返回已缓存的图片；否则返回null，在后台加载后于主线程回调
	 */
	public Drawable loadDrawableAsync(final ImageView imageView, final String imageUrl, final ImageCallback callback) {
		if (FormatUtil.isEmptyString(imageUrl))
			return null;
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl))
				return imageCache.get(imageUrl);
		}
		// Each uncached request starts its own thread, so two calls for one URL made before either
		// finishes both download.
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// Failed loads are not cached, so a later call for the same URL tries again; the
				// callback still runs, with null.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, drawable);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(imageView, drawable);
					}
				});
			}
		}.start();
		return null;
	}

	private Drawable loadImageFromUrl(String imageUrl) {
		try {
			InputStream in = new URL(imageUrl).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.errorWithException("AsyncImageLoader", imageUrl, e);
			return null;
		}
	}

	/**
	 * 	下载Logo并以baseName加上地址的扩展名保存
	 */
	public void loadLogo(String logoUrl, String baseName) {
		// The dot check guarantees that lastIndexOf below finds a dot.
		if (FormatUtil.isEmptyString(logoUrl) || !logoUrl.contains("."))
			return;
		try {
			InputStream in = new URL(logoUrl).openStream();
			try {
				// The extension is everything from the URL's last dot onward: a URL ending in
				// /logo.png with baseName S01 is saved as S01.png.
				FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), baseName + logoUrl.substring(logoUrl.lastIndexOf("."))));
				try {
					byte[] buffer = new byte[4096];
					int count;
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.errorWithException("AsyncImageLoader", logoUrl, e);
		}
	}

	/**
	 * 	读取已保存的Logo，没有时返回null
	 */
	public Drawable loadLogoFromPhone(String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists())
			return null;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// Drawables without an intrinsic size report -1; clamping to 1 keeps createBitmap from
		// rejecting a zero or negative size.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
