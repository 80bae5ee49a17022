/*
 * Stand-in for ShareSDK (cn.sharesdk), a social sharing service that is not rebuilt here.
 * Only the members the app calls; written for this project.
 */
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email {
	public static final String NAME = "Email";

	public static class ShareParams extends Platform.ShareParams {
	}
}
