/*
 * Collects the registration form: account (phone or email), contact name, password, its
 * confirmation and an industry picked on a separate screen. A list of four flags drives
 * confirmExit, which turns the title bar's next button into an orange active submit or a grey
 * no-op. Submitting runs validateAndSubmit, which asks the server for a verification code once
 * every check passes. handleResponse then opens the phone or email verification screen with the
 * form values. onActivityResult takes the chosen industry and switches the account field between
 * phone and email modes when a verification screen returns.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.ValidateUtil;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.JoyinWiseApplication;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.request.RegisterBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = "RegisterActivity";

    RegisterBusiness registerService = null;
    TitleBarView titleBar = null;
    private DropDownView indCategoryChoiceLL = null;

    CustomEditText phoneEdit;
    CustomEditText contactEdit;
    CustomEditText passwordEdit;
    CustomEditText rePasswordEdit;

    boolean validFlag = true;
    String account = "";
    String contactName = "";
    String password = "";
    String rePassword = "";
    String industryId = "";
    /**
     * Four Boolean flags, all false at start. confirmExit enables the next button only when every
     * one is true. Here, onActivityResult sets index 3 once an industry id is chosen.
     */
    List checkStates = null;
    /**
     * Flipped by onActivityResult when a verification screen returns result 1. validateAndSubmit
     * reads it to choose phone or email checks and messages.
     */
    boolean usePhoneAccount = true;//是否选用手机号作为账号

    // 校验注册信息，全部通过后请求发送验证码
    static void validateAndSubmit(RegisterActivity activity) {
        activity.phoneEdit.setErrorState(false);
        activity.passwordEdit.setErrorState(false);
        activity.rePasswordEdit.setErrorState(false);
        // Trimmed, so an account of only spaces counts as empty.
        activity.account = activity.phoneEdit.getEditable().toString().trim();
        if (FormatUtil.isEmptyString(activity.account)) {
            if (activity.usePhoneAccount) {
                CommonUtils.createDialog(activity, "手机号码不能为空", null,
                        "确定", null, new RegisterIndustryFocusDialogListener(activity), null, true).show();
            } else {
                CommonUtils.createDialog(activity, "邮箱不能为空", null,
                        "确定", null, new RegisterOtherFocusDialogListener(activity), null, true).show();
            }
            activity.phoneEdit.setErrorState(true);
        } else {
            if (activity.usePhoneAccount) {
                if (!ValidateUtil.isMobileNumber(activity.account)) {
                    CommonUtils.createDialog(activity, "手机号码格式错误",
                            null, "确定", null, new RegisterPasswordFocusDialogListener(activity), null, true).show();
                    activity.phoneEdit.setErrorState(true);
                    return;
                }
            } else if (!ValidateUtil.isEmailAddress(activity.account)) {
                CommonUtils.createDialog(activity, " 邮箱格式错误", null,
                        "确定", null, new RegisterRePasswordFocusDialogListener(activity), null, true).show();
                activity.phoneEdit.setErrorState(true);
                return;
            }
            activity.password = activity.passwordEdit.getEditable().toString().trim();
            if (FormatUtil.isEmptyString(activity.password)) {
                CommonUtils.createDialog(activity, "登录密码不能为空", null,
                        "确定", null, new RegisterNameFocusDialogListener(activity), null, true).show();
                activity.passwordEdit.setErrorState(true);
            } else if (activity.password.length() < 6) {
                CommonUtils.createDialog(activity,
                        "密码长度需为介于6~14个字符之间的非空格字符",
                        null, "确定", null, new RegisterNameFocusErrorDialogListener(activity), null, true).show();
                activity.passwordEdit.setErrorState(true);
            } else {
                activity.rePassword = activity.rePasswordEdit.getEditable().toString().trim();
                if (FormatUtil.isEmptyString(activity.rePassword)) {
                    CommonUtils.createDialog(activity, "确认密码不能为空",
                            null, "确定", null, new RegisterButtonFocusDialogListener(activity), null, true).show();
                    activity.rePasswordEdit.setErrorState(true);
                } else if (activity.rePassword.length() < 6) {
                    CommonUtils.createDialog(activity,
                            "确认密码长度需为介于6~14个字符之间的非空格字符",
                            null, "确定", null, new RegisterButtonFocusErrorDialogListener(activity), null, true).show();
                } else if (!activity.password.equals(activity.rePassword)) {
                    // A mismatch shows a plain message and no field is marked in error.
                    activity.showMessage("确认密码与密码不一致");
                } else {
                    // The contact name is optional and, unlike the fields above, is not trimmed.
                    activity.contactName = activity.contactEdit.getEditable().toString();
                    if (FormatUtil.isEmptyString(activity.industryId)) {
                        activity.showMessage("请选择商户行业");
                    } else {
                        try {
                            // The request runs asynchronously. A JSONException while building it
                            // is only printed, so the user gets no feedback.
                            activity.registerService.sendVerifyCode(activity.account);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void handleResponse(Object response, ResultCode resultCode) {
        try {
            if (response instanceof ApiResult) {
                ApiResult result = (ApiResult) response;
                // Only a successful reply for the verify-code action moves on. Other successful
                // actions are ignored, and failures show the server message in a dialog.
                if (result.getJson().getBoolean(ApiResult.isSuccess)) {
                    if (RegisterBusiness.verifyCodeAction.equals(result.getContent())) {
                        Intent intent = new Intent();
                        intent.putExtra("PhoneNumOrEmail", account);
                        intent.putExtra("contactName", contactName);
                        intent.putExtra("password", password);
                        intent.putExtra("rePassword", rePassword);
                        intent.putExtra("ContactIndustry", industryId);
                        // The account's format, not usePhoneAccount, picks the next screen. An
                        // email goes to email verification with request code 3, anything else to
                        // phone verification with code 2. onActivityResult matches these codes.
                        if (ValidateUtil.isEmailAddress(account)) {
                            intent.setAction(ActivityActions.registerEmailVerifyAction);
                            startActivityForResult(intent, 3);
                        } else {
                            intent.setAction(ActivityActions.registerPhoneVerifyAction);
                            startActivityForResult(intent, 2);
                        }
                    }

                } else {
                    sendCallbackMessage(result.getJson().getString(ApiResult.message), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    final void confirmExit() {
        // With an empty list the loop never runs and all stays true. Otherwise a single false flag
        // keeps the button disabled.
        boolean all = true;
        for (int i = 0; i < checkStates.size(); i++) {
            boolean curr = (Boolean) checkStates.get(i);
            if (!curr) {
                all = false;
            }
        }
        if (all) {
            titleBar.setCenterButton("下一步", new RegisterSubmitClickListener(this), "下一步", getResources().getColor(R.color.orange));
            titleBar.setLeftBackground(R.drawable.back_button_selector);
        } else {
            titleBar.setCenterButton("下一步", new RegisterNoOpClickListener(this), "下一步", getResources().getColor(R.color.light_grey));
            titleBar.setLeftBackground(R.color.back_disabled_white);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the industry picker. A blank SelectedId still shows the returned name
        // but leaves flag 3 and the button unchanged.
        if (requestCode == 1 && resultCode == 1) {
            industryId = data.getStringExtra("SelectedId");
            String name = data.getStringExtra("Name");
            indCategoryChoiceLL.setValue(name);

            if (FormatUtil.hasValue(industryId)) {
                checkStates.set(3, true);
                confirmExit();
            }
        } else if (requestCode == 2 && resultCode == 1) {
            // Result 1 from phone verification switches the account field to email mode, clearing
            // the text and changing its label, hint and input type.
            usePhoneAccount = false;
            phoneEdit.setLabel("邮箱");
            phoneEdit.setValue("");
            phoneEdit.setHint("邮箱");
            phoneEdit.setInputTypeByCode("3");
        } else if (requestCode == 3 && resultCode == 1) {
            // Result 1 from email verification, which its back link sends, switches the field back
            // to phone mode.
            usePhoneAccount = true;
            phoneEdit.setLabel("手机号");
            phoneEdit.setValue("");
            phoneEdit.setHint("手机号");
            phoneEdit.setInputTypeByCode("2");
        }
        // The base class gets the result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.industry_selected: {
                intent = new Intent();
                // The picker receives the current id and name so it can show the existing choice.
                // Its answer returns under request code 1.
                intent.putExtra("ClassType", ActivityActions.registerAction);
                intent.setAction(ActivityActions.commonSelectAction);
                intent.putExtra("SelectedId", industryId);
                intent.putExtra("Name", indCategoryChoiceLL.getValue());
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.rl_use_tip:
                intent = new Intent();
                intent.setClass(RegisterActivity.this, UseTipActivity.class);
                startActivity(intent);
                break;

            case R.id.registerAide: {
                // Starts a call intent to the service number from resources. This last case has no
                // break, but nothing follows it.
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + getResources().getString(R.string.service_phone))));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before the base class's onCreate runs.
        autoLoginEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_new);
        JoyinWiseApplication.setReady(isNetworkAvailable());
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleText("注册");
        // Starts as a grey no-op button. confirmExit later swaps in the submit listener once every
        // flag is true.
        titleBar.setCenterButton("下一步", new RegisterActivityNoOpClickListener(this), "下一步", getResources().getColor(R.color.grey_light));
        titleBar.setLeftBackground(R.color.back_disabled_white);
        // One flag per required condition. The list size must stay four, because confirmExit loops
        // over it and onActivityResult writes index 3.
        checkStates = new ArrayList();
        checkStates.add(false);
        checkStates.add(false);
        checkStates.add(false);
        checkStates.add(false);
        registerService = new RegisterBusiness(this);
        phoneEdit = (CustomEditText) findViewById(R.id.phoneNum);
        phoneEdit.addTextWatcher(new RegisterFormTextWatcher(this));
        contactEdit = (CustomEditText) findViewById(R.id.contactName);
        indCategoryChoiceLL = (DropDownView) findViewById(R.id.industry_selected);
        indCategoryChoiceLL.setOnClickListener(this);
        passwordEdit = (CustomEditText) findViewById(R.id.password);
        passwordEdit.addTextWatcher(new RegisterNameNoSpaceWatcher(this));
        rePasswordEdit = (CustomEditText) findViewById(R.id.rePassword);
        rePasswordEdit.addTextWatcher(new RegisterSecondFieldNoSpaceWatcher(this));
        contactEdit.addTextWatcher(new RegisterContactTrimWatcher(this));

        TextView useTipText = (TextView) findViewById(R.id.rl_use_tip);
        TextView registerAide = (TextView) findViewById(R.id.registerAide);
        useTipText.setOnClickListener(this);
        registerAide.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, focus returns to the account field.
        phoneEdit.requestFocus();
    }

}
