/*
 * Guards RegisterActivity.passwordEdit against a trailing space on each change. If the last
 * character is a space, it shows a toast, drops that character and moves the caret to the end. It
 * then updates the fill state described below.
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
final class RegisterNameNoSpaceWatcher implements TextWatcher {

	final RegisterActivity activity;

	RegisterNameNoSpaceWatcher(RegisterActivity registeractivity) {

		activity = registeractivity;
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
		String s = activity.passwordEdit.getValue();
		int length = s.length();
		if (length > 0) {
			// Only the last character is tested, so a space in the middle of the text stays. For
			// example, "ab " becomes "ab", while "a b" is kept.
			s = length != 1 ? s.substring(s.length() - 1, s.length()) : s;
			if (s.equals(" ")) {
				CommonUtils.showToast(this.activity, "\u8BF7\u8F93\u5165\u975E\u7A7A\u683C\u5B57\u7B26");
				activity.passwordEdit.setValue(activity.passwordEdit.getEditable().toString().substring(0, activity.passwordEdit.getEditable().toString().length() - 1));
				// The caret is set after setValue, which places it after the last remaining
				// character.
				Selection.setSelection(activity.passwordEdit.getEditable(),
						activity.passwordEdit.getEditable().toString().length());
			}
		}

		// Slot 1 of checkStates records whether passwordEdit has text. confirmExit runs after every
		// change.
		if (FormatUtil.hasValue(activity.passwordEdit.getValue())) {
			activity.checkStates.set(1, true);
		} else  {
			activity.checkStates.set(1, false);
		}
		activity.confirmExit();
	}
}
