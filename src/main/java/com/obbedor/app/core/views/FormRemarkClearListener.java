/*
 * Click handler for a FormRemarkEditText's clear button: every click empties the field with
 * setText("").
 */
package com.obbedor.app.core.views;

import android.view.View;

/**
 * 清除按钮点击处理事件
 * 
 */
final class FormRemarkClearListener implements android.view.View.OnClickListener {
	FormRemarkClearListener(FormRemarkEditText editText) {
		this.editText = editText;
	}

	public final void onClick(View v) {
		this.editText.setText("");
	}

	final FormRemarkEditText editText;
}
