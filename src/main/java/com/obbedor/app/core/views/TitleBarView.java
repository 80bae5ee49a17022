/*
 * Title bar with a left button, a right save button, an extra layout, title text and a search box,
 * built from the titlebar layout. Its menu popup shares a bill text assembled from
 * SendBillActivity's static fields by clipboard, SMS, email, QQ or WeChat. The email, QQ and
 * WeChat paths use ShareSDK. Those three also post a short status notification, which
 * handleMessage removes after a delay. The hasRightButton, hasExtraButton and menuEnabled flags
 * let setSearchMode hide and later restore only the controls that were configured.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.activity.detail.SendBillActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class TitleBarView extends RelativeLayout implements Handler.Callback {
	Context context;
	/**
	 * True while the search box replaces the title; isSearchMode reads it.
	 */
	boolean searching = false;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout,extraLayout;
	/**
	 * Set when a right or extra button is configured, so search mode toggles only those layouts.
	 */
	private boolean hasRightButton = false, hasExtraButton =false;
	private ImageView titleIcon = null;
	EditText searchEdit;
	private RelativeLayout searchLayout;
	private TextView titleText;
	LinearLayout headerLayout;
	public LinearLayout titleLayout;
	private ImageView searchIcon;
	private TextView cancelText;
	/**
	 * Set by enableMenu; leaving search mode restores the search icon only when this is true.
	 */
	boolean menuEnabled = false;
	Handler messageHandler;
	/**
	 * One listener shared by all five share entries in the popup.
	 */
	private View.OnClickListener menuItemClickListener = new TitleBarShareListener(this);
    /**
     * Replaced by a new window and view on every showMenuPopup call.
     */
    public PopupWindow popupWindow = null;
    public View popupView = null;
    Activity activity;


	/**
	 * Uses one fixed notification id and cancels it first, so at most one such notice is shown.
	 * With keepTime > 0, a message with what 3 carries the manager and id to handleMessage. For
	 * example, 2000 removes the notice after about two seconds.
	 */
	private void showNotification(long keepTime, String paramString) {
		try {
			Context mContext = this.getContext().getApplicationContext();
			NotificationManager notificationManager = (NotificationManager) mContext
					.getSystemService("notification");
			int mId = 165191050;
			notificationManager.cancel(mId);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(
					R.drawable.icon_notice,
					paramString, when);
			PendingIntent contentIntent = PendingIntent.getActivity(
					mContext, 0, new Intent(), 0);
			notification.setLatestEventInfo(mContext, getContext().getString(
					R.string.app_name), paramString, contentIntent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			notificationManager.notify(mId, notification);

			if (keepTime > 0) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = notificationManager;
				msg.arg1 = mId;
				UIHandler.sendMessageDelayed(msg, keepTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The click listener goes on both the button and its surrounding layout, so taps on the layout
	 * padding also trigger it. A long press shows msg through TitleLongClickListener.
	 */
	private void bindButton(ImageButton button,int img,OnClickListener clickListener,LinearLayout layout ,String msg)
	{
        layout.setVisibility(View.VISIBLE);
        button.setBackgroundResource(img);
        button.setOnClickListener(clickListener);
        layout.setOnClickListener(clickListener);
        WindowManager windowManager = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
        button.setOnLongClickListener(new TitleLongClickListener(this,windowManager,layout,msg));//长按弹出显示功能名称
	}
	
	/**
	 * 在指定位置显示文字提示
	 */
	void showTip(int x, int y, String msg) {
		// Top-left gravity below makes x and y offsets from the window's top-left corner.
		View tipView = activity.getLayoutInflater().inflate(2130903166, (ViewGroup) findViewById(2131296702));
		((TextView) tipView.findViewById(2131296703)).setText(msg);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
		toast.setDuration(1000);
		toast.setView(tipView);
		toast.show();
	}
	
	/**
	 * 通过邮件分享对账单
	 */
	void shareByEmail() {
		// The text is the bill summary, "。", the password text, the optional remark and then the
		// link. A remark such as "A" becomes "。(备注：A)。"; an empty remark adds nothing.
		ShareSDK.initSDK(activity);
		Email.ShareParams params = new Email.ShareParams();
		String remark = SendBillActivity.remarkEditText.getText();
		String remarkText = FormatUtil.hasValue(remark)?"。(备注："+remark+")。":"";
		String text = SendBillActivity.billSummary +"。"+SendBillActivity.viewPasswordText+remarkText+SendBillActivity.linkText;
		params.title = LoginSession.getInstance().getContactName() + "电子对账单";
		params.setAddress("recipient@mail.example");
		params.setText(text);
		Platform platform = ShareSDK.getPlatform(activity, Email.NAME);
		showNotification(2000, "正在启动分享...");
		platform.share(params);
		platform.setPlatformActionListener(new ShareResultListener(this, platform));
	}
	
	/**
	 * 通过QQ分享对账单
	 */
	void shareByQQ() {
		// Only the password and link texts are sent to QQ, without the summary or remark. If the
		// platform reports itself invalid, a toast is shown and nothing is shared.
		ShareSDK.initSDK(activity);
		Platform platform = ShareSDK.getPlatform(activity, QQ.NAME);
		if (!platform.isValid()) {
			CommonUtils.showToast(context, context.getString(2131165207));
		} else {
			QQ.ShareParams params = new QQ.ShareParams();
			params.setText(SendBillActivity.viewPasswordText+SendBillActivity.linkText);
			platform.share(params);
			showNotification(3000, "正在启动分享...");
			platform.setPlatformActionListener(new ShareErrorListener(this, platform));
		}
	}
	
	/**
	 * 通过微信分享对账单
	 */
	void shareByWechat() {
		ShareSDK.initSDK(activity);
		String remark = SendBillActivity.remarkEditText.getText();
		String remarkText = FormatUtil.hasValue(remark)?"。(备注："+remark+")。":"";
		String text = SendBillActivity.billSummary +"。"+SendBillActivity.viewPasswordText+remarkText+SendBillActivity.linkText;
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		params.setTitle("智慧商贸微信分享");
		Platform platform = ShareSDK.getPlatform(activity, Wechat.NAME);
		// The same isValid check as QQ applies: when the platform is invalid, only a toast appears
		// and no share or notification happens.
		if (!platform.isValid()) {
			CommonUtils.showToast(context, context.getString(2131165208));
		} else {
			showNotification(2000, "正在启动分享...");
			platform.share(params);
			platform.setPlatformActionListener(new ShareAuthListener(this, platform));
		}
	}
	
	/**
	 * The context is cast to Activity, so this view must be created with an Activity context or
	 * construction throws ClassCastException.
	 */
	public TitleBarView(Context ctx,AttributeSet attrs) {
		super(ctx, attrs);
		this.context = ctx;
		this.activity = (Activity)context;

		// Inflating with attach set to true adds the layout as children of this view, which the
		// findViewById calls below rely on.
		LayoutInflater.from(context).inflate(R.layout.titlebar, this, true);
		
		leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
		rightLayout = (LinearLayout) findViewById(R.id.title_right_layout);
		extraLayout = (LinearLayout) findViewById(R.id.title_extra_layout);
		
		// Lets each layout show the pressed state of the button inside it.
		leftLayout.setAddStatesFromChildren(true);
		rightLayout.setAddStatesFromChildren(true);
		extraLayout.setAddStatesFromChildren(true);
		searchEdit = (EditText) findViewById(R.id.input_edit);
		searchLayout = (RelativeLayout) findViewById(R.id.input_layout);
		titleText = (TextView) findViewById(R.id.title_text);
		headerLayout = (LinearLayout) findViewById(R.id.clear_text_layout);
		titleLayout = (LinearLayout) findViewById(R.id.title_icon_layout);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        cancelText = (TextView) findViewById(R.id.cancel_btn);
        titleIcon = (ImageView) findViewById(R.id.title_icon);

        titleLayout.setOnClickListener(new TitleBackClickListener(this,context));
        findViewById(R.id.title_icon_layout).setOnLongClickListener(new BackLongClickListener(this));
        headerLayout.setOnClickListener(new ClearTextClickListener(this));
		// 搜索文本框输入事件
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	/**
	 * 设置Title图标
	 */
	public final void setTitleIcon(){
        titleIcon.setImageResource(R.drawable.title_icon);
    } 
	
	/**
	 * 设置左边布局背景
	 * @param backgroundId
	 */
	public final void setLeftBackground(int backgroundId){
		// A resource id of 0 leaves the current background unchanged.
		if (backgroundId != 0) {
			leftLayout.setBackgroundResource(backgroundId);
		}
	}
	
	/**
	 * 按钮设置
	 * @param img 图标
	 * @param clickListener 点击事件
	 * @param msg 文字提示
	 */
	public final void setLeftButton(int img,OnClickListener clickListener,String msg) {
        ImageButton button = (ImageButton) findViewById(R.id.add_button);
        // A zero icon or a null listener hides the whole left layout instead of binding it.
        if (0 == img || clickListener == null) {
            leftLayout.setVisibility(View.GONE);
        } else {
            bindButton(button, img, clickListener, leftLayout,msg);
        }
    }
	public final void setHandler(Handler handler){
        this.messageHandler = handler;
    } 
	
	public final void setTitleClickListener(OnClickListener clickListener) {
        findViewById(R.id.title_icon_layout).setOnClickListener(clickListener);
    }
	
	public final void setRightButton(OnClickListener clickListener,String msg) {
    	// Recorded so that setSearchMode can hide and restore the right layout.
    	hasRightButton = true;//右边按钮标记
        ImageButton button = (ImageButton) findViewById(R.id.save_button);
        bindButton(button, R.drawable.save_button_selector, clickListener, rightLayout,msg);
    }
	
	public final void shareBySms(String phone) {
		String phoneNumber = phone;
        String text = SendBillActivity.billSummary;
        String remark  = SendBillActivity.remarkEditText.getText();
        String remarkText = FormatUtil.hasValue(remark)?"。(备注："+remark+")。":"";
        text = text +"。"+SendBillActivity.viewPasswordText+remarkText+SendBillActivity.linkText;

        // With a number, an ACTION_SENDTO smsto: intent addresses that recipient. Otherwise,
        // ACTION_VIEW with the mms-sms type opens a composer without a recipient. Both carry the
        // text as sms_body.
        if(FormatUtil.hasValue(phoneNumber)){
	        Uri pNumber=Uri.parse("smsto:"+phoneNumber);
	        Intent share = new Intent(Intent.ACTION_SENDTO, pNumber);
	        share.putExtra("sms_body", text);
	        activity.startActivity(share);
        }else{
        	Intent share = new Intent(Intent.ACTION_VIEW);
        	share.putExtra("sms_body", text);  
        	share.setType("vnd.android-dir/mms-sms"); 
        	activity.startActivity(share);   
        }
    }
	
	/**
	 * 文字按钮
	 * @param text 文字
	 * @param clickListener 点击事件
	 * @param msg 连按提示
	 * @param textColor 按钮文字颜色
	 */
	public final void setCenterButton(String text, OnClickListener clickListener,String msg,int textColor){
		findViewById(R.id.add_button).setVisibility(View.GONE);
		TextView btn = (TextView) findViewById(R.id.finish_sign_text);
		btn.setTextColor(textColor);
		// The button is hidden only for a non-null text that FormatUtil.isEmptyString reports as
		// empty. A null text goes to the else branch and sets up the button.
		if(text!=null && FormatUtil.isEmptyString(text)){
			btn.setVisibility(View.GONE);
		}else{
			// The left layout is forced visible here, even if setLeftButton hid it earlier.
			leftLayout.setVisibility(View.VISIBLE);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(clickListener);
			btn.setText(text);
			leftLayout.setOnClickListener(clickListener);
			WindowManager windowManager = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
			btn.setOnLongClickListener(new TitleTipListener(this,windowManager,leftLayout,msg));//连按提示
		}
	}
	
    /**
     * 标题不显示,显示搜索框
     * 
     * @param open
     *            true:开启 false ：关闭
     * @param hint
     *            默认提醒文字
     */
    public final void setSearchMode(boolean open, String hint) {
    	// The flag is stored before the views change, so isSearchMode already reflects the
    	// request.
    	this.searching = open;
    	if(open){
	    	searchLayout.setVisibility(View.VISIBLE);
	    	searchEdit.requestFocus();
	        searchEdit.setHint(hint);
	        titleText.setVisibility(View.GONE);
	        cancelText.setVisibility(View.VISIBLE);
	        searchIcon.setVisibility(View.GONE);
	        InputMethodManager imm = (InputMethodManager) context.getSystemService(this.getContext().INPUT_METHOD_SERVICE);
	        View view = activity.getCurrentFocus();
	        // The keyboard is requested only when the activity has a focused view.
	        if (view != null) {
	        	imm.showSoftInput(view, 0);
	        }
	        if(hasRightButton==true){
	        	rightLayout.setVisibility(View.GONE);
	        }
	        if(this.hasExtraButton){
	        	extraLayout.setVisibility(View.GONE);
	        }
    	}else{
    		searchLayout.setVisibility(View.GONE);
    		titleText.setVisibility(View.VISIBLE);
    		cancelText.setVisibility(View.GONE);
    		// This condition guards only the next statement; the right and extra layouts below are
    		// restored regardless of it.
    		if(this.menuEnabled)
        	searchIcon.setVisibility(View.VISIBLE);
            if(hasRightButton==true){
            	rightLayout.setVisibility(View.VISIBLE);
            }
            if(this.hasExtraButton){
            	extraLayout.setVisibility(View.VISIBLE);
            }
    	}
    }
    
    public final void setTitleText(String text){
    	titleText.setText(text);
    }

	/**
	 * 是否是搜索模式
	 */
	public final boolean isSearchMode() {
		return searching;
	}
	
	/**
	 * Clears focus and hides the keyboard using the search box's window token, then restores the
	 * title views through setSearchMode(false, "").
	 */
	public final void exitSearchMode(){
		searching = false;
		searchEdit.clearFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		setSearchMode(false,"");
	}
	
	/**
	 * 设置搜索提示语
	 * @param hint
	 */
	public final void setSearchHint(String hint){
		searchEdit.setHint(hint);
	}
	
	/****
	 * 设置菜单启用
	 */
	public final void enableMenu(){
		// The left layout and the add button receive separate listeners, so tapping the layout and
		// tapping the button may act differently.
		this.menuEnabled = true;
		ImageButton reload = (ImageButton) findViewById(R.id.add_button);
		LinearLayout reloadLayout = (LinearLayout)findViewById(R.id.title_left_layout);
		reloadLayout.setOnClickListener(new TitleRefreshClickListener(this));
		reload.setOnClickListener(new TitleReloadClickListener(this));
	
	}
	
	/**
	 * 显示菜单
	 */
	public final void showMenuPopup(){
        // 加载popwindow
		this.popupView = LayoutInflater.from(this.context).inflate(R.layout.menupop, null);
		// Passing true makes the popup focusable.
		this.popupWindow = new PopupWindow(this.popupView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));

		// Anchors the popup under the add button, shifted 30 px left and 14 px down.
		this.popupWindow.showAsDropDown(findViewById(R.id.add_button), -30, 14);
		popupView.findViewById(R.id.tb_shareByCopy).setOnClickListener(menuItemClickListener);
		popupView.findViewById(R.id.tb_shareBySms).setOnClickListener(menuItemClickListener);
		popupView.findViewById(R.id.tb_shareByEmail).setOnClickListener(menuItemClickListener);
		popupView.findViewById(R.id.tb_shareByQQ).setOnClickListener(menuItemClickListener);
		popupView.findViewById(R.id.tb_shareByWX).setOnClickListener(menuItemClickListener);
	}
	
	/**
	 * Builds the same text as the SMS path and replaces the clipboard contents with it.
	 */
	public final void copyBillToClipboard(){
			String text = SendBillActivity.billSummary;
	        String remark  = SendBillActivity.remarkEditText.getText();
	        String remarkText = FormatUtil.hasValue(remark)?"。(备注："+remark+").":"";
	        text = text +"。"+SendBillActivity.viewPasswordText+remarkText+SendBillActivity.linkText;
	        ClipboardManager cmb = (ClipboardManager) this.activity.getSystemService(this.activity.CLIPBOARD_SERVICE); 
	        cmb.setText(text);
	        CommonUtils.showToast(this.activity, "复制成功");
	}
	
	/****
	 * 得到搜索框里的值
	 */
	public final String getSearchText() {
		return this.searchEdit.getText().toString();
	}
	
	public final LinearLayout getTitleLayout(){
		return titleLayout;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what 3 from showNotification is handled. The handler returns false in every case,
		// including that one.
		switch (msg.what) {
			case 3: {// 取消通知
				NotificationManager nm = (NotificationManager) msg.obj;
				// A missing manager is skipped instead of failing.
				if (nm != null) {
					nm.cancel(msg.arg1);
				}
			}
			break;
		}
		return false;
	}
}
