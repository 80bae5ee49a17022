/*
 * Shows a per-client sales ranking for a date range and an optional store, and opens a client's
 * statistics screen on tap. onCreate sets the store filter, calendars and date label from optional
 * extras, then calls onLoadData, which queries page by page; handleResponse moves the ClientList
 * array into ApiResult.data and appends it. Helper listeners in this package work on the
 * package-level fields: DatePopupClickListener fills datePopup, ReportScrollListener hides and
 * reshows searchPopup, and ReportSearchClickListener sets searchKeyword. A store chosen on the
 * common select screen returns through onActivityResult and is handed to confirmExit.
 */
package com.obbedor.wise.seller.report.activity.vipsale;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.ActionPopupWindow;
import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.ClientRankAdapter;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 会员销售报表
 *
 */
public class VipSaleReportActivity extends BaseListActivity implements View.OnClickListener{

	/**
	 * Only a successful ApiResult with content ACT_ClientSaleList is listed, its ClientList array
	 * copied to ApiResult.data and appended with an empty key; a failure shows the server message
	 * in a dialog. super.handleResponse runs afterwards in every case, also after a printed
	 * JSONException.
	 */
	@Override
	public void handleResponse(Object obj, ResultCode rc) {
		try{
			if(obj instanceof ApiResult){
				ApiResult result=(ApiResult)obj;
				if(result.getJson().getBoolean(ApiResult.isSuccess)){
					if("ACT_ClientSaleList".equals(result.getContent())){
						JSONArray dataList = result.getJson().getJSONObject("Data").getJSONArray("ClientList");
						result.getJson().put(ApiResult.data,dataList);
						appendListData(result, "");
						

					}
				}else{
					sendCallbackMessage(result.getJson().getString(ApiResult.message),
							ResultCode.SHOW_DIALOG);
				}
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.handleResponse(obj, rc);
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
		return (R.layout.vipsale_list);
	}
	
	/*
	 * 加载数据
	 */
	@Override
	public void onLoadData() {

		// Both dates are sent as yyyy-MM-dd strings from the calendars only when timeMode is "0";
		// for any other value both go as empty strings.
		String startDate = "";
		String endDate = "";
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date d1= new Date(startCalendar.getTimeInMillis());
		Date d2 = new Date(endCalendar.getTimeInMillis());
		if(timeMode.equals("0")){//起始结束日期提交
			 startDate=sdf.format(d1);
	         endDate=sdf.format(d2);
		} 
		
		try {
			// searchKeyword, pageNo and the store filters sobId and contactId are read at call
			// time, so a reload picks up their latest values.
			reportService.queryClientSaleList(isAll, startDate, endDate,searchKeyword, pageNo, AppConfig.pageSize,sobId,contactId);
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
		return new ClientRankAdapter(this, dataList);
	}

	/*
	 * 初始化列表项的key
	 */
	@Override
	public void initViews() {
		// Each of these eight keys is also read from the tapped row in onItemClick to build the
		// statistics intent.
		fieldNames.add(ClientRankAdapter.clientIdKey);
		fieldNames.add(ClientRankAdapter.clientNameKey);
		fieldNames.add(ClientRankAdapter.clientCodeKey);
		fieldNames.add(ClientRankAdapter.saleItemsKey);
		fieldNames.add(ClientRankAdapter.saleAmountKey);
		fieldNames.add(ClientRankAdapter.returnAmountKey);
		fieldNames.add(ClientRankAdapter.grossProfitKey);
		fieldNames.add(ClientRankAdapter.grossProfitMarginKey);
	}

	private ReportRequests reportService=null;
    /**
     * Created on the first window focus gain and shown at the bottom right of rootLayout;
     * ReportScrollListener dismisses and reshows it.
     */
    ActionPopupWindow searchPopup = null;
    /**
     * Set and cleared by ReportScrollListener: popupHidden keeps the popup from being dismissed
     * again until scrolling goes idle.
     */
    boolean scrolledDown = false;
    boolean popupHidden = false;

    int lastFirstVisibleItem = 0;
    String searchKeyword = "";
    
    private DropDownView contactDropDown=null;
	/**
	 * Empty ids with the all-stores label until a store arrives by extra in onCreate or by result
	 * in onActivityResult.
	 */
	private String  contactId = "",sobId = "",contactName ="全部门店";//门店id、账套ID和门店名称

	
	/**
	 * Matched in onActivityResult, and passed to startActivityForResult when the store drop-down
	 * is tapped.
	 */
	public static int requestCode = 1;//请求代码

    /*
     * 日历
     */
    Calendar startCalendar = Calendar.getInstance();
    /**
     * Both calendars start at the current time; onCreate may overwrite them from extras, and
     * DatePopupClickListener hands both to the popup.
     */
    Calendar endCalendar = Calendar.getInstance();
    /**
     * Holds "1" or "0", is sent with every query and is forwarded to the statistics screen;
     * onCreate and onActivityResult set it along with the store filter.
     */
    private String isAll = "0";

    /*
     * 时间类型
     */
	public static String timeMode = "0";
	
	/**
	 * Null until DatePopupClickListener first runs, so onKeyDown checks for null before testing
	 * isShowing.
	 */
	DateRangePopupWindow datePopup = null;

	/*
	 * 日期和时间弹出窗点击事件
	 */
	View.OnClickListener popupClickListener = new DatePopupClickListener(this);

	TitleBarView titleBar=null;

	/**
	 * Only result code 1 for requestCode is handled; any other result leaves the filters
	 * unchanged.
	 */
	@Override
	public void onActivityResult(int requestcode, int resultcode, Intent data){
			
		//门店选择返回
		if(requestcode == VipSaleReportActivity.requestCode &&
				resultcode == 1){
			contactId = DataUtils.getIntentString(data,"SelectedId");
			contactName = DataUtils.getIntentString(data,"Name");
			sobId = DataUtils.getIntentString(data,"SOBId");
			contactDropDown.setLabel(contactName);
			
			// An empty selected id means all stores, so isAll becomes "1"; any other id selects
			// that store with "0".
			if(FormatUtil.isEmptyString(contactId)){
				isAll="1";
			}else{
				isAll="0";
			}
			
			
			// This is the same BaseListActivity step the search button reaches after changing
			// searchKeyword.
			super.confirmExit();
		}
	}
	
	/**
	 * 门店下拉框点击，打开选择页面
	 */
	@Override
	public void onClick(View v) {
		// Only the store drop-down is handled. The current store id and name go along, and the
		// pick comes back through onActivityResult under requestCode.
		switch (v.getId()) {
			case R.id.billState:
				Intent intent=new Intent();
				intent.putExtra("SelectedId",contactId);
				intent.putExtra("Name",contactName);
				intent.putExtra("NotNeedSysBranch", true);//不需要总部帐套
				intent.putExtra("ClassType",
							CommonSelectActivity.branchClassType );
					intent.setAction(ActivityActions.commonSelectAction);
					startActivityForResult(intent, requestCode);
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
       titleBar=(TitleBarView) findViewById(R.id.titleBar);
       titleBar.setTitleText("会员销售报表");
      
       contactDropDown=(DropDownView) findViewById(R.id.billState);
       // The store row is visible only for corp type two.
       if(LoginSession.getInstance().isCorpTypeTwo()) {
		   findViewById(R.id.contact_row).setVisibility(View.VISIBLE);
       }else{
		   findViewById(R.id.contact_row).setVisibility(View.GONE);
	   }
       // A root user of corp type two starts on all stores.
       if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()){
    	   isAll="1";
       }
       contactDropDown.applyStyle();
       
       // A passed ContactId is read after the line above, so it wins: the screen opens on that
       // store with isAll "0".
       if(getIntent().hasExtra("ContactId"))
       {
           contactId = getIntent().getStringExtra("ContactId");
		   sobId =  DataUtils.getIntentString(getIntent(),"SOBId");
		   contactName = DataUtils.getIntentString(getIntent(),"ContactName");
           isAll="0";
       }
       
       contactDropDown.setLabel(contactName);
       contactDropDown.setOnClickListener(this);
       titleBar.setLeftButton(R.drawable.search_selector, new ReportSearchClickListener(this), "搜索");
       reportService=new ReportRequests(this);
	   
       listView.setOnScrollListener(new ReportScrollListener(this));
		
		// timeMode is static and keeps its value across instances, so each new screen resets it to
		// "0" before reading extras.
		timeMode = "0";
	    if(getIntent().hasExtra("StartTimeInMilli")){
	        long startDateTimeInMilli = getIntent().getLongExtra("StartTimeInMilli", 0);
	        startCalendar.setTimeInMillis(startDateTimeInMilli);

	        long endDateTimeInMilli = getIntent().getLongExtra("EndTimeInMilli", 0);
	        endCalendar.setTimeInMillis(endDateTimeInMilli);

	        timeMode = "0";
	        
	        // ReportType picks the label: 0 gives a day, 1 a month, 2 a plain range; any other
	        // value leaves reportDate unchanged.
	        int reportType = getIntent().getIntExtra("ReportType", 0);
	        TextView dateView = ((TextView)findViewById(R.id.reportDate));
	        // For 0 the start day is compared with today and then yesterday as yyyy-MM-dd strings,
	        // giving 今日（…） or 昨日（…） and otherwise the bare date; the end date is not shown.
	        if(reportType == 0){
			
	        	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			    Date d1= new Date(startDateTimeInMilli);
	            String rangeDate =sdf.format(d1);
	            String nowDate=sdf.format(Calendar.getInstance().getTimeInMillis());
	            if(rangeDate.equals(nowDate))
	            {
	                rangeDate = "今日（" + nowDate + "）";
	            }else{
	            	Calendar yc = Calendar.getInstance();
	            	yc.add(Calendar.DATE, -1);
	            	nowDate = sdf.format(yc.getTimeInMillis());
	                if(rangeDate.equals(nowDate))
	                {
	                    rangeDate = "昨日（" + nowDate + "）";
	                }
	            }

				dateView.setText(rangeDate);
	        }else if (reportType == 1) {
	        	
	        	// For 1 the comparison uses yyyy-MM strings, first against the current month and
	        	// then against the month before, found with Calendar.add so January steps back
	        	// into December; if neither matches, the label is the full start~end date range.
	        	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
	            String rangeDate =sdf.format(new Date(startDateTimeInMilli));
	            String nowDate=sdf.format(Calendar.getInstance().getTimeInMillis());
	            if(rangeDate.equals(nowDate))
	            {
	                // Calendar.MONTH counts from 0, so 1 is added: a MONTH of 0 prints 1月.
	                rangeDate = "本月（" + startCalendar.get(Calendar.YEAR) + "年" + (startCalendar.get(Calendar.MONTH) + 1) + "月）";
	            }else{
	            	Calendar yc = Calendar.getInstance();
	            	yc.add(Calendar.MONTH, -1);
	            	nowDate = sdf.format(yc.getTimeInMillis());
	                if(rangeDate.equals(nowDate))
	                {
	                    rangeDate = "上个月（" + startCalendar.get(Calendar.YEAR) + "年" + (startCalendar.get(Calendar.MONTH) + 1) + "月）";
	                }else{
	                	sdf=new SimpleDateFormat("yyyy-MM-dd");
	                	rangeDate = sdf.format(new Date(startDateTimeInMilli)) + "~" + sdf.format(new Date(endCalendar.getTimeInMillis()));
	                }
	            }
	            dateView.setText(rangeDate);
	        }else if (reportType == 2) {
	        	
	         	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	        	dateView.setText(sdf.format(new Date(startDateTimeInMilli)) + "~" + sdf.format(new Date(endCalendar.getTimeInMillis())));
	        }
	    } else {
	    	// Without extras both calendars hold the current time, so the label shows today's
	    	// date.
	    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		    Date d1= new Date(startCalendar.getTimeInMillis());
			
            String rangeDate =sdf.format(d1);
            ((TextView)findViewById(R.id.reportDate)).setText("今日(" + rangeDate + ")");
	    }
	    onLoadData();
	}

	/*
	 * list item点击跳转
	 * @see com.obbedor.app.core.activity.BaseListActivity#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		 if(pullDownView.headerParams.height > 0){
			 resumeFlag = true;
			 return;
		}
			
		// 超出数据范围的项不处理
		if (resumeFlag || arg2 >= dataList.size())
			return;
		
		// Duration is the visible reportDate text, so the next screens show the same period label.
		String clientCode = DataUtils.getMapString(dataList.get(arg2), ClientRankAdapter.clientCodeKey);
		String clientName = DataUtils.getMapString(dataList.get(arg2), ClientRankAdapter.clientNameKey);
		String clientId = DataUtils.getMapString(dataList.get(arg2), ClientRankAdapter.clientIdKey);
		String duration = ((TextView)findViewById(R.id.reportDate)).getText().toString();

		// Only the item count is reformatted here; the amounts, profit and margin are passed as
		// stored in the row.
		String saleCount = FormatUtil.formatStockQuantity(DataUtils.getMapString(dataList.get(arg2), ClientRankAdapter.saleItemsKey));
		String saleAmt = DataUtils.getMapString(dataList.get(arg2), ClientRankAdapter.saleAmountKey);
		String saleProfit = DataUtils.getMapString(dataList.get(arg2), ClientRankAdapter.grossProfitKey);
		String saleProfitRate = DataUtils.getMapString(dataList.get(arg2), ClientRankAdapter.grossProfitMarginKey);
		String returnAmt = DataUtils.getMapString(dataList.get(arg2), ClientRankAdapter.returnAmountKey);		
		
		Intent intent = new Intent();
		intent.putExtra("ClientCode",clientCode);
		intent.putExtra("ClientId",clientId);
		intent.putExtra("ClientName", clientName);
		intent.putExtra("Duration", duration);
		intent.putExtra("SaleCount", saleCount);
		intent.putExtra("SaleAmt", saleAmt);
		intent.putExtra("SaleProfit", saleProfit);
		intent.putExtra("SaleProfitRate", saleProfitRate);		
		intent.putExtra("ReturnAmt", returnAmt);
		
		// The same date rule as onLoadData, so the detail query covers the period this list used.
		String startDate = "";
		String endDate = "";
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date d1= new Date(startCalendar.getTimeInMillis());
		Date d2 = new Date(endCalendar.getTimeInMillis());
		if(timeMode.equals("0")){//起始结束日期提交
			 startDate=sdf.format(d1);
	         endDate=sdf.format(d2);
		} 
		
		intent.putExtra("StartDate", startDate);
		intent.putExtra("EndDate", endDate);
		// Store and IsAll travel on so the detail query keeps this list's store filter.
		intent.putExtra("ContactId", contactId);
		intent.putExtra("ContactName", contactName);
		intent.putExtra("SOBId", sobId);
		intent.putExtra("IsAll", isAll); 
		
		intent.setAction(ActivityActions.vipSaleStatisticsAction);
		startActivity(intent);
	}
	
	/*
	 * 返回键：先退出搜索或关闭日期弹窗
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // One back press can both leave search mode and close the date popup; it is consumed if
        // either happened, otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean search = false;
            if (titleBar.isSearchMode()) {
                titleBar.exitSearchMode();
                search = true;
            }
            if (datePopup != null && datePopup.isShowing()) {
                datePopup.dismiss();
                search = true;
            }
            if (search)
                return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	
    /*
     * 窗口获取焦点
     * @see android.app.Activity#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //添加操作窗口
        if (hasFocus && searchPopup == null) {
            // Built once, on the first focus gain, when the window is attached; its clicks go to
            // popupClickListener, which opens the date range popup.
            searchPopup = new ActionPopupWindow(this, popupClickListener);
            searchPopup.setInputMethodMode(ActionPopupWindow.INPUT_METHOD_NEEDED);
            searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            searchPopup.setInputMethodMode(ActionPopupWindow.INPUT_METHOD_NEEDED);
            searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            searchPopup.showAtLocation((View) findViewById(R.id.rootLayout), Gravity.BOTTOM | Gravity.RIGHT, -10, -10);
            searchPopup.setOutsideTouchable(false);
        }
    }
    
}
