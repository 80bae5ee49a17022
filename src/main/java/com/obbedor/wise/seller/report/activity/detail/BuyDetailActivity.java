/*
 * Shows one purchase bill: onCreate asks ReportRequests for the bill detail of type "3", and
 * handleResponse parses the answer, fills the header and totals, then builds the product rows
 * (confirmExit) and, if any exist, the return records (openNextScreen). A group title is also
 * shown as a floating panel window at the top of the screen while the list is scrolled past the
 * header; onScrolled adds or removes it using positions measured in onWindowFocusChanged. The
 * panel view and its layout params are static, so removal must go through windowManager and reset
 * floatingBar to null, as onKeyDown, onPause and hideFloatingBar do; onPause remembers it so
 * onRestart can show it again.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.views.CustomScrollView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.ScrollPositionListener;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyDetailActivity extends BaseActivity implements ScrollPositionListener{
	ReportRequests billService = null;
	/**
	 * Rebuilt by confirmExit with one inflated row per product, in the same order as billDetails.
	 */
	List productViews = null;
	/**
	 * Each entry is a Map copied key by key from one element of the response's "billdetail" array.
	 */
	public List billDetails = new ArrayList();  //进货单详情
	/**
	 * Each entry is a Map from one element of "buyreturnlist", with every value passed through
	 * FormatUtil.formatNumber.
	 */
	public List returnRecords = new ArrayList();	//退货记录
	String busiId = "";
	/**
	 * Static, so it outlives this instance; null means no panel is currently added to the window
	 * manager.
	 */
	static View floatingBar = null;		//顶层悬浮标题栏
	WindowManager windowManager;	//窗口管理器
	/**
	 * Built once and then reused; width, height and y are refreshed on every show.
	 */
	private static WindowManager.LayoutParams layoutParams;	//布局参数
	private int screenWidth;		//标题栏的宽度
	private int floatingHeight;		//标题栏的高度
	private CustomScrollView scrollView;
	private LinearLayout headerLayout;
	private int headerTop;
	private int scrollTop;
	private boolean showOnRestart = false;
	String supplierName = "";		//供应商名称
	String buyNo = "";

	// 移除顶层悬浮标题栏
	static void hideFloatingBar(BuyDetailActivity activity) {
		if (floatingBar != null) {
			activity.windowManager.removeView(floatingBar);
			floatingBar = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twms_report_buy_detail);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("进货单详细");
		titleBar.setLeftButton(R.drawable.share_image_selector,
				new BuyDetailShareListener(this), "分享");
		billService = new ReportRequests(this);
		busiId = getIntent().getStringExtra("BusiId");
		
		try {
			billService.queryBillDetail("3", busiId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		scrollView = (CustomScrollView) findViewById(R.id.scrollView);
		scrollView.setScrollListener(this);
		headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
		// 在头部加入进货商品标题条
		TextView buyProducts = (TextView) headerLayout
				.findViewById(R.id.groupTitle);
		buyProducts.setText("进货商品");
		windowManager = (WindowManager) getSystemService("window");
		
		screenWidth = CommonUtils.getScreenWidth(this); // 获取屏幕宽度
		titleBar.setTitleClickListener(new BuyDetailCloseListener(this));
	}
	
	//显示进货商品列表
	private void confirmExit() {
		// Clears earlier rows first, so calling it again redraws the list instead of adding to it.
		LinearLayout listProducts = (LinearLayout) BuyDetailActivity.this
				.findViewById(R.id.listProducts);
		listProducts.removeAllViews();
		productViews = new ArrayList();
		int totalSize = billDetails.size();
		for (int i = 0; i < totalSize; i++) {
			View v = getLayoutInflater().inflate(
					R.layout.twms_report_buy_detail_item, null);
			productViews.add(v);
			Map billDetail = (Map) billDetails.get(i);
			TextView productname = (TextView) v.findViewById(R.id.productname);
			productname.setText(DataUtils.getMapString(billDetail, "productname"));	//产品名称
			TextView buyamt = (TextView) v.findViewById(R.id.buyamt);
			String amt = FormatUtil.formatYuanAmount		// 进货金额
					(DataUtils.getMapString(billDetail, "buyamt"));
			TextView buyprice = (TextView) v.findViewById(R.id.buyprice);
			//判断单价/进货金额的权限
			if( DataUtils.hasFunctionPermission(
					DataUtils.buyPricePermission)){
				buyamt.setText(amt);
				buyprice.setText(FormatUtil.formatYuanAmount		// 进货单价
						(DataUtils.getMapString(billDetail, "buyprice")));
			}else{
				buyprice.setText(" -");
				buyamt.setText(" -");
			}
			// Counts are normalised with formatStockQuantity before parsing, so "10" and "10.00"
			// compare equal below.
			double buyquantity = FormatUtil.parseDoubleSafe(FormatUtil.formatStockQuantity(		// 进货数量
					DataUtils.getMapString(billDetail, "buycount")));
			double noreturnnum = FormatUtil.parseDoubleSafe(FormatUtil.formatStockQuantity(		// 未退货数量
					DataUtils.getMapString(billDetail, "noreturncount")));
			// A differing not-returned count marks the product as partly returned, e.g. bought 10
			// and 7 not returned shows the mark; equal counts hide it.
			if(noreturnnum!=buyquantity){
				v.findViewById(R.id.returnMark).setVisibility(View.VISIBLE);
			}else{
				v.findViewById(R.id.returnMark).setVisibility(View.GONE);
			}
			TextView buycount = (TextView) v.findViewById(R.id.buycount);
			buycount.setText(FormatUtil.formatStockQuantity(DataUtils.getMapString(billDetail, "buycount"))
					+ DataUtils.getMapString(billDetail, "unitname"));
			View returnProduct = v
					.findViewById(R.id.returnShow);
			// The listener gets the row's map and both parsed counts.
			returnProduct
					.setOnClickListener(new BuyProductListener(this, billDetail, buyquantity,noreturnnum));
			listProducts.addView(v);
		}
	}
	
	//显示退货记录列表
	private void openNextScreen() {
		((LinearLayout) BuyDetailActivity.this
				.findViewById(R.id.returnrecord)).setVisibility(View.VISIBLE);
		LinearLayout listRecord = (LinearLayout) BuyDetailActivity.this
				.findViewById(R.id.listRecord);
		listRecord.removeAllViews();
		int totalSize = returnRecords.size();
		for (int i = 0; i < totalSize; i++) {
			View v = getLayoutInflater().inflate(
					R.layout.twms_report_buy_return_item, null);
			Map RecordInfo = (Map) returnRecords.get(i);
			// The first record hides its separator header so only the gaps between records get
			// one.
			if (i == 0) {
				v.findViewById(R.id.returnhead).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.returnhead).setVisibility(View.VISIBLE);
			}
			TextView returnno = (TextView) v.findViewById(R.id.returnno);
			returnno.setText(String.valueOf(RecordInfo.get("returnno")));
			TextView returndate = (TextView) v.findViewById(R.id.returndate);
			// The raw date value is turned into text with String.valueOf before formatDateOnly
			// trims it to the date.
			returndate.setText(FormatUtil.formatDateOnly(String
					.valueOf(RecordInfo.get("returndate"))));
			View returnRecord = v.findViewById(R.id.returnShow);
			returnRecord.setOnClickListener(new BuyReturnLinkListener(this,RecordInfo));	
			listRecord.addView(v);
		}
	}
	
	
	// 滚动监听接口
	@Override
	public final void onScrolled(int scrollY) {
		// With headerTop 300, scrollY 320 adds the panel once, since the null check stops a second
		// add; scrollY 250 falls to the else branch and removes it.
		if (scrollY >= headerTop) {
			if (floatingBar == null) {
				showFloatingBar();		//显示顶层悬浮标题栏
			}
		} else if (scrollY <= headerTop + floatingHeight) {
			// 滚动到分项条目时，关闭顶层标题栏的
			if (floatingBar != null) {
				if (floatingBar != null) {
					windowManager.removeView(floatingBar);
					floatingBar = null;
				}
			}
		}
	}
	
	/**
	 * 显示顶层标题栏
	 */
	private void showFloatingBar() {
		// The view is built only when none exists; width, height, x and y are set here from the
		// values measured in onWindowFocusChanged.
		if (floatingBar == null) {
			floatingBar = LayoutInflater.from(this).inflate(R.layout.floating_bar, null);
			TextView gTitle = (TextView) floatingBar.findViewById(R.id.groupTitle);
			gTitle.setText("进货商品");
			// The static params are created once and kept for later instances; as an application
			// panel the window needs a token from this screen.
			if (layoutParams == null) {
				layoutParams = new WindowManager.LayoutParams();
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				layoutParams.format = PixelFormat.RGBA_8888;
				layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |	//不接收输入事件
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;	//窗口外的触摸事件交给后面的窗口
				layoutParams.gravity = Gravity.TOP;
			}
			layoutParams.width = screenWidth;
			layoutParams.height = floatingHeight;
			layoutParams.x = 0;
			layoutParams.y = scrollTop;
		}
		// a panel of this screen's window; the params are shared, so the token is set each time
		layoutParams.token = getWindow().getDecorView().getWindowToken();
		// Adds the panel as its own window on top of the activity, positioned at scrollTop from
		// the top of the screen.
		windowManager.addView(floatingBar, layoutParams);
	}
	
	@Override
	public final void handleResponse(Object data, ResultCode code) {
		try {
			// Responses that are not ApiResult are ignored here but still reach
			// super.handleResponse at the end.
			if (data instanceof ApiResult) {
				ApiResult result = (ApiResult) data;
				if (result.getJson().getBoolean(ApiResult.isSuccess))	// 查询是否成功
				{
					// Only the bill detail request is handled; other successful contents fall
					// through unchanged.
					if ("ACT_queryBillDetail".equals(result.getContent()))	// 查询该单据的详细信息
					{
						JSONObject billDetail = result.getJson().getJSONObject(
								ApiResult.data);									// 获取返回的结果
						String accountName = DataUtils.getJsonString(			// 收款账户
								billDetail, "accountname");
						supplierName = DataUtils.getJsonString(		// 供应商名称
								billDetail, "suppliername");
						String createDate = DataUtils.getJsonString(		// 开单日期
								billDetail, "createdate");
						String fareceamt = DataUtils.getJsonString(		// 欠款金额
								billDetail, "fareceamt");
						String realpayamt = DataUtils.getJsonString(
								billDetail, "realpayamt");			// 实付金额
						String buyamt = DataUtils.getJsonString(			// 进货金额
								billDetail, "buyamt");
						String buydate = FormatUtil.formatDateOnly(DataUtils.getJsonString(
								billDetail, "buydate"));	// 进货日期
						buyNo = DataUtils.getJsonString(	// 单据编号
								billDetail, "buyno");
						String busiusername = DataUtils.getJsonString(	// 主营业务员
								billDetail, "busiusername");
						String buyremark = DataUtils.getJsonString(
								billDetail, "buyremark");		// 备注
						String otherfee = DataUtils.getJsonString(
								billDetail, "otherfee");		//其他费用
						String createuser = DataUtils.getJsonString(
								billDetail, "createuser");			// 开单人
						// getJSONArray throws JSONException when the key is missing, which jumps
						// to the catch and shows the parse-failure dialog.
						JSONArray bdlist = billDetail					// 进货商品列表
								.getJSONArray("billdetail");
						JSONArray rdlist = billDetail					// 退货记录
								.getJSONArray("buyreturnlist");
						// Rows are appended to billDetails, which is not cleared here.
						for (int i = 0; i < bdlist.length(); i++) {
							JSONObject pObject = bdlist.getJSONObject(i);
							Map pMap = new HashMap();
							for (Iterator iter = pObject.keys(); iter.hasNext();) {
								String key = (String) iter.next();
								pMap.put(key, pObject.get(key));
							}
							billDetails.add(pMap);
						}
						if(rdlist != null){
							for (int i = 0; i < rdlist.length(); i++) {
								JSONObject rObject = rdlist.getJSONObject(i);
								Map rMap = new HashMap();
								for (Iterator iter = rObject.keys(); iter.hasNext();) {
									String key = (String) iter.next();
									rMap.put(key,FormatUtil.formatNumber(rObject.get(key)));
								}
								returnRecords.add(rMap);
							}
						}
						// 储存头部数据
						FormEditText fedtBuyNo = (FormEditText) BuyDetailActivity.this
								.findViewById(R.id.buyNo);
						FormEditText fedtBuyDate = (FormEditText) BuyDetailActivity.this
								.findViewById(R.id.buyDate);
						FormEditText fedtSupplierName = (FormEditText) BuyDetailActivity.this
								.findViewById(R.id.supplierName);
						// 下半部数据
						TextView tvBuyAmt = (TextView) BuyDetailActivity.this
								.findViewById(R.id.buyamt);
						TextView tvOtherFee = (TextView) BuyDetailActivity.this
						.findViewById(R.id.otherfee);
						TextView tvFareceAmt = (TextView) BuyDetailActivity.this
								.findViewById(R.id.fareceamt);
						FormEditText fedtRealpayAmt = (FormEditText) BuyDetailActivity.this
								.findViewById(R.id.realpayAmt);
						FormEditText fedtBusiUserName = (FormEditText) BuyDetailActivity.this
								.findViewById(R.id.busiUserName);
						FormEditText fedtCreateUser = (FormEditText) BuyDetailActivity.this
								.findViewById(R.id.createUser);
						FormEditText fedtCreateDate = (FormEditText) BuyDetailActivity.this
								.findViewById(R.id.createDate);
						// 储存备注和收款账户
						TextView tvBuyRemark = (TextView) BuyDetailActivity.this
								.findViewById(R.id.remark);
						TextView tvAccountName = (TextView) BuyDetailActivity.this
								.findViewById(R.id.accountName);

						// 存储进货单数据
						fedtBuyNo.setValue(buyNo);
						fedtBuyDate.setValue(buydate);
						fedtSupplierName.setValue(supplierName);
						tvOtherFee.setText(FormatUtil.formatYuanPrice(otherfee));

						// 判断进货单详情页的情况统计权限
						if (DataUtils.hasFunctionPermission(
								DataUtils.buyPricePermission)) {
							tvBuyAmt.setText(FormatUtil.formatYuanPrice(buyamt));
							tvFareceAmt.setText(FormatUtil.formatYuanPrice(fareceamt));
							fedtRealpayAmt.setValue(realpayamt);

						} else {
							tvBuyAmt.setText(" - ");
							tvBuyAmt.setTextColor(this.getResources().getColor(
									R.color.black));
							tvFareceAmt.setText(" - ");
							tvFareceAmt.setTextColor(this.getResources().getColor(
									R.color.black));
							fedtRealpayAmt.resetValue();
						}

						fedtBusiUserName.setValue(busiusername);
						fedtCreateUser.setValue(createuser);
						fedtCreateDate.setValue(createDate);
						// 备注和收款账户的显示
						tvBuyRemark.setText("备注："+FormatUtil.orNone(buyremark));
						
						tvAccountName.setText(accountName);
						confirmExit();
						// With no return records openNextScreen is skipped, so the return-record
						// section keeps its layout visibility.
						if (returnRecords == null
								|| returnRecords.size() == 0) {					// 如果没有退货记录
						} else {
							openNextScreen();
						}
					}
				} else
					sendCallbackMessage(result.getJson().getString(
							ApiResult.message), ResultCode.SHOW_DIALOG);
			}
		} 
		catch (JSONException e) {
			e.printStackTrace();
			sendCallbackMessage("数据解析失败", ResultCode.SHOW_DIALOG);
		}
		// Runs after every response, whether parsing succeeded, failed or was skipped.
		super.handleResponse(data, code);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back removes the panel before the default handling, so the window is not left on screen
		// after the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {				// 当点击返回键时，
			if (floatingBar != null) {					// 如果悬浮栏存在，
				windowManager.removeView(floatingBar);	// 悬浮栏消失
				floatingBar = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 切换页面是暂停方法
	@Override
	public void onPause() {
		// Removing the panel while paused keeps it from staying over other screens; showOnRestart
		// records that it was visible.
		if (floatingBar != null) {
			showOnRestart = true;
			if (floatingBar != null) {
				windowManager.removeView(floatingBar);
				floatingBar = null;
			}
		}
		super.onPause();
	}

	// restart是重启方法
	@Override
	protected void onRestart() {
		// Only a panel that was visible at pause is shown again, and the flag is cleared so one
		// pause gives one re-show.
		if (showOnRestart == true) {
			showOnRestart = false;
			showFloatingBar();
		}
		super.onRestart();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {// 当onCreate时窗口还没并未画出，参数hasFocus为true表示已经画出
		super.onWindowFocusChanged(hasFocus);
		// Until focus arrives these fields stay 0, so an earlier scroll would treat any scrollY as
		// past the header and give the panel zero height.
		if (hasFocus) {
			floatingHeight = headerLayout.getHeight();		// 获取顶部标题的实际高度
			headerTop = headerLayout.getTop();
			scrollTop = scrollView.getTop();
		}
	}
}
