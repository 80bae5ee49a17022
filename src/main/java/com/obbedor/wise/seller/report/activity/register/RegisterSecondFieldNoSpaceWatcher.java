/*
 * Applies the same trailing-space guard to RegisterActivity.rePasswordEdit: on each change, a
 * trailing space triggers a toast and is cut off, and the caret moves to the end. Afterwards slot
 * 2 of checkStates records whether the field holds text, and confirmExit runs.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;

/**
 * 当尝试输入空格的时候取消
 *
 */
final class RegisterSecondFieldNoSpaceWatcher implements TextWatcher {

	final RegisterActivity activity;

	RegisterSecondFieldNoSpaceWatcher(RegisterActivity registeractivity) {

		this.activity = registeractivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		String s = activity.rePasswordEdit.getValue();
		int length = s.length();
		if (length > 0) {
			// For a single character, the whole string is the last character; for longer text,
			// substring takes only the final one. For example, "x1 " yields " " and is trimmed to
			// "x1".
			s = length != 1 ? s.substring(s.length() - 1, s.length()) : s;
			if (s.equals(" ")) {
				CommonUtils.showToast(this.activity, "\u8BF7\u8F93\u5165\u975E\u7A7A\u683C\u5B57\u7B26");
				activity.rePasswordEdit.setValue(activity.rePasswordEdit.getEditable().toString().substring(0, activity.rePasswordEdit.getEditable().toString().length() - 1));
				Selection.setSelection(activity.rePasswordEdit.getEditable(),
						activity.rePasswordEdit.getEditable().toString().length());
			}
		}

		if (FormatUtil.hasValue(activity.rePasswordEdit.getValue())) {
			activity.checkStates.set(2, true);
		} else  {
			activity.checkStates.set(2, false);
		}
		activity.confirmExit();
	}
}
