/*
 * Second registration step for a phone number. It takes the form values from the intent, shows the
 * number, runs a 60-second resend countdown on getCodeButton and lets the user submit the
 * verification code. Submit and resend requests go through RegisterBusiness, whose answers return
 * in handleResponse. A successful submit leads, through a dialog, to confirmExit, which opens the
 * login screen. The countdown Runnable and the title-bar watcher read and write this class's
 * package-private fields directly.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.request.RegisterBusiness;

import org.json.JSONException;

/**
 * 手机注册验证码界面
 * @ClassName RegisterPhoneActivity
 *
 */
public class RegisterPhoneActivity extends BaseActivity implements
		OnClickListener {
	private String logTag = "RegisterPhoneActivity";
	RegisterBusiness registerRequester = null;

	String phoneNumber = "";
	String contactName = "";
	String password = "";
	String rePassword = "";
	String contactIndustry = "";
	
	EditText phoneEditText = null;
	Button getCodeButton;
	private TextView cancelView = null;
	
	TitleBarView titleBar = null;
	
	/**
	 * Shared with PhoneCodeCountdownTicker, which decrements it each second and resets it to 60 at
	 * zero.
	 */
	int countdownSeconds = 60;
	
	/**
	 * Created while the activity is constructed on the main thread, so the ticker's posted view
	 * updates run there.
	 */
	Handler handler = new Handler();
	Runnable countdownRunnable = new PhoneCodeCountdownTicker(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place while the base class's
		// onCreate runs.
		this.autoLoginEnabled = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_phone_layout);
		
		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setTitleText("注册");
		titleBar.setCenterButton("下一步", new PhoneNoOpClickListener(this), "下一步",  
				getResources().getColor(R.color.register_main_color));
		titleBar.setLeftBackground(R.color.transparent);
		
		phoneEditText = (EditText) findViewById(R.id.reg_phone_code);
		phoneEditText.addTextChangedListener(new PhoneButtonWatcher(this));
		
		cancelView = (TextView) findViewById(R.id.title_reg_cancel);
		cancelView.setOnClickListener(this);
		
		getCodeButton = (Button)findViewById(R.id.register_phone_getcode);
		registerRequester = new RegisterBusiness(this);
		
		// Any missing extra leaves its field null instead of the empty-string default.
		phoneNumber = getIntent().getStringExtra("PhoneNumOrEmail");
		contactName = getIntent().getStringExtra("contactName");
		password = getIntent().getStringExtra("password");
		rePassword = getIntent().getStringExtra("rePassword");
		contactIndustry = getIntent().getStringExtra("ContactIndustry");
		
		TextView registerPhone = (TextView) findViewById(R.id.reg_step2_phone);
		registerPhone.setText(phoneNumber);
		
		// The countdown starts at once with the button disabled, the same state a successful
		// resend request produces.
		handler.postDelayed(countdownRunnable, 1000);
		getCodeButton.setBackgroundResource(R.drawable.register_code_button_select_no);
		getCodeButton.setEnabled(false);
		getCodeButton.setOnClickListener(this);
	}
	
	@Override
	public void onDestroy() {
		// Removing the pending ticker keeps it from touching views after the activity is
		// destroyed.
		handler.removeCallbacks(countdownRunnable);
		super.onDestroy();
	}
	
	@Override
	public final void handleResponse(Object resultObj, ResultCode resultCode) {
		try{
			if (resultObj instanceof ApiResult) {
				ApiResult result = (ApiResult) resultObj;
				if(result.getJson().getBoolean(ApiResult.isSuccess)){
					// The content identifies which request answered. A verify-code response
					// restarts the countdown; a submit response shows the server message in a
					// dialog.
					if(RegisterBusiness.verifyCodeAction.equals(result.getContent())){
						handler.postDelayed(countdownRunnable, 1000);
						getCodeButton.setBackgroundResource(R.drawable.register_code_button_select_no);
						getCodeButton.setEnabled(false);
					}else if(RegisterBusiness.submitPhoneAction.equals(result.getContent())){
						String messageStr = result.getJson().getString(ApiResult.message);
						CommonUtils.createDialog(this,messageStr, null, "确定", null,
								new PhoneRegisterErrorDialogListener(this),
								null, true).show();
					}
				}else{
					// Unsuccessful responses from either request go to sendCallbackMessage as a
					// dialog message.
					sendCallbackMessage(result.getJson()
							.getString(ApiResult.message), ResultCode.SHOW_DIALOG);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the login action with isRegister set and the phone number, then finishes this screen.
	 */
	public final void confirmExit() {
		Intent intent = new Intent();
		intent.setAction(ActivityActions.loginAction);
		intent.putExtra("isRegister", true);
		intent.putExtra("phoneNum", phoneNumber);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_reg_cancel:
			// Result 1 is set before finishing so that the starting activity receives it.
			setResult(1);
			finish();
			break;
		case R.id.register_phone_getcode:
			try 
			{
				registerRequester.sendVerifyCode(phoneNumber);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		default:
			break;
		}
	}
}
