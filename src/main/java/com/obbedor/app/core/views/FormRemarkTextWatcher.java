/*
 * Keeps a FormRemarkEditText's clear button in step with its remarkEdit text: each change passes
 * the current text to updateClearButton, and the other two callbacks do nothing.
 */
package com.obbedor.app.core.views;

import android.text.Editable;
import android.text.TextWatcher;

final class FormRemarkTextWatcher implements TextWatcher {
	FormRemarkTextWatcher(FormRemarkEditText editText) {
		this.editText = editText;
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		this.editText.updateClearButton(String.valueOf(editText.remarkEdit.getText()));
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void afterTextChanged(Editable s) {

	}
	
	final FormRemarkEditText editText;
	
}
