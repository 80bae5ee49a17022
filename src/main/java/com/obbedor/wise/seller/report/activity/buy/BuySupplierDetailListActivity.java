/*
 * Lists one supplier's purchase and return bills for the period passed in by
 * BuySupplierStatisticsActivity. onCreate creates the request helper, triggers a load and fills
 * the header from intent extras. onLoadData sends the query with those extras, the page number and
 * searchText, and handleResponse unwraps the returned bill list into the list data. Tapping a row
 * opens a buy or return detail screen, and BuySupplierDetailSearchListener sets searchText from
 * the title bar.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.PurchaseItemAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import org.json.JSONArray;
import org.json.JSONException;

// 供应商进货详情
public class BuySupplierDetailListActivity extends BaseListActivity implements View.OnClickListener{
	/**
	 * Stays null until onCreate assigns it, and onLoadData dereferences it, so onCreate creates it
	 * before its first load.
	 */
	ReportRequests reportService = null;
	TitleBarView titleBar = null;
	/**
	 * Starts empty and is sent as the first query argument; BuySupplierDetailSearchListener
	 * overwrites it with the text from the search box.
	 */
	String searchText = "";

	@Override
	public final void handleResponse(Object msg,ResultCode resultCode){
		try {
			if(msg instanceof ApiResult){
				ApiResult result = (ApiResult)msg;
				if(result.getJson().getBoolean(ApiResult.isSuccess)){
					// Only a response whose content equals this exact tag string is handled; any
					// other successful response is ignored.
					if(" ACT_ProductBuyDetailReport".equals(result.getContent())){
						JSONArray productBuyArray = result.getJson().getJSONObject(ApiResult.data).getJSONArray("BillList");
						// The data object is replaced by its BillList array, so appendListData
						// receives a plain array under the data key.
						result.getJson().put(ApiResult.data, productBuyArray);
						appendListData(result,PurchaseItemAdapter.buyDateKey);
					}
				}else{
					// A failed call shows the server message as a dialog and leaves the list
					// unchanged.
					sendCallbackMessage(result.getJson().getString(
							ApiResult.message), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void showEmptyView(boolean show){
		if(show){
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}
	}
	@Override
	public final void confirmExit(){
		super.confirmExit();
	}
	@Override
	public final int openNextScreen() {
		return R.layout.supplier_buy_detail;
	}

	@Override
	public final void onLoadData(){
		// These extras are the ones BuySupplierStatisticsActivity forwards, and the contact id
		// arrives under the key ContactId.
		String startDate = DataUtils.getIntentString(getIntent(), "StartDate");
		String endDate = DataUtils.getIntentString(getIntent(), "EndDate");
		String supId = DataUtils.getIntentString(getIntent(), "SupplierId");
		String contractId = DataUtils.getIntentString(getIntent(), "ContactId");
		String SOBId = DataUtils.getIntentString(getIntent(), "SOBId");
		String allSob = DataUtils.getIntentString(getIntent(), "IsAll");

		try {
			// Each call passes pageNo and AppConfig.pageSize, so it fetches one page. A
			// JSONException here skips only the send, and super.onLoadData still runs.
			reportService.queryProductBuyDetail(searchText,"2","",supId, pageNo,AppConfig.pageSize,startDate,endDate,allSob,contractId,SOBId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onLoadData();
	}
	@Override
	public final ArrayAdapter createAdapter() {
		return new PurchaseItemAdapter(this, dataList);
	}

	@Override
	public final void initViews() {

		// The list includes businessTypeKey and buyIdKey, which onItemClick later reads from each
		// row.
		fieldNames.add(PurchaseItemAdapter.writebackKey);
		fieldNames.add(PurchaseItemAdapter.businessTypeKey);
		fieldNames.add(PurchaseItemAdapter.productNameKey);
		fieldNames.add(PurchaseItemAdapter.buyAmountKey);
		fieldNames.add(PurchaseItemAdapter.buyDateKey);
		fieldNames.add(PurchaseItemAdapter.buyIdKey);
		fieldNames.add(PurchaseItemAdapter.buyNoKey);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = (TitleBarView)findViewById(R.id.titlebar);
		titleBar.setTitleText("供应商进货详细");
		titleBar.setLeftButton(R.drawable.title_search, new BuySupplierDetailSearchListener(this), "搜索");

		reportService = new ReportRequests(this);
		onLoadData();
		String suppName = DataUtils.getIntentString(getIntent(), "SupplierName");
		String duration = DataUtils.getIntentString(getIntent(), "Duration");
		TextView custNameTxt = (TextView)findViewById(R.id.customer_name);
		TextView durationTxt = (TextView)findViewById(R.id.duration);
		custNameTxt.setText(suppName);
		durationTxt.setText(duration);
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean state;
		// an open pull-down header blocks item clicks
		if (pullDownView.headerParams.height > 0) {
			state = true;
			resumeFlag = true;
		} else {
			state = resumeFlag;
		}
		// Once the header is seen open, resumeFlag stays set and this method never clears it.
		// Clicks stay blocked until it is reset.
		if (!state) {
			// Positions at or past dataList.size() do nothing, so with 10 rows a click at position
			// 10 opens no screen.
			if(position<dataList.size()){
				String businessType  = DataUtils.getMapString(dataList.get(position), PurchaseItemAdapter.businessTypeKey);
				String buyId = DataUtils.getMapString(dataList.get(position), PurchaseItemAdapter.buyIdKey);
				Intent intent = new Intent();
				intent.putExtra("BusiId",buyId);
				// A businessType of "0" opens the buy detail screen; any other value opens the
				// return detail screen, and both receive the bill id as BusiId.
				if("0".equals(businessType))
					intent.setAction(ActivityActions.buyDetailAction);
				else
					intent.setAction(ActivityActions.buyReturnDetailAction);
				startActivity(intent);
			}
		}
	}

	/**
	 * Uses the same pull-down check as onItemClick. It returns false only when clicks are not
	 * blocked and the position lies past the data rows; long clicks on data rows, and any blocked
	 * long click, are consumed with no further action.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean state;
		if (pullDownView.headerParams.height > 0) {
			resumeFlag = true;
			state = true;
		} else {
			state = resumeFlag;
		}
		if (!state) {
			if(position<dataList.size()){
				return true;
			}else{
				return false;
			}
		}
		return true;
	}

	/**
	 * Back first closes an open search box and consumes the key; otherwise the default back
	 * handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(titleBar.isSearchMode()){
				titleBar.exitSearchMode();
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
