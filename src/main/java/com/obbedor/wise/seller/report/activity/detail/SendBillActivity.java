/*
 * Shows a shareable electronic copy of one bill and asks the server to generate it. onCreate picks
 * one of four bill kinds by comparing the classType extra with the class names of the sale,
 * sale-return, buy and buy-return detail screens, shows the bill number passed with it, and calls
 * the matching ShareBillRequests method. handleResponse matches the result's content against the
 * four action names, builds a summary from the returned Data, shows it with the view URL and
 * password, and stores the pieces in public static fields. Tapping the link opens the generated
 * link, and the remark header toggles the remark editor.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.request.ShareBillRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class SendBillActivity extends BaseActivity implements View.OnClickListener {
	
	private TitleBarView titleBar = null;
	
	/**
	 * These are public static, so the last generated share text can be read without a reference to
	 * this activity. Values other than shareLink persist across instances until the next successful
	 * response overwrites them; shareLink is cleared when a new screen is created.
	 */
	public static FormRemarkEditText remarkEditText = null;
	/**
	 * Arrow beside the remark header, switched between two drawables by the remark toggle.
	 */
	private ImageView arrow = null;
	public static String shareLink = "";
	public static String linkText = "";
	public static String viewPasswordText = "";
	public static String billSummary = "";
	public static String shareHeader = "";
	public static String shareSubtitle = "";
	private TextView titleSummary = null;
	private TextView titleRemark = null;
	private TextView summaryTxt = null;
	private TextView linkView = null;
	private TextView shareLinkView = null;
	private TextView clientNameTxt = null;
	/**
	 * True after any successful result and false after a failed one; onCreate does not reset it,
	 * so a new screen starts with the previous value.
	 */
	public static boolean dataLoaded = false;
	
	/**
	 * Starts false, so the first tap on remark_tv opens the editor.
	 */
	private boolean isRemarkShow = false;
	private String classType = "";
	
	private LinearLayout remarkLayout = null;
	
	private TextView busiNoTxt = null;
	
	/**
	 * Each of the four branches reads GenLink, GenPassword, BusiNo, BusiDate and ViewUrl from Data
	 * and writes the same three views and four statics. The branches differ only in the bill label
	 * and in whether the amount is shown.
	 */
	@Override
	public final void handleResponse(Object resultData,ResultCode code){
		try {
			if (resultData instanceof ApiResult) {
				ApiResult result = (ApiResult) resultData;
				if (result.getJson().getBoolean(ApiResult.isSuccess)) {
					// Set before the content check, so a successful result of any other action
					// also counts as loaded.
					dataLoaded = true;
					if(ShareBillRequests.createSaleBillAction.equals(result.getContent())){
						StringBuffer sb = new StringBuffer();
						JSONObject jObj = result.getJson();
						try {
							if(jObj.getBoolean(ApiResult.isSuccess)){
								// Every key is read before any view or static is written, so a
								// missing one throws into the inner catch and leaves the screen
								// and statics as they were.
								JSONObject dataJOBJ = jObj.getJSONObject("Data");
								String genLink = dataJOBJ.getString("GenLink");
								String genPassword = dataJOBJ.getString("GenPassword");
								String busiAmt = dataJOBJ.getString("BusiAmt");
								String busiNo = dataJOBJ.getString("BusiNo");
								String busiDate = dataJOBJ.getString("BusiDate");
								String vUrl = dataJOBJ.getString("ViewUrl");
								
								// Only the date part of BusiDate is kept.
								busiDate = FormatUtil.formatDateOnly(busiDate);
								// The summary is built as the bracketed contact name, then the
								// bill number and date, then the total passed through
								// formatPlainPrice, all in one run with no line breaks.
								sb.append("【"+LoginSession.getInstance().getContactName()+"电子单据】");
								sb.append("销售单编号："+busiNo+",业务日期: "+busiDate);
								sb.append(",单据总金额： ￥"+FormatUtil.formatPlainPrice(busiAmt));
								
								summaryTxt.setText(sb.toString()+"。详细请点击链接查看：");
								linkView.setText(vUrl);
								shareLinkView.setText(" 查看密码："+genPassword);
								
								// shareLink holds GenLink, which the link tap opens, while
								// linkView displays ViewUrl.
								shareLink = genLink;
								
								// billSummary followed by linkText equals summaryTxt's text with
								// the view URL appended, and viewPasswordText is shareLinkView's
								// text without its leading space.
								linkText = "。详细请点击链接查看："+vUrl;
								billSummary = sb.toString();
								viewPasswordText = "查看密码："+genPassword;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(ShareBillRequests.createSaleReturnBillAction.equals(result.getContent())){
						// Same steps as the sale branch, with only the bill label changed.
						StringBuffer sb = new StringBuffer();
						JSONObject jObj = result.getJson();
						try {
							if(jObj.getBoolean(ApiResult.isSuccess)){
								JSONObject dataJOBJ = jObj.getJSONObject("Data");
								String genLink = dataJOBJ.getString("GenLink");
								String genPassword = dataJOBJ.getString("GenPassword");
								String busiAmt = dataJOBJ.getString("BusiAmt");
								String busiNo = dataJOBJ.getString("BusiNo");
								String busiDate = dataJOBJ.getString("BusiDate");
								String vUrl = dataJOBJ.getString("ViewUrl");
								
								busiDate = FormatUtil.formatDateOnly(busiDate);
								sb.append("【"+LoginSession.getInstance().getContactName()+"电子单据】");
								sb.append("销售退货单编号："+busiNo+",业务日期: "+busiDate);
								sb.append(",单据总金额： ￥"+FormatUtil.formatPlainPrice(busiAmt));
								
								summaryTxt.setText(sb.toString()+"。详细请点击链接查看：");
								linkView.setText(vUrl);
								shareLinkView.setText(" 查看密码："+genPassword);
								
								shareLink = genLink;
								
								linkText = "。详细请点击链接查看："+vUrl;
								billSummary = sb.toString();
								viewPasswordText = "查看密码："+genPassword;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(ShareBillRequests.createBuyBillAction.equals(result.getContent())){
						// BusiAmt is read only inside the permission check, so without
						// costProfitPermission a Data object lacking it still fills the screen.
						StringBuffer sb = new StringBuffer();
						JSONObject jObj = result.getJson();
						try {
							if(jObj.getBoolean(ApiResult.isSuccess)){
								JSONObject dataJOBJ = jObj.getJSONObject("Data");
								String genLink = dataJOBJ.getString("GenLink");
								String genPassword = dataJOBJ.getString("GenPassword");
								String busiNo = dataJOBJ.getString("BusiNo");
								String busiDate = dataJOBJ.getString("BusiDate");
								String vUrl = dataJOBJ.getString("ViewUrl");
								
								busiDate = FormatUtil.formatDateOnly(busiDate);
								sb.append("【"+LoginSession.getInstance().getContactName()+"电子单据】");
								sb.append("进货单编号："+busiNo+",业务日期: "+busiDate);
								// Buy and buy-return bills show the amount only when the user
								// holds costProfitPermission; otherwise "-" is shown.
								if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission))
									sb.append(",单据总金额： ￥"+FormatUtil.formatPlainPrice(dataJOBJ.getString("BusiAmt")));
								else
									sb.append(",单据总金额： -");
								
								summaryTxt.setText(sb.toString()+"。详细请点击链接查看：");
								linkView.setText(vUrl);
								shareLinkView.setText(" 查看密码："+genPassword);
								
								shareLink = genLink;
								
								linkText = "。详细请点击链接查看："+vUrl;
								billSummary = sb.toString();
								viewPasswordText = "查看密码："+genPassword;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(ShareBillRequests.createBuyReturnBillAction.equals(result.getContent())){
						// Same as the buy branch, with the return label.
						StringBuffer sb = new StringBuffer();
						JSONObject jObj = result.getJson();
						try {
							if(jObj.getBoolean(ApiResult.isSuccess)){
								JSONObject dataJOBJ = jObj.getJSONObject("Data");
								String genLink = dataJOBJ.getString("GenLink");
								String genPassword = dataJOBJ.getString("GenPassword");
								String busiNo = dataJOBJ.getString("BusiNo");
								String busiDate = dataJOBJ.getString("BusiDate");
								String vUrl = dataJOBJ.getString("ViewUrl");
								
								busiDate = FormatUtil.formatDateOnly(busiDate);
								sb.append("【"+LoginSession.getInstance().getContactName()+"电子单据】");
								sb.append("进货退货单编号："+busiNo+",业务日期: "+busiDate);
								if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission))
									sb.append(",单据总金额： ￥"+FormatUtil.formatPlainPrice(dataJOBJ.getString("BusiAmt")));
								else
									sb.append(",单据总金额： -");
								
								summaryTxt.setText(sb.toString()+"。详细请点击链接查看：");
								linkView.setText(vUrl);
								shareLinkView.setText(" 查看密码："+genPassword);
								
								shareLink = genLink;
								
								linkText = "。详细请点击链接查看："+vUrl;
								billSummary = sb.toString();
								viewPasswordText = "查看密码："+genPassword;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					// On failure dataLoaded is cleared and the summary shows a fixed failure text
					// before the server message goes to a dialog. The static share strings keep
					// their earlier values.
					dataLoaded = false;
					summaryTxt.setText("获取服务器数据失败！");
					sendCallbackMessage(result.getJson().getString(ApiResult.message),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.share_link:
			// Opens shareLink in whatever app handles ACTION_VIEW. Before this instance's response
			// it is empty, and the tap does nothing.
			if (shareLink.length() == 0)
				break;
			Uri uri = Uri.parse(shareLink);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.remark_tv:
			// Opening shows the editor, switches the arrow to drop_img and hides bottom_line;
			// closing reverses all three, so the line is visible only while the editor is hidden.
			if (isRemarkShow) {
				isRemarkShow = false;
				arrow.setImageDrawable(this.getResources().getDrawable(R.drawable.up_arrow_gray));
				remarkEditText.setVisibility(View.GONE);
				findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
			} else {
				isRemarkShow = true;
				arrow.setImageDrawable(this.getResources().getDrawable(R.drawable.drop_img));
				remarkEditText.setVisibility(View.VISIBLE);
				findViewById(R.id.bottom_line).setVisibility(View.GONE);
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.send_layout);
		
		shareLink = "";
		
		titleBar = (TitleBarView) findViewById(R.id.titleBar);  
		arrow = (ImageView)findViewById(R.id.remark_arrow_img);
		titleSummary = (TextView)findViewById(R.id.summary_title);
		titleRemark = (TextView)findViewById(R.id.remark_title);
		summaryTxt = (TextView)findViewById(R.id.summary_tv);
		shareLinkView = (TextView)findViewById(R.id.share_link_code);
		clientNameTxt = (TextView)findViewById(R.id.title_summary);
		linkView = (TextView)findViewById(R.id.share_link);
		// Stored in the static field, replacing any editor an earlier screen left there.
		remarkEditText = (FormRemarkEditText)findViewById(R.id.remark_edit);
		remarkLayout = (LinearLayout)findViewById(R.id.remark_layout);
		busiNoTxt = (TextView)findViewById(R.id.busino_tv);
		
		linkView.setOnClickListener(this);
		findViewById(R.id.remark_tv).setOnClickListener(this);
		
		titleBar.setLeftButton(R.drawable.share,
				   new SendBillClickListener(SendBillActivity.this),"分享账单/销售单");
		
		SendBillHandler rightListener = new SendBillHandler(SendBillActivity.this);

		titleBar.setHandler(rightListener);	
		titleBar.enableMenu();
		
		// The caller must supply classType, because the equals calls below dereference it. A value
		// matching none of the four class names leaves the screen without a request.
		classType = getIntent().getStringExtra("classType");
		
		String clientName = getIntent().getStringExtra("ClientName");
		// Without a ClientName extra, or with an empty one, a fixed fallback label is shown.
		clientNameTxt.setText(FormatUtil.defaultIfEmpty(clientName, "非会员"));
		
		ShareBillRequests shareBillRequest = new ShareBillRequests(SendBillActivity.this);
		// Each branch hides the remark section, shows the bill number from its own extra (SaleNo,
		// ReturnNo or BuyNo) and sends the request for BusiId. Both return kinds read ReturnNo.
		if(classType.equals(SaleDetailActivity.class.getName())){
			remarkLayout.setVisibility(View.GONE);
			busiNoTxt.setVisibility(View.VISIBLE);
			titleBar.setTitleText("发送单据");
			String billId = getIntent().getStringExtra("BusiId");
			String billNo = getIntent().getStringExtra("SaleNo");
			busiNoTxt.setText(billNo);
			
			try {
				shareBillRequest.createSaleBill(billId);
			} catch (JSONException e) {
				// A JSONException while building the request is only printed, and the summary
				// keeps its layout text.
				e.printStackTrace();
			}
		}else if(classType.equals(SaleReturnDetailActivity.class.getName())){
			remarkLayout.setVisibility(View.GONE);
			busiNoTxt.setVisibility(View.VISIBLE);
			titleBar.setTitleText("发送单据");
			String billId = getIntent().getStringExtra("BusiId");
			String billNo = getIntent().getStringExtra("ReturnNo");
			busiNoTxt.setText(billNo);
			
			try {
				shareBillRequest.createSaleReturnBill(billId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(classType.equals(BuyDetailActivity.class.getName())){
			remarkLayout.setVisibility(View.GONE);
			busiNoTxt.setVisibility(View.VISIBLE);
			titleBar.setTitleText("发送单据");
			String billId = getIntent().getStringExtra("BusiId");
			String billNo = getIntent().getStringExtra("BuyNo");
			busiNoTxt.setText(billNo);
			
			try {
				shareBillRequest.createBuyBill(billId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(classType.equals(BuyReturnDetailActivity.class.getName())){
			remarkLayout.setVisibility(View.GONE);
			busiNoTxt.setVisibility(View.VISIBLE);
			titleBar.setTitleText("发送单据");
			String billId = getIntent().getStringExtra("BusiId");
			String billNo = getIntent().getStringExtra("ReturnNo");
			busiNoTxt.setText(billNo);
			
			try {
				shareBillRequest.createBuyReturnBill(billId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Stops ShareSDK for this context before the activity is torn down.
		ShareSDK.stopSDK(this);
		// Cleared only when the editor belongs to this activity: a newer SendBillActivity may
		// already have stored its own editor, which must stay. Clearing this one stops the static
		// from holding a view of a destroyed activity.
		if (remarkEditText != null && remarkEditText.getContext() == this)
			remarkEditText = null;
		super.onDestroy();
	}
	
}
