/*
 * Enables or disables the left title-bar button of RegisterEmailActivity according to whether
 * codeEdit holds text. On every change it swaps the icon, the click action and the background.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.R;

final class RegisterEmailButtonWatcher implements android.text.TextWatcher {

	final RegisterEmailActivity emailActivity;
	/**
	 * The title bar is passed in rather than read from the activity, so the watcher updates
	 * whichever TitleBarView it was built with.
	 */
	final TitleBarView titleBar;

	RegisterEmailButtonWatcher(RegisterEmailActivity registeremailactivity, TitleBarView titlebarview) {

		emailActivity = registeremailactivity;
		titleBar = titlebarview;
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
		// Non-empty text installs the submit listener; empty text installs a no-op listener.
		if (FormatUtil.hasValue(emailActivity.codeEdit.getText().toString())) {
			titleBar.setLeftButton(R.drawable.title_back, new RegisterEmailSubmitClickListener(this), "下一步");
			titleBar.setLeftBackground(R.drawable.title_titlebar);
		} else  {
			titleBar.setLeftButton(R.drawable.title_back_unable, new RegisterEmailSecondNoOpClickListener(this), "下一步");
			titleBar.setLeftBackground(R.color.transparent);
		}
	}
}
