/*
 * Shows the profit report for a branch over a day, a month or a custom range. onCreate picks the
 * period from intent extras, or the current month by default, and sends the first query. Each
 * handleResponse fills the summary chart and two item lists. Period arrows, the branch selector
 * and the date popup all change the shared startDate, endDate, reportType, contactId or sobId and
 * call confirmExit to requery. A floating action popup is hidden while scrolling down and rebuilt
 * by ProfitScrollTouchListener on finger lift.
 */
package com.obbedor.wise.seller.report.activity.profit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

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
import com.obbedor.app.core.views.ProfitItem;
import com.obbedor.app.core.views.ScrollChangedListener;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;
import com.obbedor.wise.seller.report.request.ReportRequests;
import com.obbedor.wise.seller.report.views.ReportDateChart;
import com.obbedor.wise.seller.report.views.SaleProfitChart;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfitReportActivity extends BaseActivity implements android.view.View.OnClickListener,ScrollChangedListener{

	public static int defaultReportType = 3;
	/**
	 * Static, so its value is shared by every instance. onCreate sets it to "0", and confirmExit
	 * sends formatted dates only in that mode.
	 */
	public static String dateFilterMode = "1";
	
	SaleProfitChart profitChart = null;
	DateRangePopupWindow popupWindow = null;
	/**
	 * Next and previous listeners mutate these in place. In day mode endDate may become the same
	 * object as startDate.
	 */
	Calendar startDate = Calendar.getInstance();
	Calendar endDate = Calendar.getInstance();
	ReportDateChart dateChart = null;
	private ReportRequests reportService = null;
	ActionPopupWindow loadingPopup = null;
	private ObservableScrollView scrollView = null;
	/**
	 * Set by ProfitScrollTouchListener on a move and read by onScrollChanged to decide whether to
	 * hide loadingPopup.
	 */
	boolean scrollingDown = false;
	/**
	 * Marks that loadingPopup was hidden during this gesture, so it is dismissed once and then
	 * rebuilt on finger lift.
	 */
	boolean dismissed = false;
	private DropDownView contactDropDown = null;
	private String contactId = "";
	private String sobId = "";
	private String contactName = "全部门店";
	/**
	 * 0 is day, 1 is month and 2 is custom, as the branches in onCreate set it.
	 */
	int reportType = 0;
	/**
	 * Recomputed by checkNegativeAmounts before each showProfitItems call, which passes the flag
	 * to every item of its group.
	 */
	private boolean hasNegativeProfitMain = false;
	private boolean hasNegativeProfitOther = false;

	/**
	 * Builds a DateRangeClickListener bound to an activity and a date type, for use by the popup
	 * that ShowFilterPopupListener opens.
	 */
	static View.OnClickListener createDateRangeClickListener(ProfitReportActivity activity, int dateType) {
		return new DateRangeClickListener(activity, dateType);
	}

	private void showProfitItems(JSONArray dataList) {
		// Both containers are cleared first, so a new response replaces the previous items instead
		// of adding to them.
		LinearLayout mainProfitInfo = (LinearLayout) findViewById(R.id.mainProfitInfo);
		mainProfitInfo.removeAllViews();
		LinearLayout otherProfitInfo = (LinearLayout) findViewById(R.id.otherProfitInfo);
		otherProfitInfo.removeAllViews();

		if (dataList != null) {
			boolean isFirstMain = true,isFirstOther = true;
			for (int i = 0; i < dataList.length(); i++) {
				ProfitItem profitItem = new ProfitItem(this);
				JSONObject obj;
				try {
					obj = dataList.getJSONObject(i);
					int busiType = FormatUtil.parseIntSafe(DataUtils.getJsonString(obj, "busitype"));
					String busininame = DataUtils.getJsonString(obj, "businame");
					String saleProportions = DataUtils.getJsonString(obj, "saleProportions");
					String busiamt = DataUtils.getJsonString(obj, "busiamt");
					// A busitype of 6 or less goes to the main list and anything larger to the
					// other list. Permission checks drop types 1 and 3, 8 and 12 before they reach
					// either list.
					if(busiType <= 6) {
						if(!DataUtils.hasFunctionPermission(DataUtils.costProfitPermission) 
								&& (busiType == 1 || busiType ==3))//无权限时不显示类型1、3
							continue;
							
						// Only the first item added to each list gets true as the fifth argument.
						// Skipped items don't count, so with type 1 hidden, type 2 can be the
						// first.
						if(isFirstMain){
							isFirstMain = false;
							profitItem.setItemWithRate(busininame, saleProportions, busiamt, true, true, hasNegativeProfitMain);
						}else
							profitItem.setItemWithRate(busininame, saleProportions, busiamt, true, false, hasNegativeProfitMain);
						mainProfitInfo.addView(profitItem);
					}else {
						if(!DataUtils.hasFunctionPermission(DataUtils.costProfitPermission) && busiType == 8)//无权限时不显示类型8
							continue;
						if(!DataUtils.hasFunctionPermission(DataUtils.buyPricePermission) && busiType == 12)//无权限时不显示类型12
							continue;
						
						if(isFirstOther){
							isFirstOther = false;
							profitItem.setItemWithRate(busininame, saleProportions, busiamt, false, true, hasNegativeProfitOther);
						}else
							profitItem.setItemWithRate(busininame, saleProportions, busiamt, false, false, hasNegativeProfitOther);
						otherProfitInfo.addView(profitItem);
					}
						
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void checkNegativeAmounts(JSONArray dataList){
		// Reset on every call, so one negative amount affects only the response it came from.
		hasNegativeProfitMain = false;
		hasNegativeProfitOther = false;
		if(dataList != null && dataList.length() > 0){
			for(int i=0;i<dataList.length();i++){
				JSONObject obj;
				try {
					obj = dataList.getJSONObject(i);
					int busiType = FormatUtil.parseIntSafe(DataUtils.getJsonString(obj, "busitype"));
					String busiAmt = DataUtils.getJsonString(obj, "busiamt");
					// An empty amount is skipped; for example, busiamt "-12.5" with busitype 7
					// sets hasNegativeProfitOther.
					if(FormatUtil.hasValue(busiAmt) && Float.parseFloat(busiAmt) < 0){
						if(busiType <= 6)
							hasNegativeProfitMain = true;
						else
							hasNegativeProfitOther = true;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按当前门店和日期查询利润报表
	 */
	final void confirmExit() {
		// Both strings start empty and are filled only in date mode "0", so in any other mode the
		// query goes out with empty dates.
		String startDateStr = "",endDateStr = "";
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		Date st = new Date(startDate.getTimeInMillis());
		Date ed = new Date(endDate.getTimeInMillis());

		if (dateFilterMode.equals("0")) {
			startDateStr = formater.format(st);
			endDateStr = formater.format(ed);
		}

		try {
			// contactId and sobId are empty until a branch is chosen or passed in, giving the
			// all-branches label. A JSONException here is only logged.
			reportService.queryProfitReport(contactId,startDateStr, endDateStr,sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public final void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldt) {
		// Applies the new offset to the view, then hides loadingPopup once per gesture. This
		// happens only while a finger move is active (scrollingDown) and the offset grew (oldt <
		// t), which is downward scrolling.
		scrollView.scrollTo(l, t);
		if (scrollingDown && oldt < t) {
			if(!dismissed){
				dismissed = true;
				// loadingPopup is created in onWindowFocusChanged, so this relies on focus having
				// arrived before the first scroll.
				loadingPopup.dismiss();
			}
		}	
	}
	
	@Override
	public final void handleResponse(Object resObj, ResultCode result) {

		try {
			if (resObj instanceof ApiResult) {
				ApiResult resultObj = (ApiResult) resObj;
				if (resultObj.getJson().getBoolean(ApiResult.isSuccess)) {// 请求成功
					if ("ACT_queryProfitReportData".equals(resultObj
							.getContent())) {
						JSONObject jsonContent = resultObj.getJson()
								.getJSONObject(ApiResult.data);
						// The chart reads AccountAmt, InAmt and OutAmt, so the response's
						// ProfitAmt is renamed to AccountAmt here.
						JSONObject jo = new JSONObject();
						jo.put("AccountAmt", DataUtils.getJsonString(
								jsonContent, "ProfitAmt"));
						jo.put("InAmt", DataUtils.getJsonString(jsonContent,
								"InAmt"));
						jo.put("OutAmt", DataUtils.getJsonString(jsonContent,
								"OutAmt"));
						profitChart.showAmounts(jo);
						JSONArray dataList = jsonContent
								.getJSONArray("DataList");
						// Must run before showProfitItems, which reads the negative flags it sets.
						checkNegativeAmounts(dataList);
						showProfitItems(dataList);
					}
				} else {
					String msg = resultObj.getJson()
							.getString(ApiResult.message);
					sendCallbackMessage(msg, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The base handler receives every response, including failures and unmatched contents,
		// after this handling.
		super.handleResponse(resObj, result);
	}

	View.OnClickListener pickerClickListener = new ShowFilterPopupListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(data != null ){
			// Request code 2 matches the startActivityForResult call in onClick; a result code of
			// 1 carries the selected branch. Other results leave the branch and query unchanged.
			if(requestCode == 2 
				&& resultCode == 1){
				contactId = DataUtils.getIntentString(data, "SelectedId");
				sobId = DataUtils.getIntentString(data, "SOBId");
				contactName = DataUtils.getIntentString(data, "Name");
				contactDropDown.setLabel(contactName);
				confirmExit();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.contactDropDown){
			Intent intent = new Intent();		
			// Passes the current selection and name so the selector can show them; the result
			// comes back through onActivityResult.
			intent.putExtra("SelectedId", contactId);
			intent.putExtra("Name", contactName);
			intent.putExtra("ClassType", CommonSelectActivity.branchClassType);
			intent.setAction(ActivityActions.commonSelectAction);
			startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.profit_report_title);
		TitleBarView title = (TitleBarView) findViewById(R.id.title_bar);
		title.setTitleText("利润报表");
		
		contactDropDown = (DropDownView) findViewById(R.id.contactDropDown);
		// The branch selector row is shown only for the corporate type that isCorpTypeTwo reports;
		// otherwise it is hidden.
		if(LoginSession.getInstance().isCorpTypeTwo())
			findViewById(R.id.contactLayout).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.contactLayout).setVisibility(View.GONE);
		contactDropDown.applyStyle();
		// An incoming ContactId extra preselects a branch, overriding the all-branches default.
		if(getIntent().hasExtra("ContactId")){
			contactId = getIntent().getStringExtra("ContactId");
			contactName = DataUtils.getIntentString(getIntent(), "ContactName");
			sobId = DataUtils.getIntentString(getIntent(), "SOBId");
		}
		
		contactDropDown.setLabel(contactName);
		contactDropDown.setOnClickListener(this);
		
		profitChart = new SaleProfitChart(this);
		LinearLayout container = (LinearLayout) findViewById(R.id.scrollCon);
		dateChart = profitChart.getDateChart();
		LinearLayout prevLayout = dateChart.getPrevLayout();
		LinearLayout nextLayout = dateChart.getNextLayout();
		// The arrow listeners edit startDate, endDate and reportType in place and call
		// confirmExit.
		prevLayout.setOnClickListener(new PrevPeriodClickListener(this));
		nextLayout.setOnClickListener(new NextPeriodClickListener(this));		
		container.addView(profitChart);
		scrollView = (ObservableScrollView) findViewById(R.id.profitScrollView);
		scrollView.setScrollListener(this);
		scrollView.setOnTouchListener(new ProfitScrollTouchListener(this));
		
		//默认按月查询
		reportType = 1;
		// Date mode "0" makes confirmExit send the formatted start and end dates.
		dateFilterMode = "0";
		if(getIntent().hasExtra("StartTimeInMilli")){
			long startTime = getIntent().getLongExtra("StartTimeInMilli", 0);
			startDate.setTimeInMillis(startTime);
			long endTime = getIntent().getLongExtra("EndTimeInMilli", 0);
			endDate.setTimeInMillis(endTime);
			// 0 gives a day report, 1 a month report and 2 a custom range shown as text. Any other
			// value keeps month mode with the passed times, and the chart date is not set.
			int repType = getIntent().getIntExtra("ReportType", 0);
			
			if(repType == 0){//日报表
				reportType = 0;
				dateChart.setDate(startDate,reportType);
			}else if(repType == 1){//月报表
				reportType = 1;
				dateChart.setDate(startDate,reportType);
			}else if(repType == 2){//自定义
				SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
				Date st = new Date(startTime);
				Date ed = new Date(endTime);

				String startDateStr = formater.format(st);
				String endDateStr = formater.format(ed);
				reportType = 2;
				// For example, two times formatted as A and B are shown as A~B.
				dateChart.setCustomText(startDateStr + "~" + endDateStr);
			}
			
		}else{
			
			
			// Without extras the period is the current month: start goes to day 1 and end to the
			// month's actual last day, such as 30 in a 30-day month.
			startDate.set(Calendar.DAY_OF_MONTH,
					startDate.getActualMinimum(Calendar.DAY_OF_MONTH));
			
			endDate.set(Calendar.DAY_OF_MONTH,
					endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
			
			dateChart.setDate(startDate,reportType);
		}
		dateChart.setVisibility(View.VISIBLE);
		// The request object must exist before confirmExit sends the first query.
		this.reportService = new ReportRequests(this);
		this.confirmExit();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back first closes a showing date range popup and consumes the key; otherwise the base
		// activity handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Waits for window focus so the activity window is attached when the popup is anchored.
		// The null check makes this run once; later popups come from ProfitScrollTouchListener.
		if(hasFocus && this.loadingPopup == null){
			loadingPopup = new ActionPopupWindow(this,pickerClickListener);
			loadingPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			loadingPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			loadingPopup.showAtLocation((View) findViewById(R.id.receOILayout), Gravity.BOTTOM + Gravity.RIGHT, -10, -10);
			loadingPopup.setOutsideTouchable(false);
		}	
	}

	@Override
	public void onDestroy() {
		// Dismisses a showing popup before the activity window goes away.
		if (loadingPopup != null && loadingPopup.isShowing()) {
			loadingPopup.dismiss();
		}
		super.onDestroy();
	}
}
