/*
 * Restricts typing to the ten decimal digits and requests the numeric keyboard, so signs, decimal
 * points and spaces are refused.
 */
package com.obbedor.app.core.callback;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * desc:只允许输入整数的KeyListener
 */
public class IntegerKeyListener extends NumberKeyListener {
	private static final char[] digits = "0123456789".toCharArray();

	@Override
	protected char[] getAcceptedChars() {
		return digits;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
