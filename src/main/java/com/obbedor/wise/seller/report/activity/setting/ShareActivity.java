/*
 * Lets the user edit a prefilled text and share it to one of two platforms, picked by the
 * "WEIBOTYPE" intent extra ("sina" or "qzone"). onCreate fills the text according to
 * isCorpTypeTwo, sets the title and creates the ShareHandler. A share-button click checks the
 * text, shows a progress bar, initializes ShareSDK and starts an asynchronous share with a
 * listener. The listener posts its result to shareHandler, which closes the progress bar and shows
 * a dialog whose button finishes the activity. ShareSDK is stopped in onDestroy.
 */
package com.obbedor.wise.seller.report.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

public class ShareActivity extends BaseActivity implements OnClickListener {	
		
	private EditText contentEdit;
	
	/**
	 * Set in onCreate before the share button gets its listener; both share listeners post their
	 * result here, so it must exist before any share starts.
	 */
	ShareHandler shareHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903145);
		
		TitleBarView tb = (TitleBarView)findViewById(R.id.topbar);
		contentEdit = (EditText)findViewById(R.id.shareContent);
		
		if(LoginSession.getInstance().isCorpTypeTwo())
		{
			contentEdit.setText(getResources().getString(2131165197));
		}
		else
		{
			contentEdit.setText(getResources().getString(2131165196));			
		}
		
		shareHandler = new ShareHandler(this);
		
		String weiboType = getIntent().getStringExtra("WEIBOTYPE");
		if("sina".equals(weiboType)){
			tb.setTitleText("新浪微博分享");
		}else if("qzone".equals(weiboType)){
			tb.setTitleText("QQ空间分享");
		}		
		
		findViewById(R.id.shareBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.shareBtn:
			String content = contentEdit.getText().toString();
			// An empty text only shows a message, and no progress bar or share is started.
			if(content == null || "".equals(content)){
				showMessage("分享内容不能为空");
				return;
			}
			sendCallbackMessage("正在分享,请稍后...", ResultCode.SHOW_PROGRESS_BAR);
			
			String weiboType = getIntent().getStringExtra("WEIBOTYPE");
			if("sina".equals(weiboType)){
				ShareSDK.initSDK(this);
				
				SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
				if(LoginSession.getInstance().isCorpTypeTwo()){
					sp.setTitle("示例连锁收银软件");
				}
				else
				{
					sp.setTitle("示例收银软件");
				}
				
				sp.setTitleUrl("http://m.shop.example/");
				sp.text = content;
		        sp.imagePath = "http://images.shop.example/TempImages/share_mobile_icon.png";
		        sp.setComment("");
		        sp.setSite("示例收银系统");
		        sp.setSiteUrl("http://m.shop.example/");

		        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		        // The listener keeps this Platform so that it can remove the account once the
		        // share ends.
		        weibo.setPlatformActionListener(new SinaShareListener(this, weibo)); 
		        weibo.share(sp);
			}else if("qzone".equals(weiboType)){
				ShareSDK.initSDK(this);
				
				QZone.ShareParams sp = new QZone.ShareParams();
				if(LoginSession.getInstance().isCorpTypeTwo()){
					sp.title = "示例连锁收银软件";
				}
				else
				{
					sp.title = "示例收银软件";
				}
				
				sp.titleUrl = "http://m.shop.example/";
				sp.text = content;
		        sp.imageUrl = "http://images.shop.example/TempImages/share_mobile_icon.png";
		        sp.comment = "";
		        sp.site = "示例收银系统";
		        sp.siteUrl = "http://m.shop.example/";

		        Platform qZone = ShareSDK.getPlatform(this, QZone.NAME);
		        // Same flow as the sina branch, but the qzone parameters are set as public fields
		        // instead of setters.
		        qZone.setPlatformActionListener(new QZoneShareListener(this, qZone));
		        qZone.share(sp);
			}
			break;
		}
	}

	@Override
	public void onDestroy(){
		try{
			ShareSDK.stopSDK(this);
		}catch(Exception e){
		}
		super.onDestroy();
	}
	
	@Override
    public void onRestart(){
    	super.onRestart();
    	// Closes any progress bar left over from a share when the activity comes back from the
    	// stopped state.
    	sendCallbackMessage("", ResultCode.CLOSE_PROGRESS_BAR);
    }
	
}
