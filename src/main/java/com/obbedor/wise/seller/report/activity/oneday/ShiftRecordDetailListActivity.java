/*
 * Lists the sales within one shift and opens a sale or sale-return detail on tap. onCreate reads
 * the shift's name, time range, device and user from the launching intent, then onLoadData sends
 * queryShiftRecordDetail with those values and searchText. handleResponse fills the total once,
 * swaps the reply's data for its SaleList array so the base list class can append it, and turns
 * off further paging.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.adapter.SaleListAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiftRecordDetailListActivity extends BaseListActivity{

    ReportRequests reportService = null;
    /**
     * Only the first successful reply sets the total; later replies leave it alone.
     */
    private boolean totalLoaded = false;

    private String startDate = "";
    private String endDate = "";
    private String deviceId = "";
    private String userId = "";
    String searchText = "";

    /**
     * Returns the sale_list layout id to the base class.
     */
    @Override
    public int openNextScreen() {
        return R.layout.sale_list;
    }

    @Override
    public void onLoadData() {

        try {
            // searchText goes with every load, so the current filter applies to each query.
            reportService.queryShiftRecordDetail(startDate,endDate,deviceId,userId,searchText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onLoadData();
    }

    @Override
    public void initViews() {
        // Field names registered with the base list; saleid and busitype are also read back in
        // onItemClick.
        fieldNames.add("saleno");
        fieldNames.add("saleid");
        fieldNames.add("busitype");
        fieldNames.add("products");
        fieldNames.add("receamt");
        fieldNames.add("clientname");
    }

    TitleBarView titleBar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitleText("收银详细");
        titleBar.setLeftButton(R.drawable.search_ico, new ShiftDetailSearchClickListener(this),
                "搜索");
        // reportService has to exist before onLoadData runs at the end of onCreate.
        reportService = new ReportRequests(this);
        String name = getIntent().getStringExtra("name");
        TextView shift_name = (TextView)findViewById(R.id.shift_name);
        TextView shift_date = (TextView)findViewById(R.id.shift_date);
        shift_name.setText(name);
        // getStringExtra returns null for a missing extra, so these fields can become null rather
        // than keeping their empty defaults.
        startDate = getIntent().getStringExtra("StartDate");
        endDate = getIntent().getStringExtra("EndDate");
        deviceId = getIntent().getStringExtra("deviceid");
        userId = getIntent().getStringExtra("userid");
        shift_date.setText(FormatUtil.formatTimeRange(startDate, endDate));
        onLoadData();
    }

    @Override
    public ArrayAdapter createAdapter() {
        return new SaleListAdapter(this,dataList);
    }

    @Override
    public void handleResponse(Object response, ResultCode resultCode) {
        try {
            if (response instanceof ApiResult) {
                ApiResult res = (ApiResult) response;
                if (res.getJson().getBoolean(ApiResult.isSuccess)) {
                    if( "ACT_queryShiftRecordDetailData".equals(res.getContent())) {

                        JSONObject jObject = res.getJson().getJSONObject(ApiResult.data);

                        // A reply without SaleList is treated as an empty array.
                        JSONArray gridData = jObject.has("SaleList") ? jObject.getJSONArray("SaleList") : new JSONArray();
                        if(!totalLoaded) {
                            // An empty data object shows 0; otherwise TotalAmt is shown as
                            // DataUtils reads it.
                            if (jObject.length() > 0) {
                                ((FormEditText) findViewById(R.id.total_money)).setValue(
                                        DataUtils.getJsonString(jObject, "TotalAmt"));
                            } else {
                                ((FormEditText) findViewById(R.id.total_money)).setValue(
                                        "0");
                            }
                            totalLoaded = true;
                        }
                        // Data is overwritten with the row array, so appendListData gets the rows
                        // where the object used to be.
                        res.getJson().put(ApiResult.data,gridData);
                        appendListData(res, "");
                        // The request sends no page, so there is never a next page to load.
                        hasMore = false;
                    }
                } else {
                    this.sendCallbackMessage(res.getJson().getString(
                            ApiResult.message), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves search mode, and only a second press reaches the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(titleBar.isSearchMode()){
                titleBar.exitSearchMode();
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void showEmptyView(boolean b) {
        // The pull-down list and the empty image are toggled so exactly one of them is visible.
        if(b)
        {
            pullDownView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }else{
            pullDownView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Clicks are ignored while the pull-down header is visible
        if (resumeFlag || pullDownView.headerParams.height > 0) {
            // The click is dropped and resumeFlag is left set.
            resumeFlag = true; return;
        }

        // Positions at or past the end of dataList are ignored.
        if(position<dataList.size()) {
            Map<String, Object> data = (Map<String, Object>) dataList.get(position);
            String busiId = DataUtils.getMapString(data, "saleid");
            String busitype = DataUtils.getMapString(data, "busitype");
            Intent intent = new Intent();
            // busitype "3" opens sale detail and "5" opens sale return detail. Any other value
            // opens nothing.
            if("3".equals(busitype)) {
                intent.setAction(ActivityActions.saleDetailAction);
            } else if("5".equals(busitype)) {
                intent.setAction(ActivityActions.saleReturnDetailAction);
            } else {
                return;
            }
            intent.putExtra("BusiId", busiId);
            // Logs the id before the detail screen is started.
            LogUtil.error("busiId",busiId+"===");
            startActivity(intent);
        }
    }
}
