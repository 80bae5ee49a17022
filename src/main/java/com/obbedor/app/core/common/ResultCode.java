package com.obbedor.app.core.common;

/**
 * 	操作结果代码，随Message.what传给BaseActivityHandler
 */
public enum ResultCode {
	SUCCEED(0),				//成功
	SHOW_PROGRESS_BAR(1),	//显示等待层
	CLOSE_PROGRESS_BAR(2),	//关闭等待层
	SHOW_DIALOG(3),			//显示对话框
	SHOW_TOAST(4),			//显示Toast
	NO_PERMISSION(5),		//无权限
	LOGIN_TIMEOUT(6),		//登录失效
	SOB_CHANGE(7),			//账套切换
	OTHER_LOGIN(8),			//异地登录
	NO_ACTION(9),			//账套已封账
	ERROR_NETWORK(10),		//网络错误
	ERROR_TIMEOUT(11),		//超时
	ERROR_NO_NETWORK(12);	//无网络

	private final int code;

	ResultCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * 	未知代码按成功处理
	 */
	public static ResultCode fromCode(int code) {
		for (ResultCode resultCode : values()) {
			if (resultCode.code == code)
				return resultCode;
		}
		return SUCCEED;
	}
}
