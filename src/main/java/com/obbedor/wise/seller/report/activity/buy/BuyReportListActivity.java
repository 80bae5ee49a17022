/*
 * Lists purchase data in two pager tabs, products and suppliers, for the filter and range sent by
 * the buy report screen. reportType ("1" products, anything else suppliers) picks the key list,
 * the adapter's data list, the empty view and the array taken from the reply. onLoadData reads the
 * filter from the intent each time and calls queryProductBuyList with the current tab's page
 * index. handleResponse copies ProductList or SupplierList into the reply's data slot and passes
 * it to the base class's fillData. A row click opens product or supplier statistics and forwards
 * the filter; currentTab, tabViews, data0/data1 and the pull-down views come from
 * BaseTabListActivity.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.activity.TabPagerAdapter;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.ProductAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyReportListActivity extends BaseTabListActivity implements View.OnClickListener{
	
	TitleBarView titleBar;
	/**
	 * Underline markers for the two tabs; onClick shows one and hides the other.
	 */
	ImageView allTabIcon,supplierTabIcon;
	private ViewPager pager;
	
	/**
	 * Sent with every list query, empty by default.
	 */
	String keyword = "";
	/**
	 * Every check compares with "1", so any other value behaves as the supplier tab.
	 */
	String reportType = "1"; //1:商品，2:供应商
	private ReportRequests reportLoader = null;
	
	/**
	 * reloadData clears the current tab, then reloads it.
	 */
	static void refreshTab(BuyReportListActivity activity) {
		activity.reloadData();
	}
	
	public final void setPageIndex(int pageIndex){
		// Only updates the inherited currentTab; the pager is not moved.
		this.currentTab = pageIndex;
	}
	
	/**
	 * Makes the tab current and wires its list, which openNextScreen does for the current tab only.
	 */
	final void selectTab(int tab){
		setPageIndex(tab);
		openNextScreen();
	}
	
	@Override
	public final void handleResponse(Object response,ResultCode rc){
		try{
			if (response instanceof ApiResult) {
				final ApiResult res = (ApiResult) response;
				if (res.getJson().getBoolean(ApiResult.isSuccess)) {
					
					// The reply carries both lists under Data; the one for the current reportType
					// is copied into ApiResult.data so fillData reads it under the common key.
					if ("ACT_queryBuyReportListData".equals(res.getContent())) {
						JSONObject dataJson = res.getJson().getJSONObject(
								"Data");
						if("1".equals(reportType)){
							JSONArray json = dataJson.getJSONArray("ProductList");
							res.getJson().put(ApiResult.data, json);
						}else{
							JSONArray json = dataJson.getJSONArray("SupplierList");
							res.getJson().put(ApiResult.data, json);
						}
						
						fillData(res,"");
					}
				}else{
					// A failed reply shows its message in a dialog instead of filling the list.
					String message = res.getJson().getString(ApiResult.message);
					sendCallbackMessage(message, ResultCode.SHOW_DIALOG);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		super.handleResponse(response, rc);
	}
	
	@Override
	public final void showEmpty(boolean on)
	{
		// Only the current type's pair is toggled; the other tab's list and empty view keep their
		// state.
		if ( on )
		{
			if("1".equals(reportType)){
				pullDownView0.setVisibility(View.GONE);
				emptyView0.setVisibility(View.VISIBLE);
			}else{
				pullDownView1.setVisibility(View.GONE);
				emptyView1.setVisibility(View.VISIBLE);
			}
		} else {
			if("1".equals(reportType)){
				pullDownView0.setVisibility(View.VISIBLE);
				emptyView0.setVisibility(View.GONE);
			}else{
				pullDownView1.setVisibility(View.VISIBLE);
				emptyView1.setVisibility(View.GONE);
			}
			
		}
	}
	
	@Override
	public final void confirmExit(){
		// Builds the pager: both pages are inflated from the same layout, page 0 for products and
		// page 1 for suppliers. Each call adds two more views to tabViews.
		currentTab = 0;
    	pager = (ViewPager) findViewById(R.id.menu_tabcontent);
    	
    	LayoutInflater inflater = getLayoutInflater();
    	tabViews.add(inflater.inflate(R.layout.include_tab1_pulldown_list_layout,null));
    	tabViews.add(inflater.inflate(R.layout.include_tab1_pulldown_list_layout,null));
    	
    	pager.setAdapter(new TabPagerAdapter(this,tabViews));
    	pager.setCurrentItem(currentTab);
    	
    	pager.setOnPageChangeListener(new BuyReportListPageListener(this));
	}


	@Override
	public final int getLayoutId() {
		return R.layout.include_tab_pulldown_list_layout;
	}
	
	@Override
	public final void onLoadData() {
		// Every filter is read from the intent on each load. The buy report screen sends empty
		// dates whenever its range mode is not "0".
		String startDate = DataUtils.getIntentString(this.getIntent(),
				"StartDate");
		String endDate = DataUtils.getIntentString(this.getIntent(),
				"EndDate");
		String contactId = DataUtils.getIntentString(this.getIntent(),
				"ContactId");
		String sobId = DataUtils.getIntentString(this.getIntent(),
				"SOBId");
		String isAll = DataUtils.getIntentString(this.getIntent(),
				"IsAll");
		
		try {
			if("1".equals(reportType)){
				// Each tab pages on its own index (pageIndex0 or pageIndex1), with
				// AppConfig.pageSize rows per page and reportType telling the server which list to
				// build.
				reportLoader.queryProductBuyList(sobId,contactId,isAll,startDate,endDate,keyword,pageIndex0,AppConfig.pageSize,reportType);
			}else{
				reportLoader.queryProductBuyList(sobId,contactId,isAll,startDate,endDate,keyword,pageIndex1,AppConfig.pageSize,reportType);
			}
			
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		super.onLoadData();
	}
	
	@Override
	public final ArrayAdapter createAdapter(){
		// Product rows are bound to data0 and supplier rows to data1, matching the array that
		// handleResponse puts into the reply.
		return "1".equals(reportType)?new ProductAdapter(this, data0,reportType):new ProductAdapter(this, data1,reportType);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// No result is handled here; everything goes to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen opens on the product tab, with its underline visible.
		allTabIcon =(ImageView) findViewById(R.id.product_bottom_line);
		supplierTabIcon = (ImageView) findViewById(R.id.supplier_bottom_line);
		allTabIcon.setVisibility(View.VISIBLE);
		supplierTabIcon.setVisibility(View.INVISIBLE);
		currentTab = 0;
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		
		String duration = DataUtils.getIntentString(this.getIntent(), "Duration");
		
		// The title is the duration text from the report screen followed by a fixed suffix.
		titleBar.setTitleText(duration+"进货");
		titleBar.setLeftButton(R.drawable.btn_back, new BuyReportListSearchListener(this), "搜索");
		
		Button productBtn = (Button) findViewById(R.id.product_btn);
		productBtn.setOnClickListener(this);
		Button supplier = (Button) findViewById(R.id.supplier_btn);
		supplier.setOnClickListener(this);
		
		reportLoader = new ReportRequests(BuyReportListActivity.this);
		
		// reportLoader is created just above because the first load needs it.
		onLoadData();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.product_btn:
			currentTab = 0;
			// reportType is changed before the pager moves, so code that reads it during or after
			// the page switch sees the new tab.
			reportType = "1";
			allTabIcon.setVisibility(View.VISIBLE);
			supplierTabIcon.setVisibility(View.INVISIBLE);

			currentTab = 0;
			pager.setCurrentItem(currentTab);
			break;
		case R.id.supplier_btn: //供应商
			currentTab = 1;
			reportType = "2";
			allTabIcon.setVisibility(View.INVISIBLE);
			supplierTabIcon.setVisibility(View.VISIBLE);
			currentTab = 1;

			pager.setCurrentItem(currentTab);
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Any exception inside is caught and ignored, so a failing row lookup opens nothing and
		// leaves the screen as it was.
		try{
			if (currentTab == 0) {
				// While the current tab's pull-down header has a positive height, resumeFlag is
				// set and the click does not open a screen.
				if(pullDownView0.headerParams.height>0){
					resumeFlag = true;
				}
			} else if (1 == currentTab) {
				if(pullDownView1.headerParams.height>0){
					resumeFlag = true;
				}
			} else if (2 == currentTab) {
				if(pullDownView2.headerParams.height>0){
					resumeFlag = true;
				}
			}
			
			if (!resumeFlag) {
				Intent i = new Intent();
				String contactId;
				if("1".equals(reportType)){
					String productName = DataUtils.getMapString((Map) data0.get(pos),ProductAdapter.productNameKey);
					String buyCount = FormatUtil.formatStockQuantity(DataUtils.getMapString((Map) data0.get(pos),ProductAdapter.buyCountKey));
					String buyAmt = DataUtils.getMapString((Map) data0.get(pos),ProductAdapter.buyAmountKey);
					String buyAverageAmt = DataUtils.getMapString((Map) data0.get(pos),ProductAdapter.buyAverageAmountKey);
					String returnCount = FormatUtil.formatStockQuantity(FormatUtil.formatStockQuantity(DataUtils.getMapString((Map) data0.get(pos),ProductAdapter.returnCountKey)));
					String returnAmt = DataUtils.getMapString((Map) data0.get(pos),ProductAdapter.returnAmountKey);
					String barcode = DataUtils.getMapString((Map) data0.get(pos),ProductAdapter.barcodeKey);
					String productImg = DataUtils.getMapString((Map) data0.get(pos),ProductAdapter.productImageKey);
					String unitName = DataUtils.getMapString((Map) data0.get(pos),ProductAdapter.unitNameKey);
					String productId = DataUtils.getMapString((Map) data0.get(pos),ProductAdapter.productIdKey);
					
					// A product row keeps the store contact id from this screen's intent, while a
					// supplier row below takes the contact id from the row itself.
					contactId = DataUtils.getIntentString(
							this.getIntent(),
							"ContactId");
					
					i.putExtra("ProductId", productId);
					i.putExtra("UnitName", unitName);
					i.putExtra("ProductName", productName);
					i.putExtra("BuyCount", buyCount);
					i.putExtra("BuyAmt", buyAmt);
					i.putExtra("BuyAverageAmt", buyAverageAmt);
					i.putExtra("ReturnCount", returnCount);
					i.putExtra("ReturnAmt", returnAmt);
					i.putExtra("Barcode", barcode);
					i.putExtra("ProductImg", productImg);
					
					i.setAction(ActivityActions.buyProductStatisticsAction);
				}else{
					String supplierName = DataUtils.getMapString((Map) data1.get(pos),ProductAdapter.supplierNameKey);
					String supplierId = DataUtils.getMapString((Map) data1.get(pos),ProductAdapter.supplierIdKey);
					String buyCount = FormatUtil.formatStockQuantity(DataUtils.getMapString((Map) data1.get(pos),ProductAdapter.buyCountKey));
					String buyAmt = DataUtils.getMapString((Map) data1.get(pos),ProductAdapter.buyAmountKey);
					String returnAmt = DataUtils.getMapString((Map) data1.get(pos),ProductAdapter.returnAmountKey);
					String unitName = DataUtils.getMapString((Map) data1.get(pos),ProductAdapter.unitNameKey);
					contactId = DataUtils.getMapString((Map) data1.get(pos),ProductAdapter.contactIdKey);
					
					i.putExtra("UnitName", unitName);
					i.putExtra("SupplierName", supplierName);
					i.putExtra("BuyCount", buyCount);
					i.putExtra("BuyAmt", buyAmt);
					i.putExtra("ReturnAmt", returnAmt);
					i.putExtra("SupplierId", supplierId);
					
					i.setAction(ActivityActions.buySupplierStatisticsAction);
				}

				// Range, duration, isAll and SOBId are forwarded unchanged from this screen's
				// intent to both statistics screens.
				String startDate = DataUtils.getIntentString(
						this.getIntent(),
						"StartDate");
				String endDate = DataUtils.getIntentString(
						this.getIntent(),
						"EndDate");
				String duration = DataUtils.getIntentString(
						this.getIntent(),
						"Duration");
				String isAll = DataUtils.getIntentString(
						this.getIntent(),
						"IsAll");
				
				i.putExtra("StartDate", startDate);
				i.putExtra("IsAll", isAll);
				i.putExtra("EndDate", endDate);
				i.putExtra("ContactId", contactId);
				i.putExtra("SOBId", DataUtils.getIntentString(this.getIntent(), "SOBId"));
				i.putExtra("Duration", duration);
				
				startActivity(i);
				}

		}catch(Exception e){}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// Back first leaves search mode and consumes the key; outside search mode it goes to
			// the base class.
			if(titleBar.isSearchMode()){
				titleBar.exitSearchMode();
			}else {
				return super.onKeyDown(keyCode, event);
			}
        }else{
        	return super.onKeyDown(keyCode, event);
        }
		return true;
	}

	@Override
	public final void initTabs() {
		// Clearing first means repeated calls do not add duplicate keys. These keys name the row
		// fields that onItemClick later reads through ProductAdapter.
		if("1".equals(reportType)){
			keys0.clear();
			keys0.add(ProductAdapter.buyAmountKey);
			keys0.add(ProductAdapter.buyCountKey);
			keys0.add(ProductAdapter.productIdKey);
			keys0.add(ProductAdapter.productNameKey);
			keys0.add(ProductAdapter.unitNameKey);
			keys0.add(ProductAdapter.barcodeKey);
			keys0.add(ProductAdapter.buyAverageAmountKey);
			keys0.add(ProductAdapter.returnCountKey);
			keys0.add(ProductAdapter.returnAmountKey);
			keys0.add(ProductAdapter.productImageKey);
			keys0.add(ProductAdapter.productStateKey);
		}else{
			keys1.clear();
			keys1.add(ProductAdapter.buyAmountKey);
			keys1.add(ProductAdapter.buyCountKey);
			keys1.add(ProductAdapter.supplierIdKey);
			keys1.add(ProductAdapter.supplierNameKey);
			keys1.add(ProductAdapter.unitNameKey);
			keys1.add(ProductAdapter.returnAmountKey);
			keys1.add(ProductAdapter.contactIdKey);
			keys1.add(ProductAdapter.supplierStateKey);
		}
	}
}
