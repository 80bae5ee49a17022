/*
 * Lists one product's purchase and return records for the period, shop filter and search text,
 * under a header showing the product's name, barcode, period and image. onCreate creates
 * ReportRequests and then calls onLoadData, which reads the filter extras and queries the current
 * page. handleResponse takes a successful matching response, swaps its data for the BillList array
 * and appends it through the base list keyed by buyDateKey; a failed response shows the server
 * message in a dialog. Tapping a row opens either the buy detail or the buy return detail screen,
 * depending on the row's business type.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.BuyRecordAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商品进货明细
 */
public class BuyProductDetailListActivity extends BaseListActivity implements View.OnClickListener,ImageCallback {
	ReportRequests detailRequest = null;
	String productId = "";
	String searchText = "";
	TitleBarView titleBar = null;
	
	@Override
	public void onImageLoaded(ImageView imageView, Drawable drawable) {
        // A null drawable means no image could be loaded, so the default product picture is used
        // instead.
        if (drawable != null) {
        	imageView.setImageDrawable(drawable);
        }else{
        	imageView.setImageResource(R.drawable.product_default_img);
        }
	}
	
	@Override
	public void handleResponse(Object data,ResultCode code){
		try {
		// Results that are not ApiResult are ignored.
		if (data instanceof ApiResult){
			ApiResult apiResult = (ApiResult) data;
			if (apiResult.getJson().getBoolean(ApiResult.isSuccess)) {
				// A successful response is appended only when its content equals this literal
				// exactly; any other successful content is ignored.
				if(" ACT_ProductBuyDetailReport".equals(apiResult.getContent())){
					JSONArray ja = apiResult.getJson().getJSONObject(ApiResult.data).getJSONArray("BillList");
            		// The data object is replaced by its BillList array before the result goes to
            		// appendListData.
            		apiResult.getJson().put(ApiResult.data, ja);
                    appendListData(apiResult,BuyRecordAdapter.buyDateKey);
                }
			} else {
				sendCallbackMessage(apiResult.getJson().getString(
						ApiResult.message), ResultCode.SHOW_DIALOG);
			}
		} 
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void showEmptyView(boolean isEmpty) {
        // An empty result hides the pull-down list and shows the empty image, and a non-empty one
        // does the reverse.
        if(isEmpty) {
        	pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
        } else {
        	pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
        }
	}
	
	@Override
	public void confirmExit() {
		super.confirmExit();
	}
	
	@Override
	public int openNextScreen() {
		return R.layout.list_no_header;
	}
	
	@Override
	public void onLoadData() {
		String startDate = DataUtils.getIntentString(getIntent(),"StartDate");
		String endDate = DataUtils.getIntentString(getIntent(),"EndDate");
		String barNo = DataUtils.getIntentString(getIntent(),"Barcode");
		String contactId = DataUtils.getIntentString(getIntent(),"ContactId");
		String isAll = DataUtils.getIntentString(getIntent(),"IsAll");
		String sobid=  DataUtils.getIntentString(getIntent(),"SOBId");
		try {
			detailRequest.queryProductBuyDetail(searchText,"1",
					barNo,"",pageNo,
					AppConfig.pageSize,startDate,
					endDate,isAll,contactId,sobid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onLoadData();
	}
	
	@Override
	public ArrayAdapter createAdapter() {		
		return new BuyRecordAdapter(this,dataList);
	}
	
	@Override
	public void initViews() {
	    fieldNames.add(BuyRecordAdapter.writebackKey);
	    fieldNames.add(BuyRecordAdapter.businessTypeKey);
		fieldNames.add(BuyRecordAdapter.buyAmountKey);
		fieldNames.add(BuyRecordAdapter.buyCountKey);
		fieldNames.add(BuyRecordAdapter.buyDateKey);
		fieldNames.add(BuyRecordAdapter.buyIdKey);
		fieldNames.add(BuyRecordAdapter.buyNoKey);
		fieldNames.add(BuyRecordAdapter.unitNameKey);
		fieldNames.add(BuyRecordAdapter.supplierNameKey);
		fieldNames.add(BuyRecordAdapter.unitNameKey);
		fieldNames.add(BuyRecordAdapter.contactNameKey);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleBar = (TitleBarView)findViewById(R.id.top_title);
		titleBar.setTitleText("商品进货详细");
		titleBar.setLeftButton(R.drawable.title_search_btn, 
				new BuyProductDetailSearchListener(this), "搜索");		
		
		// This must be created before the onLoadData call below, which uses it.
		detailRequest = new ReportRequests(this);

		// The first page is requested before the header views are filled.
		onLoadData();

		// 获取传过来的值
		String ProductName = DataUtils.getIntentString(getIntent(),"ProductName");
		String Barcode = DataUtils.getIntentString(getIntent(),"Barcode");
		String Duration = DataUtils.getIntentString(getIntent(),"Duration");
		String ProductImg = DataUtils.getIntentString(getIntent(),"ProductImg");
		
		TextView tv_product_title = (TextView) findViewById(R.id.tv_product_title);
		TextView tv_barcode = (TextView) findViewById(R.id.tv_barcode);
		TextView tv_duration = (TextView) findViewById(R.id.tv_duration);
        ImageView image = (ImageView) findViewById(R.id.iv_profile);

		tv_product_title.setText(ProductName);
		tv_barcode.setText(Barcode);
		tv_duration.setText(Duration);
		Drawable cachedImage = null;
		final AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
    	// An image is requested only when a URL is present. A cached drawable is shown at once;
    	// otherwise onImageLoaded sets the image or the default picture later.
    	if(FormatUtil.hasValue(ProductImg))
    	{
    		cachedImage = asyncImageLoader.loadDrawableAsync(image, ProductImg, this);
	        if (cachedImage != null) {
	        	image.setImageDrawable(cachedImage);
	        } 
    	}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// In search mode, Back leaves search and keeps the activity open.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(titleBar.isSearchMode())
			{
				titleBar.exitSearchMode();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// An expanded pull-down header (height above 0) sets resumeFlag. The tap is ignored
		// whenever resumeFlag is set, and also for positions at or past the end of dataList.
		boolean touchMoving = false;
		if(pullDownView.headerParams.height > 0){
    		touchMoving = resumeFlag = true;
    	}
		
		touchMoving = resumeFlag;
		if(touchMoving || arg2 >= dataList.size())
			return;
		
		@SuppressWarnings("unchecked")
		String busiId = DataUtils.getMapString((Map<String,Object>)dataList.get(arg2), BuyRecordAdapter.buyIdKey);
		@SuppressWarnings("unchecked")
		String type = DataUtils.getMapString((Map<String,Object>)dataList.get(arg2), BuyRecordAdapter.businessTypeKey);
		
		Intent listIntent = new Intent();
		listIntent.putExtra("BusiId", busiId);
		// Business type "0" opens the buy detail; any other value, including empty, opens the buy
		// return detail.
		if("0".equals(type))
			listIntent.setAction(ActivityActions.buyDetailAction);
		else {
			listIntent.setAction(ActivityActions.buyReturnDetailAction);
		}
		
		startActivity(listIntent);
	}

	/**
	 * Returns false only for a position past the end of the data while not moving; otherwise it
	 * returns true and does nothing else.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		boolean touchMoving = false;
		if(pullDownView.headerParams.height > 0){
    		touchMoving = resumeFlag = true;
    	}
		
		touchMoving = resumeFlag;
		if(!touchMoving && arg2 >= dataList.size())
			return false;
		
		return true;
	}
	
}
