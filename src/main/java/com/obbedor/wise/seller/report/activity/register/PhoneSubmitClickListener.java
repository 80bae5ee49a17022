/*
 * Handles taps on the enabled title-bar button of RegisterPhoneActivity. It checks the typed
 * verification code and, if the code passes, sends the registration through the activity's
 * RegisterBusiness requester. The answer arrives later in RegisterPhoneActivity.handleResponse.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.view.View;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;

import org.json.JSONException;

final class PhoneSubmitClickListener implements android.view.View.OnClickListener {

	final PhoneButtonWatcher phoneWatcher;

	PhoneSubmitClickListener(PhoneButtonWatcher phonebuttonwatcher) {

		phoneWatcher = phonebuttonwatcher;
	}

	/**
	 * 校验验证码后提交注册
	 */
	@Override
	public final void onClick(View view) {

		RegisterPhoneActivity registerphoneactivity = phoneWatcher.activity;
		String s = registerphoneactivity.phoneEditText.getText().toString();
		// The checks run in order, so an empty code never reaches the length test. For example,
		// "12345" gets the length dialog and "123456" is submitted.
		if (!FormatUtil.hasValue(s)) 
		{
			String message = "验证码不能为空";
			CommonUtils.createDialog(registerphoneactivity, message, null, "确定", null,
					new PhoneEmptyCodeDialogListener(registerphoneactivity),
					null, true).show();
		} else if (s.length() != 6) {
			String message = "验证码长度不正确";
			CommonUtils.createDialog(registerphoneactivity, message, null, "确定", null,
					new PhoneInvalidCodeLengthDialogListener(
							registerphoneactivity), null, true).show();
		} else 
		{
			try {
				registerphoneactivity.registerRequester.register(
						registerphoneactivity.phoneNumber,
						registerphoneactivity.contactIndustry,
						registerphoneactivity.password,
						registerphoneactivity.rePassword, s, 
						registerphoneactivity.contactName,"","");
			} catch (JSONException jsonexception) {
				// If building the JSON fails, only the stack trace is printed and no dialog
				// appears.
				jsonexception.printStackTrace();
			}
		}
	}
}
