/*
 * Shows one sale bill. onCreate reads the BusiId extra, sends the bill-detail query and wires the
 * title bar. handleResponse later fills the header fields from the returned JSON, copies the bill
 * lines and return records into productList and returnList, and then builds one row per line and,
 * when there are returns, one row per return. A copy of the product-list header is added to the
 * window manager as a panel once the scroll position reaches the header's top, and removed when
 * the list scrolls back above it. The static floatView is the shared handle for that panel, and
 * every path that removes the panel also sets it to null.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Context;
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
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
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

public class SaleDetailActivity extends BaseActivity implements ScrollPositionListener {
	/**
	 * Built with this activity in onCreate and used once, for the detail query.
	 */
	ReportRequests billDetailService = null;
	private CustomScrollView scrollView;
	private LinearLayout headerLayout;
	/**
	 * One inflated row view per entry of productList, in the same order, replaced by a new list
	 * each time the rows are built.
	 */
	List productViews = null;
	/**
	 * Each entry is a map holding every key of one billdetail object with its raw value;
	 * returnList entries are built the same way from salereturnlist, but each value goes through
	 * FormatUtil.formatNumber.
	 */
	public List productList = new ArrayList();
	public List returnList = new ArrayList();
	/**
	 * Stays empty when the intent has no BusiId extra, and the query is still sent with it.
	 */
	String busiId = "";
	/**
	 * headerTop, scrollTop and headerHeight are measured in onWindowFocusChanged and are 0 until
	 * the window first gains focus.
	 */
	private int headerTop;
	private int scrollTop;
	WindowManager windowManager;
	/**
	 * Static, so the panel handle and its layout params are shared by every instance of this
	 * activity.
	 */
	static View floatView = null;
	private static WindowManager.LayoutParams floatParams;
	private int screenWidth;
	private int headerHeight;
	/**
	 * Set by onPause when it detached a showing panel; onRestart reads and clears it.
	 */
	private boolean floatWasShowing = false;
	/**
	 * Kept in fields, unlike the other response values, so they outlive handleResponse.
	 */
	String clientName = "",saleNo = "";

	// Removes the floating header from the window manager and clears the static handle.
	static void removeFloatView(SaleDetailActivity activity) {
		if (floatView != null) {
			activity.windowManager.removeView(floatView);
			floatView = null;
		}
	}

	@Override
	public final void handleResponse(Object httpResponse, ResultCode resultCode) {
		try {
			if (httpResponse instanceof ApiResult) {
				ApiResult result = (ApiResult) httpResponse;
				// getBoolean throws when the success flag is missing, which jumps straight to the
				// catch.
				if(result.getJson().getBoolean(ApiResult.isSuccess)) {
				String apiContent = result.getContent();
				if ("ACT_queryBillDetail".equals(apiContent)) {
					JSONObject data = result.getJson().getJSONObject(ApiResult.data);
					
					String bankAmt = DataUtils.getJsonString(data, "bankamt");
					String cashAmt = DataUtils.getJsonString(data, "cashamt");
					String clientCode = DataUtils.getJsonString(data, "clientcode");
					clientName = DataUtils.getJsonString(data, "clientname");
					String createDate = DataUtils.getJsonString(data, "createdate");
					String fareAmt = DataUtils.getJsonString(data, "fareceamt");
					String fractionAmt = DataUtils.getJsonString(data, "fractionamt");
					String receAmt = DataUtils.getJsonString(data, "receamt");
					String saleAmt = DataUtils.getJsonString(data, "saleamt");
					// Only saledate goes through formatDateOnly; createdate is shown exactly as
					// received.
					String saleDate = FormatUtil.formatDateOnly(DataUtils.getJsonString(data, "saledate"));
					saleNo = DataUtils.getJsonString(data, "saleno");
					String saleUsername = DataUtils.getJsonString(data, "saleusername");
					String totalPoints = DataUtils.getJsonString(data, "totalpoints");
					
					// getJSONArray throws when the key is absent, which stops handling before any
					// view is filled. The return list may be absent.
					JSONArray array = data.getJSONArray("billdetail");
					JSONArray returnArray = data.optJSONArray("salereturnlist");
					for (int i = 0; i < array.length(); i++) {
						JSONObject productObj = array.getJSONObject(i);
						Map<String, Object> m = new HashMap<String, Object>();
						@SuppressWarnings("unchecked")
						Iterator<String> it = productObj.keys();
						while (it.hasNext()) {
							String key = (String) it.next();
							// Values are kept raw, so a count may be a JSON number or a string;
							// confirmExit reads them back through DataUtils.getMapString.
							m.put(key, productObj.get(key));
						}
						productList.add(m);
					}
					
					if(returnArray != null){
						for (int i = 0; i < returnArray.length(); i++) {
							JSONObject productObj = returnArray.getJSONObject(i);
							Map<String, Object> m = new HashMap<String, Object>();
							@SuppressWarnings("unchecked")
							Iterator<String> it = productObj.keys();
							while (it.hasNext()) {
								String key = (String) it.next();
								// Every value in a return record is formatted, including returnno
								// and returndate, before openNextScreen reads them.
								m.put(key, FormatUtil.formatNumber(productObj.get(key)));
							}
							returnList.add(m);
						}
					}
					
					FormEditText _saleNo = (FormEditText)findViewById(R.id.saleNo);
					FormEditText _saleDate = (FormEditText)findViewById(R.id.saleDate);
					FormEditText _clientCode = (FormEditText)findViewById(R.id.clientCode);
					FormEditText _clientName = (FormEditText)findViewById(R.id.clientName);
					FormEditText _totalPoints = (FormEditText)findViewById(R.id.totalPoints);
					TextView _saleAmt = (TextView)findViewById(R.id.saleAmt);
					TextView _saleDiscount = (TextView)findViewById(R.id.saleDiscount);
					TextView _fareAmt = (TextView)findViewById(R.id.fareAmt);
					FormEditText _receAmt = (FormEditText)findViewById(R.id.receAmt);
					FormEditText _saleUserName = (FormEditText)findViewById(R.id.saleUserName);
					FormEditText _createDate = (FormEditText)findViewById(R.id.createDate);
					TextView discountText = (TextView) findViewById(R.id.discountText);
					TextView _cashAmt = (TextView)findViewById(R.id.cashAmt);
					TextView _bankAmt = (TextView)findViewById(R.id.bankAmt);
					
					_saleNo.setValue(saleNo);
					_saleDate.setValue(saleDate);
					
					// The client block is shown only when clientname has a value; otherwise code,
					// name and points are never set.
					if(FormatUtil.hasValue(clientName)){
						findViewById(R.id.llClientInfo).setVisibility(View.VISIBLE);
						_clientName.setValue(clientName);
						_clientCode.setValue(clientCode);
						_totalPoints.setValue(FormatUtil.formatInteger(totalPoints));
					}
					else{
						findViewById(R.id.llClientInfo).setVisibility(View.GONE);
					}
					
					_saleAmt.setText(FormatUtil.formatYuanPrice(saleAmt));
					
					// With favamt present, the amount is shown unformatted. Without it,
					// discountrate "95" shows as "95%", and a missing discountrate makes getString
					// throw, so no later field is filled.
					if(data.has("favamt")){
						discountText.setText("整单优惠：");
						_saleDiscount.setText(data.getString("favamt"));
					}
					else{
						discountText.setText("整单折扣：");
						_saleDiscount.setText(data.getString("discountrate") + "%");
					}
					
					_fareAmt.setText(FormatUtil.formatYuanPrice(fareAmt));
					_receAmt.setValue(receAmt);
					_saleUserName.setValue(saleUsername);
					_createDate.setValue(createDate);
					
					// fractionamt "0.00" parses to 0.0 and hides the round-off row; "-0.30" shows
					// it, formatted by formatYuanPrice.
					if(FormatUtil.parseDoubleSafe(fractionAmt)!=0.0){
						findViewById(R.id.llRoundAmt).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.roundAmt)).setText(FormatUtil.formatYuanPrice(fractionAmt));
					}else{
						findViewById(R.id.llRoundAmt).setVisibility(View.GONE);
					}
					
					_cashAmt.setText(FormatUtil.formatYuanPrice(cashAmt));
					_bankAmt.setText(FormatUtil.formatYuanPrice(bankAmt));

					// Product rows are built only after all header fields are set, and the return
					// section only when at least one return record was read.
					confirmExit();
					// returnList is created with the object, so the size test is what decides.
					if(returnList!=null && returnList.size()!=0){
						openNextScreen();
					}
				}
				} 
				else{
					sendCallbackMessage(result.getJson().getString(ApiResult.message),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.handleResponse(httpResponse, resultCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.seller_sale_detail_activity);
		
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setTitleText("销售单详细");
		// The share and title-click listeners both receive this activity.
		titleBar.setLeftButton(R.drawable.share, new SaleShareListener(this), "分享");
		billDetailService = new ReportRequests(this);
		
		if(getIntent().hasExtra("BusiId")){
			busiId = getIntent().getStringExtra("BusiId");
		}
		try {
			// The query is sent before the scroll view and header are looked up; the views are
			// filled only when handleResponse runs.
			billDetailService.queryBillDetail("1",busiId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		scrollView = (CustomScrollView) findViewById(R.id.scrollView);
		// Makes this activity receive onScrolled for every scroll change.
		scrollView.setScrollListener(this);
		headerLayout = (LinearLayout) findViewById(R.id.containerLayout);
		((TextView)headerLayout.findViewById(R.id.title)).setText("销售商品");
		// Every addView and removeView of the floating panel goes through this window manager.
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Used as the panel width in showFloatView.
		screenWidth = CommonUtils.getScreenWidth(this);
		
		titleBar.setTitleClickListener(new SaleCloseListener(this));
	}

	private void confirmExit() {
		// The container is cleared first, so building again replaces the rows instead of appending
		// to them.
		LinearLayout layout = (LinearLayout)findViewById(R.id.llProductList);
		layout.removeAllViews();
		productViews = new ArrayList();
		View tempView = null;
		double salecount,noreturncount;
		for(int i = 0,size = productList.size();i<size;i++){
			tempView = getLayoutInflater().inflate(R.layout.seller_sale_detail_item,null);
			productViews.add(tempView);
			
			Map m = (Map) productList.get(i);
			TextView productName = (TextView) tempView.findViewById(R.id.itemProductName);
			
			TextView tvProductPrice = (TextView) tempView.findViewById(R.id.saleAmt);
			TextView tvProductDiscountPrice = (TextView) tempView.findViewById(R.id.tvProductPrice);
			
			TextView tvTotal = (TextView) tempView.findViewById(R.id.tvProductCount);
			TextView returnflag = (TextView) tempView.findViewById(R.id.returnflag);
			
			productName.setText(DataUtils.getMapString(m,"productname"));
			tvProductPrice.setText(FormatUtil.formatYuanAmount(DataUtils.getMapString(m,"saleamt")));
			tvProductDiscountPrice.setText(FormatUtil.formatYuanAmount(DataUtils.getMapString(m,"discountprice")));
			
			// Both counts are parsed from their formatStockQuantity text, so they are compared as
			// they would be displayed.
			salecount = FormatUtil.parseDoubleSafe(FormatUtil.formatStockQuantity(DataUtils.getMapString(m,"salecount")));
			
			noreturncount = FormatUtil.parseDoubleSafe(FormatUtil.formatStockQuantity(DataUtils.getMapString(m,"noreturncount")));
			
			// salecount 5 with noreturncount 3 shows the return-count row; 5 and 5 hides it.
			if(noreturncount != salecount){
				//退货数量
				
				tempView.findViewById(R.id.llItemReturnCount).setVisibility(View.VISIBLE);
			}
			else{
				tempView.findViewById(R.id.llItemReturnCount).setVisibility(View.GONE);
			}
			// Shows the formatted quantity followed directly by the unit name, for example "5"
			// plus the unit.
			tvTotal.setText(FormatUtil.formatStockQuantity(DataUtils.getMapString(m,"salecount")) + DataUtils.getMapString(m,"unitname"));
			
			// The listener gets this row's map and both parsed counts.
			returnflag.setOnClickListener(new SaleProductListener(this,m,salecount,noreturncount));
			layout.addView(tempView);
		}
	}
	
	private void openNextScreen() {
		// The return section is made visible only here, when returns exist.
		LinearLayout rootLayout = (LinearLayout)findViewById(R.id.llSaleList);
		rootLayout.setVisibility(View.VISIBLE);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.llProductReturnList);
		layout.removeAllViews();
		View tempView = null;
		for(int i = 0,size = returnList.size();i<size;i++){
			tempView = getLayoutInflater().inflate(R.layout.seller_sale_return_item,null);
			
			Map m = (Map) returnList.get(i);
			// The first row hides its top divider and later rows show it, so dividers appear only
			// between returns.
			if(i==0){
				tempView.findViewById(R.id.topdivider).setVisibility(View.GONE);
			}
			else{
				tempView.findViewById(R.id.topdivider).setVisibility(View.VISIBLE);
			}
			
			TextView tvReturnNo = (TextView) tempView.findViewById(R.id.tvReturnNo);
			TextView tvReturnDate = (TextView) tempView.findViewById(R.id.tvReturnDate);
			
			// String.valueOf turns a missing key into the text "null".
			tvReturnNo.setText(String.valueOf(m.get("returnno")));
			tvReturnDate.setText(FormatUtil.formatDateOnly(String.valueOf(m.get("returndate"))));
			tempView.findViewById(R.id.returnflag).setOnClickListener(new SaleReturnLinkListener(this,m));

			layout.addView(tempView);
		}
	}

	
	private void showFloatView() {
		// A panel is inflated only when none is attached. The params are created once and kept
		// static, while width, height and y are refreshed for each new panel from the values
		// measured on focus.
		if (floatView == null) {
			floatView = LayoutInflater.from(this).inflate(R.layout.seller_sale_detail_header, null);
			TextView productName = (TextView) floatView.findViewById(R.id.title);
			productName.setText("销售商品");

			if (floatParams == null) {
				floatParams = new WindowManager.LayoutParams();
				floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL; 
				floatParams.format = PixelFormat.RGBA_8888;
				// Not focusable and not touch-modal, so touches outside the panel still reach the
				// activity window.
				floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				floatParams.gravity = Gravity.TOP;
			}
			floatParams.width = screenWidth;
			floatParams.height = headerHeight;
			floatParams.x = 0;
			floatParams.y = scrollTop;
		}
		// a panel of this screen's window; the params are shared, so the token is set each time
		floatParams.token = getWindow().getDecorView().getWindowToken();
		windowManager.addView(floatView, floatParams);
	}
	
	@Override
	public final void onScrolled(int position) {
		// With headerTop 300 and headerHeight 40, position 320 shows the panel if none is
		// attached, and position 250 removes it, because any position below headerTop passes the
		// second test.
		if (position >= headerTop) {
			if (floatView == null) {
				showFloatView();
			}
		} else if (position <= headerTop + headerHeight) {
			if (floatView != null) {
				windowManager.removeView(floatView);
				floatView = null;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key the panel is detached before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && floatView != null) {
			windowManager.removeView(floatView);
			floatView = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		if (floatView != null) {
			// The panel is detached while paused and its state is remembered in floatWasShowing.
			floatWasShowing = true;
			if (floatView != null) {
				windowManager.removeView(floatView);
				floatView = null;
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		// Re-adds the panel that onPause removed, inflating a new one because floatView was
		// cleared.
		if (floatWasShowing) {
			floatWasShowing = false;
			showFloatView();
		}
		super.onRestart();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Sizes are read on focus because the views have been laid out by then; headerHeight
			// feeds the panel height and the scroll test, and scrollTop feeds the panel's y.
			headerHeight = headerLayout.getHeight();
			headerTop = headerLayout.getTop();
			scrollTop = scrollView.getTop();
		}
	}
}
