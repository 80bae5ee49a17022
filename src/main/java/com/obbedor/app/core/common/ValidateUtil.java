/*
 * Checks whether trimmed text is a mobile number or an e-mail address, using patterns compiled
 * once; null is always rejected.
 */
package com.obbedor.app.core.common;

import java.util.regex.Pattern;

/**
 * 	格式校验
 */
public final class ValidateUtil {
	/**
	 * Eleven digits: 1, then 3 to 9, then nine more, so 13800000001 matches and 12800000001 does
	 * not.
	 */
	private static final Pattern mobilePattern = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern emailPattern = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * 	是否为11位手机号
	 */
	public static boolean isMobileNumber(String text) {
		return text != null && mobilePattern.matcher(text.trim()).matches();
	}

	/**
	 * 	是否为邮箱地址
	 */
	public static boolean isEmailAddress(String text) {
		return text != null && emailPattern.matcher(text.trim()).matches();
	}
}
