package com.obbedor.wise.seller.report.activity.register;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * 当输入的字符串有空格时，自动去掉首尾空格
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
		// flag again. For example, " ab " becomes "ab", while inner spaces remain after trim.
		if (activity.contactEdit.getEditable().toString().indexOf(" ") >= 0 && activity.validFlag) 
		{
			activity.validFlag = false;
			String s = activity.contactEdit.getEditable().toString().trim();
			activity.contactEdit.setValue(s);

			// Any failure to place the caret is ignored.
			try {
				Selection.setSelection(activity.contactEdit.getEditable(),
						s.length());
			} catch (Exception exception) {
			}
		} else  {
			if (!activity.validFlag) {
				activity.validFlag = true;
			}
		}
	}
}
