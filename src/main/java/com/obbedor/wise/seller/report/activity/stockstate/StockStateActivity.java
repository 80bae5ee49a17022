/*
 * Shows a paged stock report for one store and an optional product class, covering either all time
 * or a date range taken from the launching intent. onCreate reads the session's store, sets up the
 * title buttons, builds the period label and calls onLoadData, which sends queryStockState.
 * handleResponse fills in the total amount and passes the product rows to the base class's
 * appendListData. Class and store picks come back through onActivityResult, which updates the
 * filters and calls confirmExit. The search button and list taps start other screens, passing the
 * current filters, period label and dates as intent extras.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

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
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.StockStateAdapter;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;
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
public class StockStateActivity extends BaseListActivity implements
		View.OnClickListener {
	
	/**
	 * Request code that onActivityResult checks for a class-picker result; only resultCode 1 with
	 * non-null data is accepted.
	 */
	public static int REQUEST_CLASS = 2;
	public static int REQUEST_CONTACT = 3;
	/**
	 * A value of "0" means the calendar range is sent; any other value sends empty dates. Because
	 * the field is static, every instance of this class shares it, so onPause and onResume save
	 * and restore this screen's own value.
	 */
	public static String isAllTime = "1";
	
	/** This screen's own isAllTime value, kept while it is paused and put back when it resumes. */
	private String savedAllTime = null;
	
	ReportRequests stockStateBiz = null;
	DateRangePopupWindow popupWindow = null;
	
	String isShowStop = "0";
	
	/**
	 * Bounds of the report period. Both start at the current time and are formatted as yyyy-MM-dd
	 * only when isAllTime is "0".
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	/**
	 * Set to "1" when the picked store id is empty and to "0" otherwise.
	 */
	private String contactSelectedFlag = "0";
	
	String classId = "";
	
	/** 往来单位选择的控件 */
    private DropDownView contactDropDown = null;
    /**
     * Store id and SOBId are sent with every query and forwarded to the search and detail screens.
     */
    String contactId = "";
    String sobId = "";
    
    private String contactName = "全部门店";
    /**
     * Store id returned with the class-picker result. classId is only applied while contactId
     * equals this value, ignoring case.
     */
    String defaultContactId = "";
	
	String className = "";
	
	/**
	 * Returns a DateRangeSelectListener bound to this activity and the given filter index.
	 */
	static View.OnClickListener createFilterItemListener(StockStateActivity activity, int index) {
		return new DateRangeSelectListener(activity, index);
	}
	
	@Override
	public final void handleResponse(Object response, ResultCode resultCode) {
		try {
			// Responses that are not ApiResult are ignored.
			if (response instanceof ApiResult) {
				ApiResult ret = (ApiResult) response;
				if (ret.getJson().getBoolean(ApiResult.isSuccess)) {

					// Only the stock-state action is handled. Other successful responses are
					// dropped.
					if ("ACT_queryStockStateData".equals(ret.getContent())) {
						JSONObject jo = ret.getJson().getJSONObject(
								"Data");
						
						// Without the StockAmount permission the total shows "-". With the
						// permission, missing Data shows a formatted "0".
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
						// ProductList is copied under ApiResult.data so that appendListData finds
						// the rows where it reads them.
						ret.getJson().put(ApiResult.data, ja);

						appendListData(ret, "");
					}
				} else {
					// On failure, the server's message is sent back to be shown as a dialog.
					sendCallbackMessage(ret.getJson().getString(
							ApiResult.message), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			// A JSON error is only printed, so the list keeps whatever it already held.
			e.printStackTrace();
		}
		
	}
	
	@Override
	public final void showEmptyView(boolean dataIsEmpty) {
		if (dataIsEmpty) {
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}
	}

	@Override
	public final void confirmExit() {
		super.confirmExit();
	}
	
	@Override
	public final int openNextScreen() {
		// Layout id handed to the base class.
		return R.layout.stockstate_search;
	}
	
	@Override
	public final void onLoadData() {
		
		String startDate = "";
		String endDate = "";
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date startDateTime = new Date(startCalendar.getTimeInMillis());
		Date endDateTime = new Date(endCalendar.getTimeInMillis());
		
		// In all-time mode both dates stay empty strings.
		if(isAllTime.equals("0"))
		{
			startDate = sdf.format(startDateTime);
			endDate = sdf.format(endDateTime);
		}
		
		String classId2 = "";
		// The class filter only applies to the store it was picked for. For example,
		// defaultContactId "A1" with contactId "a1" sends classId, but after choosing store "B2"
		// an empty class id is sent.
		if(defaultContactId.toLowerCase().equals(contactId.toLowerCase()))
		{
			classId2 = classId;
		}
		
		try {
			// The keyword is empty and "0" is fixed. pageNo comes from the base class and the page
			// size from AppConfig.
			stockStateBiz.queryStockState(classId2, "", startDate,
					endDate, "0", pageNo, AppConfig.pageSize, contactId, sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Base handling runs after the request has been queued.
		super.onLoadData();
	}
	
	@Override
	public final ArrayAdapter createAdapter(){
		return new StockStateAdapter(this, dataList,false);
	}
	
	@Override
	public final void initViews() {
		// Keys that the base class reads from each product row. The adapter and onItemClick look
		// values up by these same keys.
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
		// defaultContactId is replaced on every accepted class result, even when the class itself
		// is unchanged.
		if(REQUEST_CLASS == requestCode && resultCode == 1 && data != null)
		{
			String classId2 = data.getStringExtra("ClassId");
			defaultContactId = data.getStringExtra("ContactId");

			// Picking the same class again does not refresh anything.
			if(!classId.equals(classId2))
			{
				classId = classId2;
				className = data.getStringExtra("ClassName");
				
				TextView tx  = (TextView)findViewById(R.id.StateName);
				tx.setText(className);
				
				confirmExit();
			}
		}else if(requestCode == REQUEST_CONTACT && resultCode == 1)
		{
			contactId = DataUtils.getIntentString(data, "SelectedId");
			sobId = DataUtils.getIntentString(data, "SOBId");
			
			contactName = DataUtils.getIntentString(data, "Name");
			contactDropDown.setLabel(contactName);
			
			TextView tx  = (TextView)findViewById(R.id.StateName);
			
			// The class name stays on the label only while the new store matches the class's
			// store, which mirrors the rule onLoadData uses; otherwise a generic label is shown.
			if(defaultContactId.toLowerCase().equals(contactId.toLowerCase()))
			{
				tx.setText(className);
			}else
			{
				tx.setText("全部");
			}
			if(FormatUtil.isEmptyString(contactId)){
				contactSelectedFlag = "1";
			}else{
				contactSelectedFlag = "0";
			}
			// Called after the store and label have been updated.
			confirmExit();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.ContactSelectLabel:
				// Opens the common picker in branch mode, passes the current selection, and asks
				// it to leave out the "all" entry. The result returns as REQUEST_CONTACT.
				Intent intent = new Intent();
				intent.putExtra("SelectedId", contactId);
				intent.putExtra("Name", contactName);
				intent.putExtra("NotNeedAll", true);
				intent.putExtra("ClassType", CommonSelectActivity.branchClassType);
				intent.setAction(ActivityActions.commonSelectAction);
				startActivityForResult(intent, REQUEST_CONTACT);
				break;
			case R.id.SearchButton:
				// The search screen receives class, label text, stop flag, store, SOBId, dates in
				// milliseconds, isAllTime and the period label, and its onCreate reads them back.
				// Any open popup is dismissed first.
				intent = new Intent();
				intent.setAction(ActivityActions.stockStateSearchAction);
				if(popupWindow != null)
					popupWindow.dismiss();
				intent.putExtra("ClassId", classId);
				TextView tx  = (TextView)findViewById(R.id.StateName);
				intent.putExtra("ClassName", tx.getText().toString());
				intent.putExtra("IsShowStop", isShowStop);
				
				intent.putExtra("ContactId", contactId);
				intent.putExtra("SOBId", sobId);
				intent.putExtra("ContactName", contactName);
				
				if(startCalendar != null && endCalendar != null)
				{
					intent.putExtra("StartDate", startCalendar.getTimeInMillis());
					intent.putExtra("EndDate", endCalendar.getTimeInMillis());
				}
				
				intent.putExtra("IsAllTime", isAllTime);
				tx  = (TextView)findViewById(R.id.StatisticsTime);
				intent.putExtra("Duration", tx.getText().toString());
		        
				startActivity(intent);
				// Plays the slide-down transition.
				overridePendingTransition(R.anim.down_in, R.anim.down_out);
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.TitleBarView);
	    
	    contactDropDown = (DropDownView)findViewById(R.id.ContactSelectLabel);
	    
	    // The store-picker row is visible only when the session's isCorpTypeTwo returns true.
	    if(LoginSession.getInstance().isCorpTypeTwo())
	    {
	    	findViewById(R.id.ContactSelectLabel1).setVisibility(View.VISIBLE);
	    }else
	    {
	    	findViewById(R.id.ContactSelectLabel1).setVisibility(View.GONE);
	    }
	    
	    contactDropDown.applyStyle();
	    // The starting store comes from the login session, so the first query is scoped to it.
	    contactName = LoginSession.getInstance().getContactName();
	    contactId = LoginSession.getInstance().getContactId();
	    
	    contactDropDown.setLabel(contactName);
	    contactDropDown.setOnClickListener(this);
		
		titleBarView.setTitleText("库存报表");
		titleBarView.setLeftButton(R.drawable.btn_sort_icon,
				new ContactSelectListener(this),"商品分类");
		titleBarView.setRightButton(new ShowDatePopupListener(this),"筛选条件");
		findViewById(R.id.SearchButton).setOnClickListener(this);
		
		stockStateBiz = new ReportRequests(this);

		// A StartTimeInMilli extra switches the screen to date-range mode. EndTimeInMilli falls
		// back to 0 when it is missing.
		if(getIntent().hasExtra("StartTimeInMilli"))
		{
			long startTimeInMilli  = getIntent().getLongExtra("StartTimeInMilli", 0);
			startCalendar.setTimeInMillis(startTimeInMilli);
			
			long endTimeInMilli  = getIntent().getLongExtra("EndTimeInMilli", 0);
			endCalendar.setTimeInMillis(endTimeInMilli);
			
			isAllTime = "0";
			
			TextView tx  = (TextView)findViewById(R.id.StatisticsTime);
			
			// ReportType 0 is daily, 1 monthly and 2 a plain range; any other value leaves the
			// label unchanged.
			int reportType = getIntent().getIntExtra("ReportType", 0);
			
			// The formatted start day is compared with today and then with yesterday. A match on
			// either gets a prefixed label with that date; otherwise the bare date is shown.
			if(reportType == 0) //日
			{
				SimpleDateFormat sdd = new SimpleDateFormat("yyyy-MM-dd");
			    Date date = new Date(startTimeInMilli);
			    String timeStr = sdd.format(date);
			    
			    Calendar cal = Calendar.getInstance();
			    Date date2 = new Date(cal.getTimeInMillis());
			    String nowStr = sdd.format(date2);
			    
			    if(timeStr.equals(nowStr))
			    {
			    	tx.setText("今日（"+nowStr+"）");
			    }else
			    {
			    	// Subtracts one day from the current time to get yesterday's string.
			    	cal.add(Calendar.DAY_OF_MONTH, -1);
			    	date2 = new Date(cal.getTimeInMillis());
			    	String ystNowStr = sdd.format(date2);
			    	
			    	if(timeStr.equals(ystNowStr))
				    {
			    		tx.setText("昨日（"+ystNowStr+"）");
				    }else
				    {
				    	tx.setText(timeStr);
				    }
			    }
			}else if(reportType == 1) //月
			{
				// Same comparison at month granularity. Calendar.MONTH is zero-based, so 1 is
				// added: a MONTH of 0 is shown as 1. A month that is neither the current nor the
				// previous one shows the full start~end day range.
				SimpleDateFormat sdd = new SimpleDateFormat("yyyy-MM");
			    Date date = new Date(startTimeInMilli);
			    String timeStr = sdd.format(date);
			    
			    Calendar cal = Calendar.getInstance();
			    Date date2 = new Date(cal.getTimeInMillis());
			    String nowStr = sdd.format(date2);
			    
			    if(timeStr.equals(nowStr))
			    {
			    	tx.setText("本月（"+startCalendar.get(Calendar.YEAR)+"年"+(startCalendar.get(Calendar.MONTH)+1)+"月）");
			    }else
			    {
			    	cal.add(Calendar.MONTH, -1);
			    	date2 = new Date(cal.getTimeInMillis());
			    	String ystNowStr = sdd.format(date2);
			    	
			    	if(timeStr.equals(ystNowStr))
				    {
			    		tx.setText("上个月（"+startCalendar.get(Calendar.YEAR)+"年"+(startCalendar.get(Calendar.MONTH)+1)+"月）");
				    }else
				    {
				    	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
						timeStr = sdf2.format(new Date(startTimeInMilli));
						String endTimeStr = sdf2.format(new Date(endCalendar.getTimeInMillis()));
						
						tx.setText(timeStr+"~"+endTimeStr);
				    }
			    }
			}else if(reportType == 2)
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String timeStr = sdf.format(new Date(startTimeInMilli));
				String endTimeStr = sdf.format(new Date(endCalendar.getTimeInMillis()));
				
				tx.setText(timeStr+"~"+endTimeStr);
			}
		}else
		{
			// With no start time extra, the report covers all time.
			isAllTime = "1";
		}
		
		// The first page is requested at the end of onCreate, after stockStateBiz exists.
		onLoadData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves this screen's value of the shared static flag.
		savedAllTime = isAllTime;
	}
	
	@Override
	public void onResume() {
		// Restored before super.onResume so that base-class resume logic sees this screen's value.
		if(savedAllTime != null)
		{
			isAllTime = savedAllTime;
		}
		super.onResume();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// A tap is ignored while resumeFlag is set or while the pull-down header is showing
		// (height above 0); in the header case resumeFlag is also set. Positions at or past the
		// end of dataList, such as footer rows, are skipped.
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
			// Quantities pass through formatStockQuantity, while cost and amount are forwarded
			// unchanged.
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
			
			// As in onLoadData, both dates are empty in all-time mode.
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
		// Returns false only when the tap is not blocked and the position lies beyond the data;
		// otherwise the long click is consumed.
		boolean tt = resumeFlag;
		if(pullDownView.headerParams.height > 0)
		{
			tt = true;
			resumeFlag = true;
		}
		
		if(!tt &&position >= dataList.size()){
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retFlag = true;
		
		// Back first closes a showing date popup and consumes the event. Otherwise, and for other
		// keys, the base class handles it.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(popupWindow != null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
			}else
			{
				retFlag = super.onKeyDown(keyCode, event);
			}
		}else
		{
			retFlag = super.onKeyDown(keyCode, event);
		}
		return retFlag;
	}
}
