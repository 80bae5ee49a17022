/*
 * Click handler for a CustomEditText's clear button: every click empties the field by setting its
 * value to an empty string.
 */
package com.obbedor.app.core.views;

import android.view.View;

/**
 * 清除按钮点击处理事件
 */
final class CustomEditTextClearListener implements android.view.View.OnClickListener {
	CustomEditTextClearListener(CustomEditText editText) {
		this.editText = editText;
	}

	public final void onClick(View v) {
		this.editText.setValue("");
	}
	
	final CustomEditText editText;

}
