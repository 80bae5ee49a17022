/*
 * Lists the shift records of one contact on one day and opens a record's details on tap. onCreate
 * reads the contact from the intent, creates the request object and calls onLoadData, which sets
 * the date heading and sends the day query. handleResponse then unwraps the ShiftRecordList array
 * and appends it through the base list activity. A failed response is shown as a dialog message.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.CashBankAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiftRecordListActivity extends BaseListActivity {
	/**
	 * Must be created before onLoadData runs; onCreate does this, because a query on null would
	 * throw NullPointerException.
	 */
	ReportRequests reportService = null;
	/**
	 * Taken from the ContactId extra in onCreate and sent with the day query.
	 */
	private String contactId = "";
	
	@Override
	public final void handleResponse(Object resObj, ResultCode result) {
		try {
			if (resObj instanceof ApiResult) {
				ApiResult resultObj = (ApiResult) resObj;
				if (resultObj.getJson().getBoolean(ApiResult.isSuccess)) {// 请求成功
					if ("ACT_queryOneDayReportData".equals(resultObj
							.getContent())) {
						JSONObject jsonContent = resultObj.getJson()
								.getJSONObject(ApiResult.data);
						JSONArray dataList = jsonContent
								.getJSONArray("ShiftRecordList");
						// Replaces the data object with the bare array, so appendListData receives
						// the rows directly under data instead of nested one level deeper.
						resultObj.getJson().put(ApiResult.data, dataList);
						appendListData(resultObj,"");
						// The request sends no page, so there is never a next page to load.
						hasMore = false;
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
	}
	
	@Override
	public final void showEmptyView(boolean isEmpty){
		// When there are no rows the empty image replaces the pull-down list; otherwise the list
		// is shown and the image hidden.
		if(isEmpty){
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}else{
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
		return R.layout.shift_record_list_title;
	}

	@Override
	public final void onLoadData() {
		TextView headText = (TextView)findViewById(R.id.dateText);
		// DateStr must have the yyyy-MM-dd form that ContactItemClickListener produces. Its second
		// and third parts become month and day with leading zeros kept, so a value ending in
		// -03-05 reads 03月05日.
		String dateStr = DataUtils.getIntentString(getIntent(), "DateStr");
		String[] temp = dateStr.split("-");
		String headTxt = temp[1] +"月"+ temp[2]+"日交班记录";
		headText.setText(headTxt);
		String sobid = DataUtils.getIntentString(getIntent(),"SOBId");
		// A JSONException while building the request is only logged, and the base load still runs.
		try{
		reportService.queryDayReport(dateStr,"0",contactId,sobid);
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		super.onLoadData();
	}
	
	// 绑定数据，设置列表的适配器
	@Override
	public final ArrayAdapter createAdapter() {
		return new CashBankAdapter(ShiftRecordListActivity.this, dataList);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void initViews() {
		// These are the keys kept for each record; deviceid and userid are included because
		// onItemClick copies them into the detail intent.
		fieldNames.add("createusername");
		fieldNames.add("worknumber");
		fieldNames.add("cashamt");
		fieldNames.add("bankamt");
		fieldNames.add("strstartdate");
		fieldNames.add("strenddate");
		fieldNames.add("totalreceamt");
		fieldNames.add("deviceid");
		fieldNames.add("userid");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String storeName = DataUtils.getIntentString(getIntent(), "ContactName");
		// Set before onLoadData, which sends contactId with the query.
		contactId = DataUtils.getIntentString(getIntent(), "ContactId");
		TitleBarView title = (TitleBarView) findViewById(R.id.title_bar);
		title.setTitleText(storeName);
		this.reportService = new ReportRequests(this);
		onLoadData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap is ignored while resumeFlag is set, or while the pull-down header still has
		// height. In the second case resumeFlag is also set, so a tap made during a pull is not
		// taken as a row selection.
		boolean pullDown = false;
		if(this.resumeFlag)
			pullDown = true;
		else if(this.pullDownView.headerParams.height > 0){
			pullDown = true;
			this.resumeFlag = true;
		}
		// The row-to-intent mapping matches ShiftItemClickListener, and it runs only after the
		// pull check and the position bound check pass.
		if (pullDown == false && position < this.dataList.size()) {
			String name = DataUtils.getMapString(
					(Map<String, Object>) dataList.get(position),
					"createusername");

			String startDate = DataUtils.getMapString(
					(Map<String, Object>) dataList.get(position), "strstartdate");
			String endDate = DataUtils.getMapString(
					(Map<String, Object>) dataList.get(position), "strenddate");
			String deviceid = DataUtils.getMapString(
					(Map<String, Object>) dataList.get(position), "deviceid");
			String userid = DataUtils.getMapString(
					(Map<String, Object>) dataList.get(position), "userid");
			Intent intent = new Intent();
			intent
					.setAction(ActivityActions.shiftRecordDetailListAction);
			intent.putExtra("StartDate",startDate);
			intent.putExtra("EndDate",endDate);
			intent.putExtra("name", name);
			intent.putExtra("deviceid", deviceid);
			intent.putExtra("userid", userid);
			startActivity(intent);
		}
	}
}
