/*
 * Keeps slot 0 of RegisterActivity.checkStates in step with whether phoneEdit has a value, then
 * calls confirmExit after each text change.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.FormatUtil;

/**
 * 根据输入内容更新填写状态
 */
final class RegisterFormTextWatcher implements TextWatcher {

	final RegisterActivity activity;

	RegisterFormTextWatcher(RegisterActivity registeractivity) {

		activity = registeractivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {

	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {

		// The flag is rewritten on every change, so deleting all of the text sets it back to
		// false.
		if (FormatUtil.hasValue(activity.phoneEdit.getValue())) 
		{
			activity.checkStates.set(0, true);
		} else 
		{
			activity.checkStates.set(0, false);
		}
		activity.confirmExit();
	}
}
