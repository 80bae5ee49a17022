/*
 * Resets a password with a verification code. The user requests a code for a phone number or
 * email, then submits that code with the new password entered twice. sendVerifyCode and
 * submitNewPassword validate the fields in a fixed order, show a one-button dialog for the first
 * failure, and otherwise call FindPasswordBusiness. Server replies come back through
 * handleResponse, which uses the reply's content to tell which request answered. A sent code
 * schedules countdownRunnable and locks the button and the account field; a successful reset shows
 * the server's message in a dialog wired to GoToLoginClickListener.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.ValidateUtil;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.request.FindPasswordBusiness;

import org.json.JSONException;

public class ForgetPasswordActivity extends BaseActivity {

	private String TAG = "ForgetPasswordActivity";

	/**
	 * Null until onCreate builds it, so the send and submit paths depend on onCreate having run.
	 */
	FindPasswordBusiness userService = null;

	CustomEditText phoneOrEmailInput = null;
	CustomEditText newPasswordInput = null;
	CustomEditText confirmPasswordInput = null;

	EditText verifyCodeInput = null;

	Button getCodeButton = null;

	/**
	 * Starts at 60 and is shared with the CountdownRunnable, which is built with this activity.
	 */
	int countdownSeconds = 60;

	/**
	 * Built without a Looper during construction, so it posts to the thread that created the
	 * activity.
	 */
	Handler handler = new Handler();
	Runnable countdownRunnable = new CountdownRunnable(this);

	/** 校验输入后提交新密码 **/
	static void submitNewPassword(ForgetPasswordActivity activity) {
		// All four fields are read up front, but only the first failing check produces a dialog.
		String account = activity.phoneOrEmailInput.getEditable().toString();
		String newPassword = activity.newPasswordInput.getEditable().toString();
		String confirmPassword = activity.confirmPasswordInput.getEditable().toString();
		String verifyCode = activity.verifyCodeInput.getText().toString();
		if (!FormatUtil.hasValue(account)) {
			CommonUtils.createDialog(activity, "手机号或邮箱不能为空",
					null, "确定", null, new FocusPhoneInputDialogListener(activity), null, true).show();
		} else if (!ValidateUtil.isMobileNumber(account) && !ValidateUtil.isEmailAddress(account)) {
			CommonUtils.createDialog(activity, "手机号或邮箱不合法", null,
					"确定", null, new FocusPhoneInputDialogListener(activity), null, true).show();
		} else if (!FormatUtil.hasValue(verifyCode)) {
			CommonUtils.createDialog(activity, "验证码不能为空", null,
					"确定", null, new FocusVerifyCodeDialogListener(activity), null, true).show();
		} else if (verifyCode.length() != 6) {
			CommonUtils.createDialog(activity, "验证码为6位", null, "确定", null,
					new FocusVerifyCodeDialogListener(activity), null, true).show();
		} else if (!FormatUtil.hasValue(newPassword)) {
			CommonUtils.createDialog(activity, "新密码不能为空", null,
					"确定", null, new PhoneFocusDialogListener(activity), null, true).show();
		} else if (newPassword.length() < 6) {
			CommonUtils.createDialog(activity,
					"新密码长度需为介于6~14个字符之间的非空格字符",
					null, "确定", null, new PhoneFocusRetryDialogListener(activity), null, true).show();
		} else if (!FormatUtil.hasValue(confirmPassword)) {
			CommonUtils.createDialog(activity, "确认新密码不能为空", null,
					"确定", null, new PasswordFocusDialogListener(activity), null, true).show();
		} else if (confirmPassword.length() < 6) {
			CommonUtils.createDialog(activity,
					"确认新密码长度需为介于6~14个字符之间的非空格字符",
					null, "确定", null, new PasswordFocusRetryDialogListener(activity), null, true).show();
		} else if (!newPassword.equals(confirmPassword)) {
			CommonUtils.createDialog(activity,
					"确认新密码与新密码不一致", null, "确定",
					null, new ResetFieldsDialogListener(activity), null, true).show();
		} else {
			try {
				// A JSONException is printed only; the user sees no dialog for it.
				activity.userService.resetPasswordBySms(account, verifyCode, newPassword);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 校验手机号或邮箱后请求验证码 **/
	static void sendVerifyCode(ForgetPasswordActivity activity) {
		String account = activity.phoneOrEmailInput.getEditable().toString();
		if (!FormatUtil.hasValue(account)) {
			CommonUtils.createDialog(activity, "手机号或邮箱不能为空",
					null, "确定", null, new CodeFocusDialogListener(activity), null, true).show();
		} else if (!ValidateUtil.isMobileNumber(account) && !ValidateUtil.isEmailAddress(account)) {
			CommonUtils.createDialog(activity, "手机号或邮箱不合法", null,
					"确定", null, new CodeFocusRetryDialogListener(activity), null, true).show();
		} else {
			try {
				activity.userService.sendFindPasswordSms(account);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    @Override
    public final void handleResponse(Object response, ResultCode rc) {
        try{
            // Responses that are not an ApiResult are ignored.
            if(response instanceof ApiResult){
                ApiResult apiResult = (ApiResult) response;
                if(apiResult.getJson().getBoolean(ApiResult.isSuccess)){
                    if(FindPasswordBusiness.findPhoneSmsAction.equals(apiResult.getContent())){
                        //将短信发送按钮置为灰色
                        handler.postDelayed(countdownRunnable, 1000);
                        getCodeButton.setBackgroundColor(getResources().getColor(R.color.textcolor5));
                        getCodeButton.setEnabled(false);
                        phoneOrEmailInput.setEnabled(false);
                    }
                    else if(FindPasswordBusiness.setNewPasswordSmsAction.equals(apiResult.getContent())){
                        final Dialog dialog = CommonUtils.createDialog(this, apiResult.getJson().getString(ApiResult.message), null,
                                "确定", null, new GoToLoginClickListener(this), null,true);
                        dialog.show();
                    }
                }else{
                    // Failures of either request show the server's message as a dialog.
                    sendCallbackMessage(apiResult.getJson().getString(ApiResult.message), ResultCode.SHOW_DIALOG);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate, so the base class already sees it off.
		autoLoginEnabled = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);

		userService = new FindPasswordBusiness(this);

		/**顶部标题菜单条**/
		TitleBarView titleBar = (TitleBarView)findViewById(R.id.title_bar);

		titleBar.setTitleText("忘记密码");
		titleBar.setLeftButton(R.drawable.btn_com_finish, new ForgetPasswordClickListener(this), "完成");
		/**顶部标题菜单条 End**/

		/** 手机号  **/
		phoneOrEmailInput = (CustomEditText)findViewById(R.id.phonenumberoremail);
		phoneOrEmailInput.setHint("手机号或邮箱");
		/** 新密码 **/
		newPasswordInput = (CustomEditText)findViewById(R.id.newpassword);
		newPasswordInput.setHint("新密码");
		/** 确认密码  **/
		confirmPasswordInput = (CustomEditText)findViewById(R.id.confirmnewpassword);
		confirmPasswordInput.setHint("确认密码");
		/** 获得的验证码  **/
		verifyCodeInput = (EditText)findViewById(R.id.verificationcode);
		verifyCodeInput.setHint("获得的验证码");
		/** 获取验证码按钮  **/
		getCodeButton = (Button)findViewById(R.id.btn_send_code);
		// The button's listener calls sendVerifyCode once userService is in place.
		getCodeButton.setOnClickListener(new SendCodeClickListener(this));

		newPasswordInput.addTextWatcher(new FirstFieldSpaceWatcher(this));
		confirmPasswordInput.addTextWatcher(new SecondFieldSpaceWatcher(this));
	}
}
