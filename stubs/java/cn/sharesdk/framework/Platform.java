/*
 * Stand-in for ShareSDK (cn.sharesdk), a social sharing service that is not rebuilt here.
 * Only the members the app calls; written for this project.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A sharing target. share() reports each share to the listener on the main thread, after the call
 * returns: onError when there is no text to share, onComplete otherwise.
 */
public class Platform {
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String imagePath;
		public String imageUrl;
		public String comment;
		public String site;
		public String siteUrl;
		public String address;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}

	private PlatformActionListener listener;

	Platform(String name) {
	}

	/** The client app is taken as installed. */
	public boolean isValid() {
		return true;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void removeAccount() {
	}

	public void share(final ShareParams params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				if (params.text == null || params.text.length() == 0) {
					listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("empty text"));
				} else {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}
}
