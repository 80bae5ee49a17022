/*
 * Stand-in for ShareSDK (cn.sharesdk), a social sharing service that is not rebuilt here.
 * Only the members the app calls; written for this project.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}
}
