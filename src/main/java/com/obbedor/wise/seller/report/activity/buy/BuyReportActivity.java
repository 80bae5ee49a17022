/*
 * Shows a purchase ("buy") report for a date range and an optional store filter, as a chart plus
 * the top supplier and top product. onCreate builds the chart, the date navigation, the store
 * drop-down and the scroll view, sets the range to the current month, then calls confirmExit.
 * confirmExit formats the range and asks ReportRequests for the report, and handleResponse fills
 * the chart and the two summary rows from the reply. Picking a store in CommonSelectActivity comes
 * back through onActivityResult and runs confirmExit again. The detail button opens the list
 * screen with the same filter.
 */
package com.obbedor.wise.seller.report.activity.buy;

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
import com.obbedor.wise.seller.report.views.BuyChart;
import com.obbedor.wise.seller.report.views.ReportDateChart;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyReportActivity extends BaseActivity implements View.OnClickListener, ScrollChangedListener {
	BuyChart buyChart = null;
	DateRangePopupWindow pickerPopup = null;
	ActionPopupWindow inputPopup = null;
	/**
	 * startCalendar and endCalendar bound the queried range; onCreate moves them to the first and
	 * last day of the current month.
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	/**
	 * "0" means the calendar range is sent; any other value sends empty dates. Being public
	 * static, it is shared by every instance and by any class, and onCreate resets it to "0".
	 */
	public static String dateRangeMode = "0";
	ReportDateChart dateChart = null;
	private ReportRequests reportLoader = null;
	private ObservableScrollView scrollView = null;
	/**
	 * dismissOnScroll gates the scroll-to-dismiss behaviour, and popupDismissed stops it from
	 * repeating, since this class never sets popupDismissed back to false.
	 */
	boolean dismissOnScroll = false;
	boolean popupDismissed = false;
	private DropDownView dropDown = null;
	/**
	 * Together these hold the store filter: an empty contactId pairs with isAll "1" and the
	 * default label for all stores.
	 */
	private String contactId = "";
	private String sobId = "";
	private String selectedName = "全部门店";
	private String isAll = "1";

	/**
	 * Set to 1 in onCreate and passed with startCalendar to dateChart.setDate to choose the period
	 * it displays.
	 */
	int durationType = 0;
	private String startDate = "";
	private String endDate = "";

	static View.OnClickListener createDateOptionListener(BuyReportActivity activity, int option) {
		return new BuyReportDateRangeListener(activity, option);
	}

	/**
	 * Reloads the report for the current filter and range; onCreate, onActivityResult and the date
	 * listeners built from this activity all run it.
	 */
	final void confirmExit() {
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = new Date(startCalendar.getTimeInMillis());
		
		Date endDate = new Date(endCalendar.getTimeInMillis());
		
		// The formatted dates are also stored in the fields, so the detail screen started from
		// onClick sends the same range that was queried.
		if(dateRangeMode.equals("0")){
			this.startDate = dateFormater.format(startDate);
			this.endDate = dateFormater.format(endDate);
		} else{
			this.startDate = "";
			this.endDate = "";
		}

		try {
			// A JSONException here is only printed, so no request goes out and the screen keeps
			// its previous data.
			reportLoader.queryProductBuyReport(this.startDate,this.endDate,isAll,contactId,sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onScrollChanged(ObservableScrollView sender, int x, int y,
			int oldY) {
		// The scroll view is moved to the position it reports before the popup check runs.
		sender.scrollTo(x, y);
		// Only a downward scroll (y larger than oldY) dismisses the popup, and only once.
		if ( dismissOnScroll && (oldY < y) && !popupDismissed) {
			popupDismissed = true;
			inputPopup.dismiss();
		}
	}
	
	@Override
	public final void handleResponse(Object response, ResultCode rc) {
		try {
			if (response instanceof ApiResult) {
				final ApiResult res = (ApiResult) response;
				// A failed reply shows its message in a dialog; a successful reply with a
				// different content tag is ignored here.
				if (res.getJson().getBoolean(ApiResult.isSuccess)) {
					if ("ACT_ProductBuyReport".equals(res.getContent())) {

						JSONObject dataJson = res.getJson().getJSONObject(
								ApiResult.data);
						
						try {
							JSONObject buyObj = dataJson.getJSONObject("BuyObj");
							JSONObject resultObj = new JSONObject();
							// The count goes through formatStockQuantity, while the amount is
							// passed to the chart unformatted.
							resultObj.put("BuyCount", FormatUtil.formatStockQuantity(DataUtils.getJsonString(buyObj, "buycountstr")));
							resultObj.put("BuyAmt", DataUtils.getJsonString(buyObj, "buyamt"));
							buyChart.updateData(resultObj);
							
							String supplierName = DataUtils.getJsonString(buyObj, "suppliername");
							String productName = DataUtils.getJsonString(buyObj, "productname");
							String supplierAmt = DataUtils.getJsonString(buyObj, "buyamtbysupp");
							String productAmt = DataUtils.getJsonString(buyObj, "buyamtbypro");
							
							TextView tvSupplierName = (TextView) findViewById(R.id.supplier_name);
							TextView tvSupplierAmt = (TextView) findViewById(R.id.supplier_amt);
							TextView tvProductName = (TextView) findViewById(R.id.product_name);
							TextView tvProductAmt  = (TextView) findViewById(R.id.product_amt);
							
							
							// An empty product name stands for "nothing bought": both rows show
							// the same placeholder text and both amount views are hidden.
							if(FormatUtil.isEmptyString(productName)){
								tvSupplierAmt.setVisibility(View.GONE);
								tvProductAmt.setVisibility(View.GONE);
								
								tvSupplierName.setText("未发生进货");
								tvProductName.setText("未发生进货");
							} else{
								tvSupplierAmt.setVisibility(View.VISIBLE);
								tvProductAmt.setVisibility(View.VISIBLE);
								
								tvSupplierName.setText(supplierName);
								tvProductName.setText(productName);
								// Amounts are shown only with the buy-price permission; without
								// it, each amount becomes a dash in the hint colour.
								if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)){
									tvSupplierAmt.setText(FormatUtil.formatYuanPrice(supplierAmt));
									tvProductAmt.setText(FormatUtil.formatYuanPrice(productAmt));
								}else{
									tvSupplierAmt.setText(" - ");
									tvSupplierAmt.setTextColor(getResources().getColor(R.color.hint));
									tvProductAmt.setText(" - ");
									tvProductAmt.setTextColor(getResources().getColor(R.color.hint));
								}
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				} else {
					String message = res.getJson().getString(ApiResult.message);

					sendCallbackMessage(message, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The base class always receives the response, even after a JSONException or an unmatched
		// tag.
		super.handleResponse(response, rc);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(data != null){
			// Request code 2 matches the store picker started in onClick, and only result code 1
			// counts as a selection.
			if(requestCode == 2 && resultCode ==1){
				contactId = DataUtils.getIntentString(data, "SelectedId");
				sobId = DataUtils.getIntentString(data, "SOBId");
				selectedName = DataUtils.getIntentString(data, "Name");
				// An empty returned id sets isAll to "1", so the query covers all stores.
				isAll = FormatUtil.isEmptyString(contactId) ? "1" : "0";
				dropDown.setLabel(selectedName);
				confirmExit();	
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.dropDown:
			Intent intent = new Intent();
			intent.putExtra("SelectedId", contactId);
			intent.putExtra("Name", selectedName);
			// The class type tells CommonSelectActivity to list branches; the current id and name
			// go with it.
			intent.putExtra("ClassType", CommonSelectActivity.branchClassType);
			intent.setAction(ActivityActions.commonSelectAction);
			startActivityForResult(intent, 2);
			break;
		case R.id.buy_report_detail:
			Intent i = new Intent();
			i.setAction(ActivityActions.buyReportListAction);
			// Mode "1" sends empty dates; other modes send the stored fields, which confirmExit
			// has already emptied unless the mode is "0".
			if(dateRangeMode.equals("1")){
				i.putExtra("StartDate","");
				i.putExtra("EndDate", "");
			}else{
				i.putExtra("StartDate",startDate);
				i.putExtra("EndDate", endDate);
			}
			
			i.putExtra("ContactId", contactId);
			i.putExtra("SOBId", sobId);
			i.putExtra("IsAll", isAll);
			// The list screen puts this duration text into its title.
			i.putExtra("Duration", dateChart.getDisplayText(false));
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy);
		
		TitleBarView title = (TitleBarView) findViewById(R.id.title_bar);
		LinearLayout chart_wrapper = (LinearLayout) findViewById(R.id.report_chart_wrapper);
		
		title.setTitleText("进货报表");
		dropDown = (DropDownView)findViewById(R.id.dropDown);
		
		
		// The store selector is only shown for this account type
		if(LoginSession.getInstance().isCorpTypeTwo()){
	        findViewById(R.id.top_view).setVisibility(View.VISIBLE);
	    }else{
	        findViewById(R.id.top_view).setVisibility(View.GONE);
	    }

		// The drop-down always gets its style, label and click handler, even when the top view
		// that contains it is hidden.
		dropDown.applyStyle();
		dropDown.setLabel(selectedName);
		dropDown.setOnClickListener(this);
		
		buyChart = new BuyChart(this);
		dateChart = buyChart.getDateChart();
		LinearLayout prev = dateChart.getPrevLayout();
		LinearLayout next = dateChart.getNextLayout();
		prev.setOnClickListener(new BuyReportPrevPeriodListener(this));
		next.setOnClickListener(new BuyReportNextPeriodListener(this));
		chart_wrapper.addView(buyChart);
		
		scrollView = (ObservableScrollView) findViewById(R.id.dashboard_scrollview);
		scrollView.setScrollListener(this);
		scrollView.setOnTouchListener(new BuyReportTouchListener(this));
		
		findViewById(R.id.buy_report_detail).setOnClickListener(this);
		
		// The loader has to exist before the confirmExit call below, which uses it.
		reportLoader = new ReportRequests(BuyReportActivity.this);
		// 加载数据
		durationType = 1;
		dateRangeMode = "0";
		// For a 30-day month, startCalendar moves to day 1 and endCalendar to day 30, with the
		// time of day unchanged.
		int minValue = startCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		int endMonth = endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		startCalendar.set(Calendar.DATE, minValue);
		endCalendar.set(Calendar.DATE, endMonth);
		dateChart.setDate(startCalendar, durationType);
		dateChart.setVisibility(View.VISIBLE);
		
		confirmExit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		// Back first closes an open date picker popup and consumes the key; otherwise the base
		// class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && pickerPopup != null
				&& pickerPopup.isShowing()) {
			pickerPopup.dismiss();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The popup is created and shown only the first time the window gains focus; later focus
		// changes leave it alone.
		if (hasFocus && inputPopup == null) {

			if (inputPopup == null) {
				inputPopup = new ActionPopupWindow(this, popupClickListener);
				inputPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				inputPopup
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}

			// The popup is anchored at the bottom-right of a view found by a numeric id, offset by
			// -10 pixels on each axis.
			inputPopup.showAtLocation((View) findViewById(2131296317),
					Gravity.BOTTOM | Gravity.RIGHT, -10, -10);
			inputPopup.setOutsideTouchable(false);
		}
	}
	
	@Override
	public void onDestroy() {
		// A PopupWindow that is still showing when its activity is destroyed leaks its window, so
		// it is dismissed first.
		if (inputPopup != null && inputPopup.isShowing()) {
			inputPopup.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Built when the activity is constructed, so it exists before onWindowFocusChanged hands it to
	 * the popup.
	 */
	View.OnClickListener popupClickListener = new BuyReportDatePopupListener(
			this);
}
