/*
 * Enforces a maximum length on a CustomEditText's inner edit field. On each change it first lets
 * CustomEditText show or hide the clear button. Then, only while the field is enabled and focused,
 * it tests the text with CustomEditText.isWithinLength. Text that fails the test raises a centred
 * toast, is cut to its first maxLength characters, and gets its cursor back, clamped to the new
 * end.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

/**
 * CustomEditText EditText 最大长度监听事件
 */
final class CustomEditTextLengthWatcher implements TextWatcher {
	CustomEditTextLengthWatcher(CustomEditText editText, int maxLength, Context context) {
		this.editText = editText;
		this.maxLength = maxLength;
		this.context = context;
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		CustomEditText.hideClearButtonIfEmpty(this.editText, String.valueOf(editText.editText.getText()));

		// Changes made while the field is disabled or unfocused update the clear button but skip
		// the length check.
		if (this.editText.editText.isEnabled() && this.editText.editText.isFocused()) {

			Editable editable = this.editText.editText.getText();

			// substring(0, maxLength) needs the text to be at least maxLength chars whenever
			// isWithinLength fails.
			if (!CustomEditText.isWithinLength(String.valueOf(editText.editText.getText()), maxLength)) {
				Toast toast = Toast.makeText(this.context,
						"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// The cursor end is read before setText replaces the text. For example, with the
				// cursor at 12 and maxLength 10, the cursor is later clamped to 10.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();

				// 截取新字符串
				String newStr = str.substring(0, maxLength);
				editText.editText.setText(newStr);
				editable = editText.editText.getText();

				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
			}
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void afterTextChanged(Editable s) {

	}
	
	final CustomEditText editText;
	final int maxLength;
	final Context context;

}
