package com.obbedor.app.core.callback;

/**
 * desc:具有一个返回状态的callback接口
 */
public interface StatusCallback {
	/**
	 * 调用onStatus接口
	 * @param statusCode 状况码
	 */
	public void onStatus(int statusCode);
}
