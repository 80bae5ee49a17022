/*
 * Shows the detail of one purchase-return bill and keeps a floating copy of the product-list
 * header pinned while the list is scrolled past. onCreate sends the bill-detail query for the
 * BusiId extra; handleResponse fills the header fields, copies each billdetail JSON row into
 * productDetails and calls confirmExit to inflate one row view per product. onWindowFocusChanged
 * measures the in-page header, and onScrolled compares the scroll offset with those measurements
 * to add or remove the overlay window through openNextScreen. floatingView and layoutParams are
 * static, so every instance shares them, and each removal path pairs removeView with setting
 * floatingView back to null.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 进货退货单详细界面</p>
 */

public class BuyReturnDetailActivity extends BaseActivity implements ScrollPositionListener {
	private CustomScrollView scrollView;
	private LinearLayout productHeader;
	/**
	 * Height of the in-page product header, which is also the overlay height; it stays 0 until
	 * onWindowFocusChanged first measures it.
	 */
	private int floatHeight;
	/**
	 * Top of the scroll view on screen, used as the overlay's y so the floating header sits over
	 * the scroll area's top edge.
	 */
	private int floatY;
	/**
	 * Offset of the product header inside the scroll content; onScrolled shows the overlay once
	 * the scroll position reaches it.
	 */
	private int headerTop;
	/**
	 * Full screen width, taken in onCreate, so the overlay spans the screen.
	 */
	private int floatWidth;
	/**
	 * Static and built only on first use; width, height and y are refreshed on every show.
	 */
	private static WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;
	/**
	 * Null means no overlay is attached; a non-null value is assumed to be added to windowManager,
	 * which is why every removeView is followed by nulling it.
	 */
	static View floatingView = null;
	com.obbedor.wise.seller.report.request.ReportRequests billService = null;
	/**
	 * Row views built by confirmExit, in the same order as productDetails.
	 */
	List productViews = null;
	/**
	 * Each element is a HashMap copied from one billdetail JSON object, so rows and their
	 * listeners read values by key through DataUtils.getMapString.
	 */
	public List productDetails = new ArrayList();
	String busiId = "";
	/**
	 * Set only by onPause when it tears down a visible overlay, so onRestart knows to show it
	 * again.
	 */
	private boolean popupPendingRestore = false;
	String supplierName = "";
	String returnNo = "";

	// Removes the floating header from the window manager and clears the static handle.
	static void removeFloatView(BuyReturnDetailActivity activity) {
		if (floatingView != null) {
			activity.windowManager.removeView(floatingView);
			floatingView = null;
		}
	}

	// 根据退货商品明细生成商品列表
	private void confirmExit() {
		LinearLayout l = (LinearLayout)findViewById(R.id.productlist);
		// Clearing first keeps rows from a previous build from staying on screen.
		l.removeAllViews();
		productViews = new ArrayList();
		int size = productDetails.size();
		for(int i=0;i<size;i++) {
			View v = getLayoutInflater().inflate(R.layout.buyreturn_product_listitem, null);
			productViews.add(v);
			Map dataObj = (Map)productDetails.get(i);
			((TextView)v.findViewById(R.id.product_name)).setText(DataUtils.getMapString(dataObj, "productname"));
			TextView productReturnAmt = (TextView)v.findViewById(R.id.product_amt);
			String productReturnAmtStr = "";
			productReturnAmtStr = FormatUtil.formatYuanAmount(DataUtils.getMapString(dataObj, "returnamt"));
			TextView productReturnPrice = (TextView)v.findViewById(R.id.product_price);
			// Without the purchase-price permission, amount and price show "-" in red instead of
			// values.
			if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)){
				productReturnAmt.setText(productReturnAmtStr);
				productReturnPrice.setText(FormatUtil.formatYuanAmount(DataUtils.getMapString(dataObj, "returnprice")));
			}else{
				productReturnAmt.setText("-");
				productReturnAmt.setTextColor(getResources().getColor(R.color.balance_red_text_color));
				productReturnPrice.setText("-");
				productReturnPrice.setTextColor(getResources().getColor(R.color.balance_red_text_color));
			}
			String productReturnCount = FormatUtil.formatStockQuantity(DataUtils.getMapString(dataObj, "returncount"));
			
			// The row layout's selection control is hidden, so the list is read-only here.
			v.findViewById(R.id.select_product).setVisibility(View.GONE);
			((TextView)v.findViewById(R.id.product_count)).setText(productReturnCount + DataUtils.getMapString(dataObj, "unitname"));
			// Each row gets its own listener holding that row's data map, used when the
			// batch/serial area is tapped.
			v.findViewById(R.id.rl_batchSerial_desc).setOnClickListener(new BuyReturnProductListener(BuyReturnDetailActivity.this,dataObj));
			l.addView(v);
		}
	}

	// 显示悬浮的商品表头
	private void openNextScreen(){
		if (floatingView == null) {
			 floatingView = LayoutInflater.from(this) .inflate(R.layout.float_table_head, null);
			 ((TextView)floatingView.findViewById(R.id.title_text)).setText("退货商品");
	         // Built once per process and then reused; only the size, position and token below
	         // change between calls.
	         if (layoutParams == null) {
	        	 layoutParams = new WindowManager.LayoutParams();
	        	 layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
	        	 layoutParams.format = PixelFormat.RGBA_8888;
	        	 layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	        			 |   WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	        	 layoutParams.gravity = Gravity.TOP;
	         }
	         // With top gravity and x 0 the overlay spans the screen width; for example, floatY
	         // 120 and floatHeight 48 cover pixels 120 to 168 from the top.
	         layoutParams.width = floatWidth;
	         layoutParams.height = floatHeight;
	         layoutParams.x = 0;
	         layoutParams.y = floatY;
	     }
	   
    	// Adds the overlay every call, so callers must first remove any view still attached.
    	// a panel of this screen's window; the params are shared, so the token is set each time
    	layoutParams.token = getWindow().getDecorView().getWindowToken();
    	windowManager.addView(floatingView, layoutParams);
	}
	
	
	
	@Override
    public final void onScrolled(int y) {
    	 // For example, with headerTop 600 an offset of 600 shows the overlay, and going back to
    	 // 599 removes it.
    	 if (y >= headerTop) {
    		// Guards against adding the same view twice, since openNextScreen adds
    		// unconditionally.
    		if(floatingView == null)
    			openNextScreen();
        } else if (y <= headerTop + floatHeight) {
        	 if (floatingView != null) {
        		 if (floatingView != null)
        			 windowManager.removeView(floatingView);
        		 floatingView = null;
        	 }
        }
    }
	
	@Override
	public final void handleResponse(Object response, ResultCode resultCode) {
		try {
			if (response instanceof ApiResult) {
				ApiResult apiResult = (ApiResult) response;
				JSONObject json = apiResult.getJson();
				// A missing isSuccess key throws JSONException, caught below, so nothing on the
				// screen is filled.
				Boolean b = json.getBoolean(ApiResult.isSuccess);
				if (b) {
					String contentString = apiResult.getContent();
					// Only the bill-detail reply is handled here; other successful replies go
					// straight to super.handleResponse.
					if ("ACT_queryBillDetail".equals(contentString)) {
						JSONObject val = apiResult.getJson().getJSONObject(
								ApiResult.data);
						String accountName = DataUtils.getJsonString(val, "accountname");
						// supplierName and returnNo are kept in fields, not locals, so other parts
						// of the activity can read them after the reply.
						supplierName = DataUtils.getJsonString(val, "suppliername");
						String createDate = DataUtils.getJsonString(val, "createdate");
						String fareReceAmtStr = DataUtils.getJsonString(val, "fareceamt");
						String receAmtStr = DataUtils.getJsonString(val, "receamt");
						String returnDate = DataUtils.getJsonString(val, "returndate");
						returnDate = FormatUtil.formatDateOnly(returnDate);
						returnNo = DataUtils.getJsonString(val, "returnno");
						String buyno = DataUtils.getJsonString(val, "buyno");
						String busiUserName = DataUtils.getJsonString(val, "busiusername");
						String otherFeeStr = DataUtils.getJsonString(val, "otherfee");
						String createUserName = DataUtils.getJsonString(val, "createusername");
						String remark = DataUtils.getJsonString(val, "returnremark");
						String returnAmountStr = DataUtils.getJsonString(val, "returnamt");

						
						// A missing billdetail array throws before any view is filled; each row is
						// copied key by key into a map for confirmExit.
						JSONArray arr = val.getJSONArray("billdetail");
						for( int bd = 0; bd < arr.length() ; ++bd){
							JSONObject jobj = arr.getJSONObject(bd);
							Map bdObj = new HashMap();
							Iterator it = jobj.keys();
							while(it.hasNext()){
								String key = (String) it.next();
								Object keyValue = jobj.get(key);
								bdObj.put(key, keyValue);
							}
							// Rows are appended, not replaced, so productDetails grows with each
							// bill-detail reply.
							productDetails.add(bdObj);
						}
						FormEditText billNo = (FormEditText)findViewById(R.id.return_no);

						FormEditText billDate = (FormEditText)findViewById(R.id.return_date);
						FormEditText buyNo = (FormEditText)findViewById(R.id.buy_no);
					
						FormEditText supplier = (FormEditText)findViewById(R.id.supplier_name);
						TextView returnAmount = (TextView)findViewById(R.id.product_amt);
						TextView other_fee = (TextView)findViewById(R.id.other_fee);
						TextView fare_rece_amt = (TextView)findViewById(R.id.fare_rece_amt);
						FormEditText rece_amt = (FormEditText)findViewById(R.id.rece_amt);
						FormEditText busi_user_name = (FormEditText)findViewById(R.id.busi_user_name);
						FormEditText create_user_name = (FormEditText)findViewById(R.id.create_user_name);
						FormEditText create_date = (FormEditText)findViewById(R.id.create_date);
						
						TextView remarkView = (TextView)findViewById(R.id.remark);
						TextView accountNameText = (TextView)findViewById(R.id.accountname);
						billNo.setValue(returnNo);
						billDate.setValue(returnDate);
						
						// An empty purchase number means the return has no linked purchase bill,
						// so placeholder text is shown.
						if(FormatUtil.isEmptyString(buyno)){
							buyNo.setValue("未关联");
						}else{
							buyNo.setValue(buyno);
						}
						
						supplier.setValue(supplierName);
						
						// The other fee is shown whatever the permission; only the return amount,
						// the fare receivable and the received amount are hidden.
						other_fee.setText(FormatUtil.formatYuanPrice(otherFeeStr));
						if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)){
							returnAmount.setText(FormatUtil.formatYuanPrice(returnAmountStr));
							fare_rece_amt.setText(FormatUtil.formatYuanPrice(fareReceAmtStr));
							rece_amt.setValue(receAmtStr);
						}else{
							returnAmount.setText(" - ");
							returnAmount.setTextColor(getResources().getColor(R.color.sales_balance_money_color));
							fare_rece_amt.setText(" - ");
							fare_rece_amt.setTextColor(getResources().getColor(R.color.sales_balance_money_color));
							// Without permission the received amount is cleared rather than
							// filled.
							rece_amt.resetValue();
						}
						busi_user_name.setValue(busiUserName);
						create_user_name.setValue(createUserName);
						create_date.setValue(createDate);
						accountNameText.setText(accountName);
						
						// Runs after productDetails has been filled above, because confirmExit
						// builds its rows from that list.
						confirmExit();
						
						remarkView.setText("备注：" + FormatUtil.orNone(remark));
					}
				} else {
					// A failed reply shows the server message in a dialog and leaves the views
					// untouched.
					String message = json.getString(ApiResult.message);
					sendCallbackMessage(message, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Called in every case, including non-ApiResult responses and a caught JSONException.
		super.handleResponse(response, resultCode);
	}


	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyreturn_detail_view);
        TitleBarView titleBarView = (TitleBarView)findViewById(R.id.title_view);
        titleBarView.setTitleText("进货退货单详细");
        titleBarView.setLeftButton(R.drawable.share_btn_bg_selector, new BuyReturnShareListener(BuyReturnDetailActivity.this), "分享");
        Intent i = getIntent();
        // Without the extra, busiId stays "" and the query is sent with an empty id.
        if(this.getIntent().hasExtra("BusiId")){
        	busiId = i.getStringExtra("BusiId");
        }
        billService = new com.obbedor.wise.seller.report.request.ReportRequests(BuyReturnDetailActivity.this);
        try {
			// The request is sent before the scroll listener and window manager are set up below.
			billService.queryBillDetail("4",busiId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        scrollView = (CustomScrollView)findViewById(R.id.scroll_root);
		// Scroll offsets are delivered to onScrolled.
		scrollView.setScrollListener(this);
		productHeader = (LinearLayout)findViewById(R.id.product_header);
		((TextView)productHeader.findViewById(R.id.title_text)).setText("退货商品");
		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		floatWidth = CommonUtils.getScreenWidth(BuyReturnDetailActivity.this);
		// Tapping the title runs the close listener.
		titleBarView.setTitleClickListener(new BuyReturnCloseListener(BuyReturnDetailActivity.this));
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
	    	// The overlay is its own window under windowManager, so it is removed here before back
	    	// navigation; the super result is still returned, so back proceeds normally.
	    	if(floatingView != null){
	    		windowManager.removeView(floatingView);
				floatingView = null;
	    	}
	    }
		return super.onKeyDown(keyCode, event);
	}
	 @Override
		public void onPause()
		{
			
			if (floatingView != null) {
				// The overlay is removed because this screen is leaving the foreground, and the
				// flag records that it should come back.
				popupPendingRestore = true;
				if(floatingView!=null){
					windowManager.removeView(floatingView);
		    		floatingView = null;
				}
				
			}
			super.onPause();
		}

		@Override
		protected void onRestart()
		{
			// onRestart runs only after the activity was stopped; if it was only paused, the
			// overlay returns on the next scroll that reaches headerTop.
			if (popupPendingRestore) {
				popupPendingRestore = false;
				// floatingView is null after onPause, so openNextScreen inflates a new view and
				// adds it with the current measurements.
				openNextScreen();
			}
			super.onRestart();
		}
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
		    super.onWindowFocusChanged(hasFocus);
		    if(hasFocus) {
		    	// View sizes and positions are only known after layout, so they are read once the
		    	// window has focus; until then they stay 0.
		    	floatHeight = productHeader.getHeight();
		    	headerTop= productHeader.getTop();
		    	floatY = scrollView.getTop();
		    }
		}
}
