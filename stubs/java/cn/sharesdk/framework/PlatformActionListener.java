/*
 * Stand-in for ShareSDK (cn.sharesdk), a social sharing service that is not rebuilt here.
 * Only the members the app calls; written for this project.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
