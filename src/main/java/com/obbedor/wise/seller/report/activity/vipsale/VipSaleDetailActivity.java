/*
 * Lists the sale and return bills of one client for the period and store chosen upstream, all
 * received as intent extras. onCreate fills the header from those extras, creates the
 * ReportRequests service and calls onLoadData, which sends the same extras with the current
 * searchKey and pageNo on every request. handleResponse moves the returned bill array into
 * ApiResult.data and appends it to the list. A tap opens the sale or return detail of that bill,
 * and the back key leaves search mode first.
 */
package com.obbedor.wise.seller.report.activity.vipsale;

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
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.ProductSaleAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 会员销售报表-销售详细Activity
 *
 */
public class VipSaleDetailActivity extends BaseListActivity implements View.OnClickListener{

	/**
	 * Only a successful ApiResult whose content is ACT_ClientSaleDetailReport is listed; an
	 * unsuccessful one shows its message in a dialog, and any other object is ignored. A
	 * JSONException, such as a missing Data or BilltList key, is only printed, so nothing is
	 * appended.
	 */
	@Override
	public void handleResponse(Object obj, ResultCode rc) {

		try{
			if(obj instanceof ApiResult){
				ApiResult result=(ApiResult)obj;
				if(result.getJson().getBoolean(ApiResult.isSuccess)){
					if("ACT_ClientSaleDetailReport".equals(result.getContent())){
						// The bills arrive under Data.BilltList. They are copied to the
						// ApiResult.data key before appendListData is called with
						// ProductSaleAdapter.businessDateKey (the day each bill is grouped under).
						JSONArray dataList = result.getJson().getJSONObject("Data").getJSONArray("BilltList");
						result.getJson().put(ApiResult.data,dataList);
						appendListData(result, ProductSaleAdapter.businessDateKey);
					}
				}else{
					sendCallbackMessage(result.getJson().getString(ApiResult.message),
							ResultCode.SHOW_DIALOG);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /*
     * 无数据时隐藏列表、显示空视图
     */
	@Override
	public void showEmptyView(boolean isEmptyView) {
		if(isEmptyView)
		{
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
        }else{
        	pullDownView.setVisibility(View.VISIBLE);
    		emptyImage.setVisibility(View.GONE);
        }
	}
	
    /*
     * 刷新数据
     */
	@Override
	public void confirmExit() {
		super.confirmExit();
	}
	
    /*
     * 返回页面布局
     */
	@Override
	public int openNextScreen() {
		return R.layout.vipsaledetail_list;
	}
	
	/*
	 * 加载数据
	 */
	@Override
	public void onLoadData() {
		// Each filter is re-read from the intent on every load, so paging and search keep the same
		// client, dates, store and IsAll; only searchKey and pageNo vary.
		String clientId = DataUtils.getIntentString(getIntent(),"ClientId");
		String startDate=DataUtils.getIntentString(getIntent(),"StartDate");
        String endDate=DataUtils.getIntentString(getIntent(),"EndDate");
		String contactId=DataUtils.getIntentString(getIntent(), "ContactId");
		String sobId=DataUtils.getIntentString(getIntent(), "SOBId");
		String isAll = DataUtils.getIntentString(getIntent(), "IsAll");
		try {
			// A JSONException while building the request is printed, and super.onLoadData still
			// runs.
			reportService.queryClientSaleDetail(clientId,startDate,endDate,searchKey,pageNo, AppConfig.pageSize,contactId,sobId,isAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onLoadData();
	}

	/*
	 * listview的adapter
	 */
	@Override
	public ArrayAdapter createAdapter() {
		return new ProductSaleAdapter(this, dataList);
	}

	/*
	 * 初始化列表项的key
	 */
	@Override
	public void initViews() {
		// businessIdKey and businessTypeKey in this list are the two values onItemClick reads from
		// a row.
		fieldNames.add(ProductSaleAdapter.businessIdKey);
		fieldNames.add(ProductSaleAdapter.businessNoKey);
		fieldNames.add(ProductSaleAdapter.businessTypeKey);
		fieldNames.add(ProductSaleAdapter.businessDateKey);
		fieldNames.add(ProductSaleAdapter.productNameKey);
		fieldNames.add(ProductSaleAdapter.contactNameKey);
		fieldNames.add(ProductSaleAdapter.saleAmountKey);
		fieldNames.add(ProductSaleAdapter.saleGrossProfitKey);
		fieldNames.add(ProductSaleAdapter.writebackKey);
		fieldNames.add(ProductSaleAdapter.discountAmountKey);
	}
	
	ReportRequests reportService=null;
	TitleBarView titleBar=null;
	/**
	 * Empty until the search button stores the title bar text.
	 */
	String searchKey="";
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
		}
	}
	/*
	 * 页面初始化，onCreate时被调用
	 * @see com.obbedor.app.core.activity.BaseListActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        titleBar=(TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitleText("会员销售详细");
        titleBar.setLeftButton(R.drawable.search_selector, new DetailSearchClickListener(this), "搜索");
		
        String clientCode = DataUtils.getIntentString(getIntent(),"ClientCode");
        String clientName = DataUtils.getIntentString(getIntent(),"ClientName");
        String duration = DataUtils.getIntentString(getIntent(),"Duration");

		TextView clientCodeView = (TextView) findViewById(R.id.client_code);
		TextView clientNameView = (TextView) findViewById(R.id.client_name);
		TextView durationView = (TextView) findViewById(R.id.report_duration);
		
		clientCodeView.setText(clientCode);
		clientNameView.setText(clientName);
		durationView.setText(duration);

		String contactName = DataUtils.getIntentString(getIntent(),"ContactName");
		TextView contactNameView = (TextView)findViewById(R.id.contact_name);
		// The store name shows only for a root user of corp type two; for anyone else the panel
		// stays hidden even when ContactName was passed.
		if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()){
			findViewById(R.id.contact_name_panel).setVisibility(View.VISIBLE);
			contactNameView.setText(contactName);
		}else{
			findViewById(R.id.contact_name_panel).setVisibility(View.GONE);
		}

		// The service has to exist before this first onLoadData call uses it.
		reportService=new ReportRequests(this);
		onLoadData();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		 // While the pull-down header is open (height above 0), resumeFlag is set and the press is
		 // consumed. Otherwise false, letting the list handle it, comes back only for a position
		 // past the last row with resumeFlag clear; every other long press is consumed.
		 if(pullDownView.headerParams.height > 0){
			 resumeFlag = true;
				return true;
		 }
		
		// 超出数据范围的项不处理
		if (!resumeFlag && arg2 >= dataList.size()) {
			return false;
		}  

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		 // A tap while the pull-down header is open only sets resumeFlag; a tap while resumeFlag
		 // is set, or past the last row, does nothing.
		 if(pullDownView.headerParams.height > 0){
			 resumeFlag = true;
			return;
		 }
			
		// 超出数据范围的项不处理
		 if (resumeFlag || arg2 >= dataList.size())
			return;
		 
		String billType = DataUtils.getMapString(dataList.get(arg2), ProductSaleAdapter.businessTypeKey);
		String busiId = DataUtils.getMapString(dataList.get(arg2), ProductSaleAdapter.businessIdKey);

		Intent intent = new Intent();
		intent.putExtra("BusiId", busiId);

		// Type "0" opens the sale bill detail; any other value, empty included, opens the sale
		// return detail. Either way the bill id is the only extra, as BusiId.
		if ("0".equals(billType)) {
			intent.setAction(ActivityActions.saleDetailAction);
			startActivity(intent);
		} else {
			intent.setAction(ActivityActions.saleReturnDetailAction);
			startActivity(intent);
		} 
		
	}
	/*
	 * 返回键：处于搜索状态时先退出搜索
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed when it closes search mode; only a back press outside search mode
		// reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean search = false;
			if (titleBar.isSearchMode()) {
				titleBar.exitSearchMode();
				search = true;
			}
			if (search)
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
