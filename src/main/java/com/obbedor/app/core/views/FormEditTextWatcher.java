/*
 * Cleans up text typed into a FormEditText's inputEdit on each change. After updating the clear
 * button, and only while the field is enabled and focused, it runs four steps in order. It
 * truncates text past maxLength with a toast, strips single quotes, caps decimal places for money
 * input, and moves the cursor to the end when the text holds a dot. Each step re-reads the text
 * because an earlier setText may already have replaced it.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.session.LoginSession;

/**
 * FormEditText EditText 最大长度监听事件
 * 
 */
final class FormEditTextWatcher implements TextWatcher {
	FormEditTextWatcher(FormEditText editText, int maxLength, Context context) {
		this.editText = editText;
		this.maxLength = maxLength;
		this.context = context;
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		this.editText.updateClearButton(String.valueOf(editText.inputEdit.getText()));
		// Text that changes while the field is disabled or unfocused only updates the clear button
		// and skips all four steps.
		if (this.editText.inputEdit.isEnabled() && this.editText.inputEdit.isFocused()) {

			Editable editable = this.editText.inputEdit.getText();

			// substring(0, maxLength) needs the text to be at least maxLength chars whenever
			// checkMaxLength fails.
			if (!FormEditText.checkMaxLength(String.valueOf(editText.inputEdit.getText()), maxLength)) {

				Toast toast = Toast.makeText(this.context,
						"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();

				// 截取新字符串
				String newStr = str.substring(0, maxLength);
				editText.inputEdit.setText(newStr);
				editable = editText.inputEdit.getText();

				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
			}

			// 屏蔽单引号
			if (this.editText.inputEdit.getText().toString().indexOf("'") >= 0) {
				String newStr = this.editText.inputEdit.getText().toString();
				// Removes every single quote, e.g. "a'b" becomes "ab". Text of one character is
				// cleared entirely.
				if ((newStr).length() > 1) {
					editText.inputEdit.setText(newStr.replace("'", ""));
					int newlen = editText.inputEdit.getText().length();
					if (newlen > 0) {
						Selection.setSelection(editable, newlen);
					}
				} else {
					editText.inputEdit.setText("");
				}
			}

			// 输入金额时限制小数位数
			if (editText.isInputMoney) {
				if (this.editText.inputEdit.getText().toString().indexOf(".") >= 0) {
					String newStr = (this.editText.inputEdit).getText().toString();
					LogUtil.debug("FormEditText", newStr);
					int decimalDigits = (newStr).length() - (newStr).indexOf(".")
							- 1;
					// Decimal places are counted after the first dot. For example, with a session
					// precision of 2, "12.345" has 3 digits and is cut to indexOf(".") + 1 + 2 = 5
					// characters, giving "12.34".
					if (decimalDigits > LoginSession.getInstance()
							.getPriceDecimalDigits()) {
						String newStr2 = newStr.substring(0,
								(newStr).indexOf(".")
										+ 1
										+ LoginSession.getInstance()
												.getPriceDecimalDigits());
						editText.inputEdit.setText(newStr2);
					}
				}
			}

			// This runs for money and non-money fields alike, putting the cursor after the last
			// character of any text that contains a dot.
			if (this.editText.inputEdit.getText().toString().indexOf(".") >= 0) {

				int newlen = editText.inputEdit.getText().length();
				if (newlen > 0) {
					Selection.setSelection(editable, newlen);
				}
			}
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void afterTextChanged(Editable s) {

	}
	
	final FormEditText editText;
	final int maxLength;
	final Context context;

}
