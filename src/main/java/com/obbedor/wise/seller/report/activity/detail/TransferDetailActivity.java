/*
 * Shows one transfer bill. onCreate requests the bill detail by business id. handleResponse copies
 * the header fields into the form and the bill lines into billDetails, then fillItemViews draws
 * one row per line. When the list scrolls past the product header, a floating copy of the header
 * is added as a panel window, placed using positions measured in onWindowFocusChanged. The
 * floating view is removed on close, back, pause and scroll-up; if a pause removed it, onRestart
 * adds it back after the activity was stopped.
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
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.LogUtil;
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

public class TransferDetailActivity extends BaseActivity implements ScrollPositionListener
{
	ReportRequests billRequester = null;
	/**
	 * Rebuilt by every fillItemViews call; holds the inflated row views in billDetails order.
	 */
	List itemViews = null;
	/**
	 * Holds one map per bill line, with every key of the line's JSON object copied over.
	 */
	public List billDetails = new ArrayList();
	/**
	 * Stays empty when the launching intent has no BusiId extra, and is sent as-is in the detail
	 * query.
	 */
	String busiId = "";
	private LinearLayout productHeader;

	/**
	 * scrollViewTop, headerTop and headerHeight stay 0 until onWindowFocusChanged first reports
	 * focus; onScrolled and showFloatView read them.
	 */
	private int scrollViewTop;
	private int headerTop;
	private int headerHeight;
	private int screenWidth;
	private CustomScrollView scrollView;
	/**
	 * Static, so every instance shares a single floating header. Every removal path sets it back
	 * to null, and null means not attached.
	 */
	static View floatView = null;
	/**
	 * Built once and then reused; width, height and y are refreshed on every show.
	 */
	private static WindowManager.LayoutParams popupParams;
	WindowManager windowManager;
	/**
	 * Set by onPause when it removed a floating header, so that onRestart can add the header
	 * again.
	 */
	private boolean floatPendingShow = false;
	
	/**
	 * Rebuilds the product list from billDetails. Old rows are removed first, so repeated calls do
	 * not stack rows. Each row hides its price/count block and type text, shows the transfer count
	 * with the unit appended, and on click hands its line map to TransferDetailClickListener.
	 */
	private void fillItemViews()
	{
		LinearLayout lyProducts = (LinearLayout)findViewById(R.id.tf_product_itmes);
		lyProducts.removeAllViews();
		
		itemViews = new ArrayList();
		
		int itemSize = billDetails.size();
		
		for(int m=0;m<itemSize;++m)
		{
			// Because the row is inflated with a null parent, the root layout params from its XML
			// are dropped and addView supplies the container's defaults.
			View lyProductItem = getLayoutInflater().inflate(R.layout.as_product_item, null);
			lyProductItem.findViewById(R.id.priceAndCount).setVisibility(View.GONE);
			
			itemViews.add(lyProductItem);
			
			Map mData = (Map)billDetails.get(m);
			
			
			((TextView)lyProductItem.findViewById(R.id.ptv_product_name)).setText(DataUtils.getMapString(mData, "productname"));
			
			((TextView)lyProductItem.findViewById(R.id.pslb_product_price)).setText("调拨数量：");
			
			// The count text is formatStockQuantity of trancount followed directly by orNone of
			// unitname, with no space between them.
			lyProductItem.findViewById(R.id.ptv_product_type).setVisibility(View.GONE);
			((TextView)lyProductItem.findViewById(R.id.ptv_product_count)).setText(FormatUtil.formatStockQuantity(DataUtils.getMapString(mData, "trancount")) + FormatUtil.orNone(DataUtils.getMapString(mData, "unitname")));
			
			View vLayGotoDetail = lyProductItem.findViewById(R.id.ly_goto_product_detail);
			vLayGotoDetail.setOnClickListener(new TransferDetailClickListener(this,mData));
			
			lyProducts.addView(lyProductItem);
		}
	}

	// Shows a floating copy of the product header pinned over the scroll view
	private void showFloatView() {
		if (floatView == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			floatView = inflater.inflate(R.layout.f_product_item, null);
			TextView tvProductName = (TextView) floatView
					.findViewById(R.id.fptv_product_name);
			tvProductName.setText("调拨商品");
			// popupParams is static, so type, format, flags and gravity are set by the first
			// instance only and kept afterwards.
			if (popupParams == null) {
				popupParams = new WindowManager.LayoutParams();
				// A panel puts the header in its own window above the activity's. NOT_FOCUSABLE
				// and NOT_TOUCH_MODAL let key input and touches outside it reach the activity.
				popupParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				popupParams.format = PixelFormat.RGBA_8888;
				popupParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				popupParams.gravity = Gravity.TOP;
			}
			popupParams.width = screenWidth;
			popupParams.height = this.headerHeight;
			popupParams.x = 0;
			// With TOP gravity, y is an offset from the top; for example, a scroll view top of 120
			// px puts the header 120 px down.
			popupParams.y = this.scrollViewTop;
		}
		// A view that is already attached cannot be added again. Both callers only get here while
		// floatView was null before the call.
		// a panel of this screen's window; the params are shared, so the token is set each time
		popupParams.token = getWindow().getDecorView().getWindowToken();
		windowManager.addView(floatView, popupParams);
	}
	
	/**
	 * Adds the floating header once scrolling reaches the header's top and removes it when
	 * scrolling back above. Example: with headerTop 300 and headerHeight 40, scrollY 320 adds it
	 * and 290 removes it. Until focus has measured the header, headerTop is 0, so any scroll adds
	 * it.
	 */
	@Override
	public void onScrolled(int scrollY) {
		if (scrollY >= this.headerTop) {
			if (floatView == null)
				showFloatView();
		}else{			
			// Any scrollY below headerTop also passes this test, so every position above the
			// header removes the floating copy.
			if(scrollY <= this.headerTop + this.headerHeight){
				if(floatView != null && floatView != null){
					windowManager.removeView(floatView);
					floatView = null;
				}
			}		
		}	
	}
	
	/**
	 * Only ApiResult responses are parsed. The base handler runs after every response, including
	 * one that failed to parse, because the JSONException is caught and printed.
	 */
	@Override
	public void handleResponse(Object response,ResultCode resultCode)
	{
		try {
			if(response instanceof ApiResult)
			{
				ApiResult result = (ApiResult) response;
				boolean isSuccess = result.getJson().getBoolean(ApiResult.isSuccess);
				if(isSuccess)
				{
					// Only the bill-detail reply fills the screen; other successful results go
					// straight to the base handler.
					if("ACT_queryBillDetail".equals(result.getContent()))
					{
						JSONObject data = result.getJson().getJSONObject(ApiResult.data);
						
						String frmStoreName = DataUtils.getJsonString(data, "outcontactname");
						String toStoreName = DataUtils.getJsonString(data, "incontactname");
						
						String tranDate = DataUtils.getJsonString(data, "trandate");
						tranDate = FormatUtil.formatDateOnly(tranDate);
						String no = DataUtils.getJsonString(data, "tranno");
						String seller = DataUtils.getJsonString(data, "tranusername");
						String otherfee = DataUtils.getJsonString(data, "otherfee");
						String lastEditer = DataUtils.getJsonString(data, "createusername");
						String remark = DataUtils.getJsonString(data, "tranremark");
						String accountName = DataUtils.getJsonString(data, "accountname");

						String editTime = DataUtils.getJsonString(data, "createdate");
						
						JSONArray receiptItems = data.getJSONArray("billdetail");	
						// Lines are appended after whatever billDetails already holds; the list is
						// not cleared here.
						for(int i=0;i<receiptItems.length();++i)
						{
							JSONObject itemObj = receiptItems.getJSONObject(i);
							Map item = new HashMap();
							
							Iterator keys = itemObj.keys();
							while(keys.hasNext())
							{
								String key = (String) keys.next();
								Object value = itemObj.get(key);
								item.put(key, value);
							}
							
							this.billDetails.add(item);
						}

						FormEditText edtNo = (FormEditText)findViewById(R.id.edtNo);
						FormEditText edtStoreFrom = (FormEditText)findViewById(R.id.edtStoreFrom);
						FormEditText edtStoreTo = (FormEditText)findViewById(R.id.edtStoreTo);
						FormEditText edtTanTime = (FormEditText)findViewById(R.id.edtTranTime);
						TextView edtRemark = (TextView)findViewById(R.id.edtRemark);
						FormEditText edtSeller = (FormEditText)findViewById(R.id.edtSeller);
						FormEditText edtLastEditer = (FormEditText)findViewById(R.id.edtLastEditer);
						FormEditText edtEditTime = (FormEditText)findViewById(R.id.edtEditTime);
						TextView edtAcount = (TextView)findViewById(R.id.edtAcount);
						FormEditText edtOtherFee = (FormEditText)findViewById(R.id.edtOtherFee);
						
						edtNo.setValue(no);
						edtStoreFrom.setValue(frmStoreName);
						edtStoreTo.setValue(toStoreName);
						edtTanTime.setValue(tranDate);
						edtOtherFee.setValue(otherfee);
						edtSeller.setValue(seller);
						edtLastEditer.setValue(lastEditer);
						edtEditTime.setValue(editTime);
						LogUtil.error("other_fee", "otherfee==="+otherfee);
						// The account name rows are shown only when otherfee has a value;
						// otherwise both rows are hidden.
						if (FormatUtil.hasValue(otherfee)) {
							edtAcount.setText(accountName);
							findViewById(R.id.ly_acc_name_title).setVisibility(View.VISIBLE);
							findViewById(R.id.ly_acc_name).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.ly_acc_name_title).setVisibility(View.GONE);
							findViewById(R.id.ly_acc_name).setVisibility(View.GONE);
						}
						
						
						// Runs after billDetails has been filled, so it draws every line parsed
						// above.
						fillItemViews();
						
						edtRemark.setText("备注：" + FormatUtil.orNone(remark));
					}
				}
				else
				{
					// A failed result shows the server's message field through SHOW_DIALOG.
					sendCallbackMessage(result.getJson().getString(ApiResult.message),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		super.handleResponse(response, resultCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_detail);
		
		TitleBarView title = (TitleBarView) findViewById(R.id.tf_titlebar);
		title.setTitleText("调拨单详细");
		
		if(getIntent().hasExtra("BusiId"))
			busiId = getIntent().getStringExtra("BusiId");
		
		//query bill detail
		billRequester = new ReportRequests(TransferDetailActivity.this);
		try {
						
				// If queryBillDetail throws a JSONException, it is printed and the screen carries
				// on without detail data.
				billRequester.queryBillDetail("5",this.busiId);
				
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		scrollView = (CustomScrollView)findViewById(R.id.svScorll);
		scrollView.setScrollListener(this);
		productHeader = (LinearLayout)findViewById(R.id.txtProductHeader);
		
		TextView tvProductName = (TextView) productHeader.findViewById(R.id.fptv_product_name);
		tvProductName.setText("调拨商品");
		
		// "window" is the string value of Context.WINDOW_SERVICE; screenWidth becomes the panel
		// width.
		windowManager = (WindowManager) getSystemService("window");
		screenWidth = CommonUtils.getScreenWidth(this);
		
		title.setTitleClickListener(new TransferCloseListener(this));
	}

	/**
	 * Back removes the floating header and clears the static reference before the default
	 * handling; other keys go straight to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(floatView!=null){
				windowManager.removeView(floatView);
				floatView = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The header is removed on pause and remembered in floatPendingShow. onRestart, which runs
	 * only after the activity was stopped, adds it back.
	 */
	@Override
	public void onPause() {
		if (floatView != null) {
			floatPendingShow = true;
			if (floatView != null) {
				windowManager.removeView(floatView);
				floatView = null;
			}
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// The flag is cleared before showFloatView, so one pause leads to at most one re-add.
		if (floatPendingShow == true) {
			floatPendingShow = false;
			showFloatView();
		}
		super.onRestart();
	}
	

	/**
	 * Measures the header once the window has focus, when layout has run, and again on every later
	 * focus gain. getTop values are relative to each view's parent.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			this.headerHeight = productHeader.getHeight();

			this.headerTop = productHeader.getTop();
			this.scrollViewTop = scrollView.getTop();
		}
	}

}
