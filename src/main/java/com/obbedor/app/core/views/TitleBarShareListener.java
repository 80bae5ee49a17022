/*
 * Routes clicks on the title bar's share menu to the matching TitleBarView action: clipboard copy,
 * SMS, email, QQ or WeChat. Each action runs only when SendBillActivity.dataLoaded is set.
 * Otherwise a toast names the action that could not run.
 */
package com.obbedor.app.core.views;

import android.view.View;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.wise.seller.R;

/**
 * 分享点击监听
 */
final class TitleBarShareListener implements android.view.View.OnClickListener {

	TitleBarShareListener(TitleBarView view) {
		this.titleBar = view;
	}

	public final void onClick(View v) {
		if (v.getId()==R.id.tb_shareByCopy){
			if(com.obbedor.wise.seller.report.activity.detail.SendBillActivity.dataLoaded){
				titleBar.copyBillToClipboard();
			}else{
				CommonUtils.showToast(titleBar.context, "获取服务器数据失败，不能复制内容");
			}

		}else if(v.getId()==R.id.tb_shareBySms){
			if(com.obbedor.wise.seller.report.activity.detail.SendBillActivity.dataLoaded){
				titleBar.shareBySms("");
			}else{
				CommonUtils.showToast(titleBar.context, "获取服务器数据失败，不能用短信分享");
			}
		}else if(v.getId() == R.id.tb_shareByEmail){
			if(com.obbedor.wise.seller.report.activity.detail.SendBillActivity.dataLoaded){
				titleBar.shareByEmail();
			}else{
				CommonUtils.showToast(titleBar.context, "获取服务器数据失败，不能用电子邮件分享");
			}
		}else if(v.getId() == R.id.tb_shareByQQ){
			if(com.obbedor.wise.seller.report.activity.detail.SendBillActivity.dataLoaded){
				titleBar.shareByQQ();
			}else{
				CommonUtils.showToast(titleBar.context, "获取服务器数据失败，不能分享给QQ好友");
			}
		}else if(v.getId() == R.id.tb_shareByWX){
			if(com.obbedor.wise.seller.report.activity.detail.SendBillActivity.dataLoaded){
				titleBar.shareByWechat();
			}else{
				CommonUtils.showToast(titleBar.context, "获取服务器数据失败，不能分享给微信好友");
			}
		}
		
		// This runs for every click, including ids that match no branch. It comes after the action
		// call, so the action runs while the popup is still showing.
		this.titleBar.popupWindow.dismiss();
	}
	
	final TitleBarView titleBar;

}
