/*
 * Second step of email registration. It takes the account, contact name, passwords and industry id
 * handed over by RegisterActivity and asks for the emailed six-character code. On entry it starts
 * a countdown task and disables the get-code button, and each successful resend does the same
 * again. submitCode checks the code and sends the full registration. handleResponse separates
 * code-sent replies from submit replies. A link to the provider's webmail appears only for domains
 * in a fixed map, and the back link returns result 1 so the first screen switches to phone mode.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.request.RegisterBusiness;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RegisterEmailActivity extends BaseActivity implements
        View.OnClickListener {

    private String logTag = "RegisterPhoneActivity";

    RegisterBusiness registerService = null;
    Button getCodeButton = null;
    String account = "";
    String contactName = "";
    String password = "";
    String rePassword = "";
    String industryId = "";
    EditText codeEdit = null;
    private TextView backTextView = null;
    /**
     * Maps an email domain, the text after the last '@', to a webmail start page. It is filled in
     * onCreate.
     */
    private Map mailDomainUrls = null;

    int countdownSeconds = 60;
    Handler handler = new Handler();

    /**
     * Created when the activity is constructed and given this activity. It is posted to handler
     * one second after each code request.
     */
    Runnable countdownTask = new EmailCodeCountdownTicker(
            RegisterEmailActivity.this);

    // 校验验证码，通过后提交注册信息
    static void submitCode(RegisterEmailActivity activity) {
        // The code is not trimmed. An empty entry shows one dialog, and any length other than 6,
        // such as a 5-digit entry, shows another. A 6-character code sends the registration with
        // the stored fields and two empty trailing arguments.
        String code = activity.codeEdit.getText().toString();
        if (!FormatUtil.hasValue(code)) {
            CommonUtils.createDialog(activity, "验证码不能为空", null,
                    "确定", null, new RegisterEmailFocusDialogListener(activity), null, true).show();
        } else if (code.length() != 6) {
            CommonUtils.createDialog(activity, "验证码长度不正确", null,
                    "确定", null, new RegisterEmailFocusErrorDialogListener(activity), null, true).show();
        } else {
            try {
                activity.registerService.register(activity.account, activity.industryId, activity.password,
                        activity.rePassword, code, activity.contactName, "", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void handleResponse(Object response, ResultCode resultCode) {
        try {
            if (response instanceof ApiResult) {
                ApiResult result = (ApiResult) response;
                if (result.getJson().getBoolean(ApiResult.isSuccess)) {
                    if (RegisterBusiness.verifyCodeAction.equals(result
                            .getContent())) {
                        // A new code was sent, so the countdown restarts one second from now and
                        // the button is disabled and greyed, as at start-up.
                        handler.postDelayed(countdownTask, 1000);
                        getCodeButton
                                .setBackgroundResource(R.drawable.disabled_button_background);
                        getCodeButton.setEnabled(false);
                    } else if (RegisterBusiness.submitPhoneAction.equals(result
                            .getContent())) {
                        // A successful submit shows the server message; what follows the dialog is
                        // up to its listener.
                        CommonUtils
                                .createDialog(
                                        RegisterEmailActivity.this,
                                        result.getJson().getString(
                                                ApiResult.message), null,
                                        "确定",
                                        null,
                                        new RegisterEmailErrorDialogListener(
                                                RegisterEmailActivity.this),
                                        null, true).show();
                    }

                } else {
                    // Failures of either action are passed to the base class to show as a dialog.
                    sendCallbackMessage(result.getJson().getString(
                            ApiResult.message), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerGetCode:
                try {
                    // Resends to the same account; the reply comes back through handleResponse,
                    // which restarts the countdown.
                    registerService.sendVerifyCode(account);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.emailLoginIcon:
                // If the account has no '@', lastIndexOf returns -1 and the whole account becomes
                // the domain.
                String domain = account.substring(account.lastIndexOf("@") + 1,
                        account.length());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The link is visible only for domains in the map, so this lookup finds an entry.
                Uri url = Uri.parse((String) mailDomainUrls.get(domain));
                intent.setData(url);
                startActivity(intent);
                break;
            case R.id.backTextView:
                // Result 1 tells RegisterActivity to switch its account field back to phone mode
                // before this screen closes.
                setResult(1);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        autoLoginEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_email_activity);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleText("注册");
        // The left button starts with a no-op listener and the disabled background. The watcher
        // added below is given the title bar.
        titleBar.setLeftButton(R.drawable.title_down_button_white_btn, new RegisterEmailNoOpClickListener(this), "下一步");
        titleBar.setLeftBackground(R.color.back_disabled_white);
        codeEdit = (EditText) findViewById(R.id.registerCode);

        TextWatcher textwatcher = new RegisterEmailButtonWatcher(this, titleBar);
        codeEdit.addTextChangedListener(textwatcher);
        mailDomainUrls = new HashMap();
        mailDomainUrls.put("qq.com", "http://mail.qq.com");
        mailDomainUrls.put("gmail.com", "http://mail.google.com");
        mailDomainUrls.put("sina.com", "http://mail.sina.com.cn");
        mailDomainUrls.put("163.com", "http://mail.163.com");
        mailDomainUrls.put("126.com", "http://mail.126.com");
        mailDomainUrls.put("yeah.net", "http://www.yeah.net/");
        mailDomainUrls.put("sohu.com", "http://mail.sohu.com/");
        mailDomainUrls.put("tom.com", "http://mail.tom.com/");
        mailDomainUrls.put("sogou.com", "http://mail.sogou.com/");
        mailDomainUrls.put("139.com", "http://mail.10086.cn/");
        mailDomainUrls.put("hotmail.com", "http://www.hotmail.com");
        mailDomainUrls.put("live.com", "http://login.live.com/");
        mailDomainUrls.put("live.cn", "http://login.live.cn/");
        mailDomainUrls.put("live.com.cn", "http://login.live.com.cn");
        mailDomainUrls.put("189.com", "http://webmail16.189.cn/webmail/");
        mailDomainUrls.put("yahoo.com.cn", "http://mail.cn.yahoo.com/");
        mailDomainUrls.put("yahoo.cn", "http://mail.cn.yahoo.com/");
        mailDomainUrls.put("eyou.com", "http://www.eyou.com/");
        mailDomainUrls.put("21cn.com", "http://mail.21cn.com/");
        mailDomainUrls.put("188.com", "http://www.188.com/");
        mailDomainUrls.put("foxmail.com", "http://www.foxmail.com");
        mailDomainUrls.put("aliyun.com", "http://mail.aliyun.com/");

        getCodeButton = (Button) findViewById(R.id.registerGetCode);

        registerService = new RegisterBusiness(this);
        // These are the extras RegisterActivity puts before starting this screen. account must not
        // be null, because substring is called on it below.
        account = getIntent().getStringExtra("PhoneNumOrEmail");
        contactName = getIntent().getStringExtra("contactName");
        password = getIntent().getStringExtra("password");
        rePassword = getIntent().getStringExtra("rePassword");
        industryId = getIntent().getStringExtra("ContactIndustry");
        TextView emailAddress = (TextView) findViewById(R.id.emailTV);
        emailAddress.setText(account);
        // The first code was requested on the previous screen, so the countdown begins right away
        // and the button starts disabled.
        handler.postDelayed(countdownTask, 1000);
        getCodeButton.setBackgroundResource(R.drawable.disabled_button_background);
        getCodeButton.setEnabled(false);
        getCodeButton.setOnClickListener(this);
        backTextView = (TextView) findViewById(R.id.backTextView);
        backTextView.setOnClickListener(this);

        TextView mailGoTV = (TextView) findViewById(R.id.emailLoginIcon);
        mailGoTV.setText(Html.fromHtml("<u>去邮箱查收邮件</u>"));
        // An unlisted domain hides the link, so the click handler never looks up a domain that is
        // missing from the map.
        String domain = account.substring(account.lastIndexOf("@") + 1, account.length());

        if (mailDomainUrls.containsKey(domain)) {
            mailGoTV.setVisibility(View.VISIBLE);
            mailGoTV.setText(Html.fromHtml("<u>去邮箱查收邮件</u>"));
            mailGoTV.setOnClickListener(this);
        } else {
            mailGoTV.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the login screen flagged as coming from registration and passes the account under
     * phoneNum, even when it is an email. finish then closes this screen.
     */
    public final void confirmExit() {
        Intent intent = new Intent();
        intent.setAction(ActivityActions.loginAction);
        intent.putExtra("isRegister", true);
        intent.putExtra("phoneNum", account);
        startActivity(intent);
        finish();
    }

}
