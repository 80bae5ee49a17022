/*
 * Static helpers that read layout attributes by name, with a null namespace so that only
 * attributes without a namespace prefix match.
 */
package com.obbedor.app.core.views;

import android.util.AttributeSet;

public final class AttributeUtil {
	public static String TAG = "StyleableUtil";

	public static int getIntAttribute(AttributeSet attrs, String name,
			int defaultValue) {
		return attrs.getAttributeIntValue(null, name, defaultValue);
	}

	public static Boolean getBooleanAttribute(AttributeSet attrs, String name,
			Boolean defaultValue) {
		// defaultValue is unboxed here, so a null default throws NullPointerException.
		return attrs.getAttributeBooleanValue(null, name, defaultValue.booleanValue());
	}

	public static String getStringAttribute(AttributeSet attrs, String name) {
		return attrs.getAttributeValue(null, name);
	}
}
