/*
 * Product sales report screen: a summary chart for a day, a month or a custom range, optionally
 * narrowed to one store. queryReport turns the two calendars into date strings and sends the
 * report request. handleResponse feeds the returned totals to SaleChart and shows the top-selling
 * product. A store chosen in the picker comes back through onActivityResult and triggers a new
 * query. The date chart buttons and a floating filter popup are wired to separate listener
 * classes. The detail button opens the report list with the same dates and store filter.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.ActionPopupWindow;
import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.ObservableScrollView;
import com.obbedor.app.core.views.ScrollChangedListener;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;
import com.obbedor.wise.seller.report.request.ReportRequests;
import com.obbedor.wise.seller.report.views.ReportDateChart;
import com.obbedor.wise.seller.report.views.SaleChart;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 销售报表activity
 * 
 */
public class SaleReportActivity extends BaseActivity 
	implements View.OnClickListener, ScrollChangedListener{
	
	/**
	 * Added to chart_layout in onCreate; its date chart supplies the period buttons and period
	 * text.
	 */
	SaleChart saleChart = null;
	DateRangePopupWindow menuPopup = null;
	/**
	 * Static, so it outlives one activity instance, which is why onCreate resets it to "0". With
	 * "0", queryReport sends the formatted calendar dates; with any other value it sends empty
	 * dates.
	 */
	public static String dateType = "0";
	ActionPopupWindow filterPopup = null;
	/**
	 * Start and end of the queried period; queryReport formats both as yyyy-MM-dd.
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	
	ReportDateChart dateChart = null;
	private ReportRequests reportRequest = null;
	private ObservableScrollView scrollView = null;
	
	/**
	 * popupArmed and popupDismissed gate the single dismissal of filterPopup in onScrollChanged.
	 */
	boolean popupArmed = false;
	boolean popupDismissed = false;
	
	View.OnClickListener filterClickListener = new DatePickerOpenListener(this);
	
	private DropDownView contactDropDown = null;

	private String selectedId = "";
	private String sobId = "";
	private String selectedName = "全部门店";
	/**
	 * "1" queries every store, "0" the store in selectedId; it is set again whenever selectedId
	 * changes.
	 */
	private String isAll = "1";  //是否全部
	/**
	 * Stays 0 unless the StartTimeInMilli extra comes with a ReportType of 1 or 2.
	 */
	int reportType = 0; //日 月 自定义
	
	/**
	 * Wraps this activity and a period type in a PeriodSelectClickListener.
	 */
	static View.OnClickListener createDateTypeListener(SaleReportActivity activity, int type) {
		return new PeriodSelectClickListener(activity, type);
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.dropdown_contact ) {
			Intent intent = new Intent();
			intent.putExtra("SelectedId", selectedId);
			intent.putExtra("Name", selectedName);
			intent.putExtra("NotNeedSysBranch", true);
			intent.putExtra("ClassType", CommonSelectActivity.branchClassType);
			
			intent.setAction(ActivityActions.commonSelectAction);
			// Request code 2 is what onActivityResult checks before applying the chosen store.
			startActivityForResult(intent, 2);
		} else if (vid == R.id.report_detail ) {
			Intent intent = new Intent();
			intent.setAction(ActivityActions.saleReportListAction);
			// Type "1" sends empty dates; otherwise the strings stored by the last queryReport are
			// sent, so the list matches the figures on screen.
			if(dateType.equals("1")){
				intent.putExtra("StartDate", "");
				intent.putExtra("EndDate", "");
			} else {
				intent.putExtra("StartDate", startDate);
				intent.putExtra("EndDate", endDate);
			}
			intent.putExtra("ContactId", selectedId);
			intent.putExtra("ContactName", selectedName);
			intent.putExtra("SOBId", sobId);
			intent.putExtra("IsAll", isAll);
			intent.putExtra("Duration", dateChart.getDisplayText(false));
			startActivity(intent);
			return;
		}
	}
	 
	/**
	 * Written by queryReport and by a custom-range intent; read when the detail button is pressed.
	 */
	private String startDate = "";
	private String endDate = "";
	final void queryReport(){
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = new Date(startCalendar.getTimeInMillis());
		Date endDate = new Date(endCalendar.getTimeInMillis());
		
		// With dateType "0" and both calendars on the same day, both fields hold that day as
		// yyyy-MM-dd; for any other dateType both become empty.
		if(dateType.equals("0")){
			this.startDate = simpleDate.format(startDate);
			this.endDate = simpleDate.format(endDate);
		} else {
			this.startDate = "";
			this.endDate = "";
		}
 
		try {
			// A JSONException while building the request is printed and swallowed.
			reportRequest.queryProductSaleReport(this.startDate, this.endDate,isAll, 
					selectedId, sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.report_sale);
		
		// Reset because the static field may still hold a value from an earlier instance.
		dateType = "0";
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		LinearLayout chartWrapper = (LinearLayout) findViewById(R.id.chart_layout);
		
		titleBar.setTitleText("商品销售报表");
		contactDropDown = (DropDownView) this.findViewById(R.id.dropdown_contact);
        
		if(LoginSession.getInstance().isCorpTypeTwo()){
			View layout_contact = this.findViewById(R.id.layout_contact);
			layout_contact.setVisibility(View.VISIBLE);
		} else {
			View layout_contact = this.findViewById(R.id.layout_contact);
			layout_contact.setVisibility(View.GONE);
		}
		
		contactDropDown.applyStyle();
        
		// A ContactId extra preselects that store and switches isAll to "0", even when the id is
		// empty.
		if((this.getIntent().hasExtra("ContactId"))) {
			selectedId = this.getIntent().getStringExtra("ContactId");
			selectedName = DataUtils.getIntentString(this.getIntent(), "ContactName");
			sobId = DataUtils.getIntentString(this.getIntent(), "SOBId");
			isAll = "0";
		}
		contactDropDown.setLabel(selectedName);
		contactDropDown.setOnClickListener(this);

		saleChart = new SaleChart(this);
		dateChart = saleChart.getDateChart();
		
		// Without StartTimeInMilli, both calendars stay at the current time and dateChart is not
		// given a date here.
		if(this.getIntent().hasExtra("StartTimeInMilli")){
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
			long start = this.getIntent().getLongExtra("StartTimeInMilli",0);
			startCalendar.setTimeInMillis(start);
			long end = this.getIntent().getLongExtra("EndTimeInMilli",0);
			endCalendar.setTimeInMillis(end);
			// A missing ReportType reads as 0. Values other than 0, 1 and 2 leave reportType at 0
			// and dateChart untouched. For 2, the text is the two dates joined by "~", and
			// queryReport later derives the same strings from the calendars.
			int rp = this.getIntent().getIntExtra("ReportType", 0);
			if(rp == 0){
				reportType = 0;
				dateChart.setDate(startCalendar,reportType);
			}
			else if(rp == 1){
				reportType = 1;
				dateChart.setDate(startCalendar,reportType);
			}
			else if(rp == 2){
				Date sd = new Date(start);
				Date ed = new Date(end);
				startDate = simpleDate.format(sd);
				endDate = simpleDate.format(ed);
				reportType = 2;
				dateChart.setCustomText(startDate+"~"+endDate);

			}
			
		}

		LinearLayout prevButton = dateChart.getPrevLayout();
		LinearLayout nextButton = dateChart.getNextLayout();
		
		prevButton.setOnClickListener(new PreviousPeriodClickListener(this));
		nextButton.setOnClickListener(new NextPeriodClickListener(this));
		
		chartWrapper.addView(saleChart);
		
		scrollView = (ObservableScrollView) findViewById(R.id.report_sale_scroll);
		scrollView.setScrollListener(this);
		scrollView.setOnTouchListener(new DatePopupTouchListener(this));
		
		findViewById(R.id.report_detail).setOnClickListener(this);
  
		// Must exist before queryReport, which sends the first request through it.
		reportRequest = new ReportRequests(this);
		queryReport();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
 		
		// The popup is built and shown the first time the window gains focus, since a PopupWindow
		// needs an attached window to show. Later focus changes find filterPopup set and do
		// nothing.
		if(hasFocus){
			if (filterPopup == null) {
				if (filterPopup == null) {
					filterPopup = new ActionPopupWindow(this,filterClickListener);
					filterPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				}
		        filterPopup.showAtLocation((View) findViewById(R.id.report_sale_chart), Gravity.BOTTOM | Gravity.RIGHT, -10, -10);
		        filterPopup.setOutsideTouchable(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Dismissed here so the popup window does not outlive the activity.
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open date range popup and consumes the key; otherwise the
			// inherited handling runs.
			if (menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onScrollChanged(ObservableScrollView container, int x,int y, int oldy) {
		container.scrollTo(x, y);
		// A y larger than oldy means the content moved down. filterPopup is dismissed only after
		// popupArmed is set, and only once, because popupDismissed blocks repeats; filterPopup
		// must exist by then.
		if (popupArmed && oldy < y && !popupDismissed) {
			popupDismissed = true;
			filterPopup.dismiss();
		}
	}

	@Override
    public final void handleResponse(Object result, ResultCode resultCode) {
		try {
			if (result instanceof ApiResult) {
				ApiResult res = (ApiResult) result;
 				if (res.getJson().getBoolean(ApiResult.isSuccess)) {
					if ("ACT_ProductSaleReport".equals(res.getContent())) {
						

						JSONObject json = res.getJson().getJSONObject(ApiResult.data);
						
						try {
							// The totals sit under data.SaleObj. Item count and amount are
							// formatted before being passed to SaleChart.updateData; gross profit
							// is passed as read.
							JSONObject saleObj = json.getJSONObject("SaleObj");
							JSONObject map = new JSONObject();
							
							map.put("SaleCount", FormatUtil.formatStockQuantity(DataUtils.getJsonString(saleObj, "saleitems")));
							map.put("SaleAmt", FormatUtil.formatPlainAmount(DataUtils.getJsonString(saleObj, "saleamt")));
							map.put("SaleProfitAmt", DataUtils.getJsonString(saleObj, "salegrossprofit"));
							saleChart.updateData(map);
							
							String saleProductName = DataUtils.getJsonString(saleObj, "productname");
							String saleProductAmt = DataUtils.getJsonString(saleObj, "topamt");
							
							TextView textView_saleProductName = (TextView)this.findViewById(R.id.sale_product_name);
							TextView textView_saleProductAmt = (TextView)this.findViewById(R.id.sale_product_amt);
							
							// With no top product name, the amount line is hidden and a
							// placeholder text is shown; otherwise the name and the amount,
							// formatted as a yuan price, are shown.
							if(FormatUtil.isEmptyString(saleProductName)){
								textView_saleProductAmt.setVisibility(View.GONE);
								textView_saleProductName.setText("未发生销售");
							} else {
								textView_saleProductAmt.setVisibility(View.VISIBLE);
								textView_saleProductName.setText(saleProductName);
								textView_saleProductAmt.setText(FormatUtil.formatYuanPrice(saleProductAmt));
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
				} else {
					// A false isSuccess flag shows the server message in a dialog.
					sendCallbackMessage(res.getJson().getString(ApiResult.message), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		super.handleResponse(result, resultCode);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the store picker result (request 2) with result code 1 and a non-null intent is
        // applied; every result still reaches the inherited handler below.
        if(intent != null && requestCode == 2 && resultCode == 1){
        	selectedId = DataUtils.getIntentString(intent, "SelectedId");
        	selectedName = DataUtils.getIntentString(intent, "Name");
        	sobId = DataUtils.getIntentString(intent, "SOBId");
        	contactDropDown.setLabel(selectedName);
        	
        	// An empty id means all stores, so isAll returns to "1" and the new query covers every
        	// store.
        	if(FormatUtil.isEmptyString(selectedId)){
        		isAll = "1";  //是否全部
        	} else {
        		isAll = "0";
        	}
        	
        	queryReport();
        }
        
        super.onActivityResult(requestCode, resultCode, intent);
	}
}
