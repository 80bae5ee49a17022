/*
 * Touch listener that takes focus away from a FormEditText whenever the attached view is touched;
 * returning false leaves the event to normal handling.
 */
package com.obbedor.app.core.views;

import android.view.MotionEvent;
import android.view.View;

final class FormEditTextTouchListener implements View.OnTouchListener {
	FormEditTextTouchListener(FormEditText editText) {
		this.editText = editText;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (this.editText.isFocused()) {
			this.editText.clearFocus();
		}
		return false;
	}
	
	final FormEditText editText;

}
