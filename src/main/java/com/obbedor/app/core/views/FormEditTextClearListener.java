/*
 * Click handler for a FormEditText's clear button: every click empties the field by setting its
 * value to an empty string.
 */
package com.obbedor.app.core.views;

import android.view.View;

/**
 * FormEditText清除按钮点击处理事件
 */
 final class FormEditTextClearListener implements android.view.View.OnClickListener {
	FormEditTextClearListener(FormEditText editText) {
		this.editText = editText;
	}

	public final void onClick(View v) {
		this.editText.setValue("");
	}
	
	final FormEditText editText;

}
