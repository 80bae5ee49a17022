/*
 * Search version of the stock report. It takes class, store, dates, the all-time flag and the
 * period label from the launching intent, and lets the user add a typed or scanned keyword.
 * onCreate wires the title buttons, the search box listeners and the scan button, then calls
 * onLoadData; handleResponse fills the total and rows the same way as the report screen. Class and
 * scan results in onActivityResult update classId or keyword and call confirmExit. Back closes an
 * open date popup, otherwise it finishes with a slide animation.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.StockStateAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 库存报表
 *
 */
public class StockStateSearchActivity extends BaseListActivity implements
		View.OnClickListener {
	
	public static int REQUEST_SCAN = 3;
	public static int REQUEST_CLASS = 2;
	/**
	 * Static and shared by every instance of this class. Each onCreate sets it from the IsAllTime
	 * extra, defaulting to "1"; "0" makes queries send the calendar range.
	 */
	public static String isAllTime = "1";
	
	ReportRequests stockStateBiz = null;
	DateRangePopupWindow popupWindow = null;
	
	String isShowStop = "0";
	
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	
	String classId = "";
	
	/**
	 * Sent as the query keyword. onActivityResult sets it from a scan result.
	 */
	String keyword = "";
	EditText searchEditText = null;
	private String searchType = "1";
	
	String contactId = "";
    String sobId = "";
    
    private String contactName = "全部门店";
	
	static View.OnClickListener createFilterItemListener(StockStateSearchActivity activity, int index) {
		return new SearchDateRangeListener(activity, index);
	}
	
	@Override
	public final void handleResponse(Object response, ResultCode resultCode) {
		try {
			if (response instanceof ApiResult) {
				ApiResult ret = (ApiResult) response;
				if (ret.getJson().getBoolean(ApiResult.isSuccess)) {

					if ("ACT_queryStockStateData".equals(ret.getContent())) {
						// offlineMode is cleared whenever a successful stock response arrives.
						offlineMode = false;
						
						JSONObject jo = ret.getJson().getJSONObject(
								"Data");
						// Same permission rule as the report screen: "-" without StockAmount, and
						// a formatted "0" when Data is missing.
						if(DataUtils.hasFunctionPermission(DataUtils.StockAmount)){
						if(jo!=null){
									FormEditText tx = (FormEditText) findViewById(R.id.AmtTotal);
									String totalAmt = DataUtils.getJsonString(jo, "TotalAmt");
									tx.setValue(FormatUtil.formatYuanPrice(totalAmt));
								}else{
									FormEditText tx = (FormEditText) findViewById(R.id.AmtTotal);
									tx.setValue(FormatUtil.formatYuanPrice("0"));
								}
						}else
						{
							FormEditText tx = (FormEditText) findViewById(R.id.AmtTotal);
							tx.setValue("-");
						}

						JSONArray ja = jo.getJSONArray("ProductList");
						// Rows are placed under ApiResult.data, where appendListData reads them.
						ret.getJson().put(ApiResult.data, ja);

						appendListData(ret, "");
					}
				} else {
					sendCallbackMessage(ret.getJson().getString(
							ApiResult.message), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public final void showEmptyView(boolean dataIsEmpty) {
		// When there are no rows, the search view is shown along with the empty image; both are
		// hidden again once rows exist.
		if (dataIsEmpty) {
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			findViewById(R.id.SearchView).setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			findViewById(R.id.SearchView).setVisibility(View.GONE);
		}
	}

	@Override
	public final void confirmExit() {
		super.confirmExit();
	}
	
	@Override
	public final int openNextScreen() {
		return R.layout.stockstate_search1;
	}
	
	@Override
	public final void onLoadData() {
		
		String startDate = "";
		String endDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date startDateTime = new Date(startCalendar.getTimeInMillis());
		Date endDateTime = new Date(endCalendar.getTimeInMillis());
		
		// In all-time mode empty dates are sent.
		if(isAllTime.equals("0"))
		{
			startDate = sdf.format(startDateTime);
			endDate = sdf.format(endDateTime);
		}
		
		try {
			// classId is always sent here, with no store check, together with the current keyword.
			stockStateBiz.queryStockState(classId, keyword, startDate,
					endDate, "0", pageNo, AppConfig.pageSize, contactId, sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onLoadData();
	}
	
	@Override
	public final ArrayAdapter createAdapter(){
		return new StockStateAdapter(this, dataList,true);
	}
	
	@Override
	public final void initViews() {
		fieldNames.add(StockStateAdapter.productAmt);
		fieldNames.add(StockStateAdapter.inputStockCount);
		fieldNames.add(StockStateAdapter.outputStockCount);
		fieldNames.add(StockStateAdapter.productId);
		fieldNames.add(StockStateAdapter.productName);
		fieldNames.add(StockStateAdapter.productState);
		fieldNames.add(StockStateAdapter.stockCount);
		fieldNames.add(StockStateAdapter.unitName);
		fieldNames.add(StockStateAdapter.productImg);
		fieldNames.add(StockStateAdapter.barcode);
		fieldNames.add(StockStateAdapter.initStockCount);
		fieldNames.add(StockStateAdapter.productCost);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent is ignored for both request codes.
		if(data != null)
		{
			// The class picker signals success with resultCode 1; picking the same class again
			// changes nothing.
			if(REQUEST_CLASS == requestCode && resultCode == 1)
			{
				String classId2 = data.getStringExtra("ClassId");
				if(!classId.equals(classId2))
				{
					classId = classId2;
					String className = data.getStringExtra("ClassName");
					
					TextView tx  = (TextView)findViewById(R.id.StateName);
					tx.setText(className);
					
					confirmExit();
				}
			}else if(REQUEST_SCAN == requestCode && resultCode == RESULT_OK){
				keyword = data.getStringExtra("SCAN_RESULT");
	        	searchEditText.setText(keyword);
	        	confirmExit();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			// Starts the scan action, and the result returns as REQUEST_SCAN.
			case R.id.ChooseScanButton:
				Intent intent = new Intent();
				intent.setAction(ActivityActions.scanAction);
				startActivityForResult(intent, REQUEST_SCAN);
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.TitleBarView);
		titleBarView.setTitleText("返回");
		
		// Store filters come from the extras that the report screen's search button sends.
		contactId = DataUtils.getIntentString(getIntent(), "ContactId");
	    sobId = DataUtils.getIntentString(getIntent(), "SOBId");
	    contactName = DataUtils.getIntentString(getIntent(), "ContactName");
		
		titleBarView.setLeftButton(R.drawable.btn_sort_icon,
				new ClassSelectListener(this),"商品分类");
		
		// Dates are overwritten only when both extras are present; otherwise both calendars stay
		// at the current time.
		if(getIntent().hasExtra("StartDate") && getIntent().hasExtra("EndDate"))
		{
			long startDate = getIntent().getLongExtra("StartDate", 0);
			long endDate = getIntent().getLongExtra("EndDate", 0);
			
			startCalendar.setTimeInMillis(startDate);
			endCalendar.setTimeInMillis(endDate);
		}
		
		titleBarView.setRightButton(new ShowSearchDatePopupListener(this),"筛选条件");
		titleBarView.setTitleClickListener(new CloseSearchListener(this));
		
		if(getIntent().hasExtra("IsAllTime"))
		{
			isAllTime = getIntent().getStringExtra("IsAllTime");
		}
		else
		{
			isAllTime = "1";
		}
		
		searchEditText = (EditText)findViewById(R.id.SearchEditText2);
		
		// The clear button starts hidden and is handed to SearchTextWatcher along with the
		// activity.
		LinearLayout clearButton = (LinearLayout)findViewById(R.id.ClearButton);
		clearButton.setVisibility(View.GONE);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this,clearButton));
		
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		clearButton.setOnClickListener(new ClearSearchListener(this));
		findViewById(R.id.ChooseScanButton).setOnClickListener(this);
		
		if(getIntent().hasExtra("ClassId"))
			classId = getIntent().getStringExtra("ClassId");
		
		String className = DataUtils.getIntentString(getIntent(), "ClassName");
		TextView tx  = (TextView)findViewById(R.id.StateName);
		tx.setText(className);
		
		tx  = (TextView)findViewById(R.id.StatisticsTime);
		
		// The period label is copied as given by the caller rather than recomputed.
		String Duration = DataUtils.getIntentString(getIntent(), "Duration");
		tx.setText(Duration);
		
		if(getIntent().hasExtra("IsShowStop"))
			isShowStop = getIntent().getStringExtra("IsShowStop");
		
		// The request object must exist before the first onLoadData call.
		stockStateBiz = new ReportRequests(this);
		onLoadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Same guard as the report screen: taps are ignored while resumeFlag is set or the
		// pull-down header is visible, and positions past dataList are skipped.
		boolean tt = resumeFlag;
		if(pullDownView.headerParams.height > 0)
		{
			tt = true;
			resumeFlag = true;
		}
		
		if(!tt && position < dataList.size())
		{
			Intent intent = new Intent();
			
			String productName = DataUtils.getMapString(dataList.get(position), StockStateAdapter.productName);
			String barcode = DataUtils.getMapString(dataList.get(position), StockStateAdapter.barcode);
			String productImg = DataUtils.getMapString(dataList.get(position), StockStateAdapter.productImg);
			String productId = DataUtils.getMapString(dataList.get(position), StockStateAdapter.productId);
			String unitName= DataUtils.getMapString(dataList.get(position), StockStateAdapter.unitName);
			String stockCount= FormatUtil.formatStockQuantity(DataUtils.getMapString(dataList.get(position), StockStateAdapter.stockCount));
			String productCost= DataUtils.getMapString(dataList.get(position), StockStateAdapter.productCost);
			String productAmt= DataUtils.getMapString(dataList.get(position), StockStateAdapter.productAmt);
			String initStockCount= FormatUtil.formatStockQuantity(DataUtils.getMapString(dataList.get(position), StockStateAdapter.initStockCount));
			String outputStockCount= FormatUtil.formatStockQuantity(DataUtils.getMapString(dataList.get(position), StockStateAdapter.outputStockCount));
			String intputStockCount= FormatUtil.formatStockQuantity(DataUtils.getMapString(dataList.get(position), StockStateAdapter.inputStockCount));
			
			intent.putExtra("ProductName", productName);
			intent.putExtra("ProductId", productId);
			intent.putExtra("Barcode", barcode);
			intent.putExtra("ProductImg", productImg);
			intent.putExtra("UnitName", unitName);
			
			intent.putExtra("IsAllTime", isAllTime);
			TextView tx  = (TextView)findViewById(R.id.StatisticsTime);
			intent.putExtra("Duration", tx.getText().toString());
			
			String startDate = "";
			String endDate = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date startDateTime = new Date(startCalendar.getTimeInMillis());
			Date endDateTime = new Date(endCalendar.getTimeInMillis());
			if(isAllTime.equals("0"))
			{
				startDate = sdf.format(startDateTime);
				endDate = sdf.format(endDateTime);
			}
			intent.putExtra("StartTime", startDate);
			intent.putExtra("EndTime", endDate);
			
			intent.putExtra("StockCount", stockCount);
			intent.putExtra("ProductCost", productCost);
			intent.putExtra("ProductAmt", productAmt);
			
			intent.putExtra("InitStockCount", initStockCount);
			intent.putExtra("OutputStockCount", outputStockCount);
			intent.putExtra("InputStockCount", intputStockCount);
			
			intent.putExtra("ContactId", contactId);
			intent.putExtra("SOBId", sobId);
			
			intent.setAction(ActivityActions.stockInOutStatisticsAction);
			
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean tt = resumeFlag;
		if(pullDownView.headerParams.height > 0)
		{
			tt = true;
			resumeFlag = true;
		}
		
		// Returns false only for an unblocked long click beyond the data rows.
		if(!tt &&position >= dataList.size()){
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An open popup is dismissed and the event consumed. Otherwise the screen finishes with a
		// right-slide animation and the key is still passed to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(popupWindow != null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
				return true;
			}else
			{
				finish();
				overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
