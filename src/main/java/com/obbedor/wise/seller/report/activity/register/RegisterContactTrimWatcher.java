package com.obbedor.wise.seller.report.activity.register;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * 当输入的字符串以空格开头时，自动去掉开头空格
 *
 */
final class RegisterContactTrimWatcher implements TextWatcher {

	final RegisterActivity activity;

	RegisterContactTrimWatcher(RegisterActivity registeractivity) {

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

		// validFlag is cleared before setValue, so a change raised by that call only sets the
		// flag again. For example, " ab " becomes "ab ", while inner and trailing spaces remain.
		String text = activity.contactEdit.getEditable().toString();
		if (text.startsWith(" ") && activity.validFlag) 
		{
			activity.validFlag = false;
			String s = text.replaceFirst("^ +", "");
			int caret = Math.min(s.length(), Math.max(0, i + k - (text.length() - s.length())));
			activity.contactEdit.setValue(s);

			// Any failure to place the caret is ignored.
			try {
				Selection.setSelection(activity.contactEdit.getEditable(),
						caret);
			} catch (Exception exception) {
			}
		} else  {
			if (!activity.validFlag) {
				activity.validFlag = true;
			}
		}
	}
}
