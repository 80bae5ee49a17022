/*
 * Switches the title bar's centre button of RegisterPhoneActivity between a live submit action and
 * a no-op, according to whether phoneEditText holds text. It re-checks on every change.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.report.R;

final class PhoneButtonWatcher implements android.text.TextWatcher {

	final RegisterPhoneActivity activity;

	PhoneButtonWatcher(RegisterPhoneActivity registerphoneactivity) {

		activity = registerphoneactivity;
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
		
		// This reads the field itself rather than the passed sequence. A fresh listener, text
		// colour and left background are installed on each change, so the button follows the
		// latest text.
		if (FormatUtil.hasValue(activity.phoneEditText.getText().toString())) {
			activity.titleBar.setCenterButton("下一步", new PhoneSubmitClickListener(this), "下一步", activity.getResources().getColor(R.color.white));
			activity.titleBar.setLeftBackground(R.drawable.title_titlebar);
		} 
		else {
			activity.titleBar.setCenterButton("下一步", new PhoneWatcherNoOpClickListener(this), "下一步", activity.getResources().getColor(R.color.btn_disable));
			activity.titleBar.setLeftBackground(R.color.transparent);
		}
	}
}
