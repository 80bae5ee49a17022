/*
 * Shows a paged list of one employee's sale and return records for a date range and branch, all
 * taken from the launching intent. onCreate sets the header rows and a search button, creates
 * ReportRequests and calls onLoadData. onLoadData sends the query with the current searchText and
 * pageNo. handleResponse moves the returned Data.BillList rows onto the result's data key and
 * appends them through the base list class. Tapping a row opens either sale detail or sale return
 * detail, chosen by its business type. While search mode is on, the back key leaves search mode
 * first.
 */
package com.obbedor.wise.seller.report.activity.employeesale;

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
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.SaleRecordAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class EmployeeSaleDetailActivity extends BaseListActivity
        implements View.OnClickListener {

    /**
     * Created in onCreate just before the first onLoadData call. onLoadData dereferences it, so it
     * must be set before any load.
     */
    ReportRequests dataLoader = null;
    /**
     * Sent as the search argument on every page query. It starts empty and is replaced only by
     * SearchClickListener, with the title bar's text.
     */
    String searchText = "";
    TitleBarView titleBar = null;

    @Override
    public void handleResponse(Object response, ResultCode rc) {
        try {
            if (response instanceof ApiResult) {
                ApiResult res = (ApiResult) response;
                if (res.getJson().getBoolean(ApiResult.isSuccess)) {
                    // Only the employee performance detail action is handled. A successful
                    // response with any other content is ignored.
                    if ("ACT_EmployeePerformanceDetailReport".equals(res.getContent())) {
                        // The rows arrive nested under Data.BillList. This overwrites the result's
                        // top-level data entry with that array before the result is handed to
                        // appendListData, along with the business date key.
                        JSONArray billList = res.getJson().getJSONObject("Data").getJSONArray("BillList");
                        res.getJson().put(ApiResult.data, billList);
                        appendListData(res, SaleRecordAdapter.businessDateKey);
                    }
                } else {
                    // An unsuccessful response shows the server's message in a dialog, and nothing
                    // is appended.
                    sendCallbackMessage(res.getJson().getString(ApiResult.message),
                            ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            // A malformed response, such as one missing Data or BillList, is printed and dropped,
            // and the list stays unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        // true hides the pull-down list and shows the empty image; false does the reverse.
        if (show) {
            pullDownView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            pullDownView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public final void confirmExit() {
        // Only forwards to the base class. SearchClickListener calls this right after storing the
        // new searchText.
        super.confirmExit();
    }

    @Override
    public int openNextScreen() {
        return R.layout.employee_sale_detail;
    }

    @Override
    public void onLoadData() {

        // Every page load rereads these values from the launching intent, so paging and searching
        // keep the same employee, date range, branch and SOB id.
        String employeeId = DataUtils.getIntentString(getIntent(), "UserId");
        String startDate = DataUtils.getIntentString(getIntent(), "StartDate");
        String endDate = DataUtils.getIntentString(getIntent(), "EndDate");
        String contactId = DataUtils.getIntentString(getIntent(), "ContactId");
        String sobId = DataUtils.getIntentString(getIntent(), "SOBId");
        try {
            // pageNo comes from the base list class. A JSONException while building the request is
            // printed, and super.onLoadData still runs.
            dataLoader.queryEmployeePerformanceDetail(startDate, endDate, searchText, employeeId,
                                                    contactId, this.pageNo, sobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onLoadData();
    }

    @Override
    public ArrayAdapter createAdapter() {
        return new SaleRecordAdapter(this, dataList);
    }

    @Override
    public void initViews() {

        // Declares the row keys used by the list. businessTypeKey and businessIdKey are the two
        // keys onItemClick reads to choose and open a record.
        fieldNames.add(SaleRecordAdapter.businessNoKey);
        fieldNames.add(SaleRecordAdapter.businessDateKey);
        fieldNames.add(SaleRecordAdapter.businessIdKey);
        fieldNames.add(SaleRecordAdapter.businessTypeKey);
        fieldNames.add(SaleRecordAdapter.customerNameKey);
        fieldNames.add(SaleRecordAdapter.productNameKey);
        fieldNames.add(SaleRecordAdapter.saleAmountKey);
        fieldNames.add(SaleRecordAdapter.saleDiscountKey);

    }

    @Override
    public void onClick(View view) {

        // The switch has only a default branch, so a click on this listener does nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleText("员工销售详细");
        titleBar.setLeftButton(R.drawable.title_btn_search,
                new SearchClickListener(this),
                "搜索");

        String employeeName = DataUtils
                .getIntentString(getIntent(), "EmployeeName");
        String duration = DataUtils.getIntentString(getIntent(), "Duration");
        String contactName = DataUtils.getIntentString(getIntent(), "ContactName");
        TextView tvEmployee = (TextView) this.findViewById(R.id.employee_name);
        TextView tvDuration = (TextView) this.findViewById(R.id.duration);
        TextView tvBranchName = (TextView) this.findViewById(R.id.tv_branch_name);
        tvEmployee.setText(employeeName);
        tvDuration.setText(duration);
        // The branch row, showing ContactName, appears only for a root login of corp type two. In
        // every other case it is hidden.
        if (LoginSession.getInstance().isCorpTypeTwo()) {
            if (LoginSession.getInstance().isRoot()) {
                findViewById(R.id.rl_branch_name).setVisibility(View.VISIBLE);
                tvBranchName.setText(contactName);
            } else {
                findViewById(R.id.rl_branch_name).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.rl_branch_name).setVisibility(View.GONE);
        }

        // dataLoader is created before onLoadData because the first page query uses it at once.
        dataLoader = new ReportRequests(this);
        onLoadData();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // While the pull-down header is visible (height above 0), resumeFlag is set and the tap is
        // ignored, so a pull gesture doesn't open a record.
        if (this.pullDownView.headerParams.height > 0) {
            resumeFlag = true;
        }

        if (resumeFlag) {
            return;
        }

        // Positions at or past the end of dataList have no record behind them and are ignored.
        if (position >= dataList.size()) {
            return;
        }

        String type = DataUtils.getMapString((Map) dataList.get(position),
                SaleRecordAdapter.businessTypeKey);
        String BusiId = DataUtils.getMapString((Map) dataList.get(position),
                SaleRecordAdapter.businessIdKey);
        Intent intent = new Intent();
        intent.putExtra("BusiId", BusiId);
        // A business type of "0" opens sale detail. Any other value opens sale return detail. Both
        // receive the row's BusiId.
        if ("0".equals(type)) {
            intent.setAction(ActivityActions.saleDetailAction);
            startActivity(intent);
        } else {
            intent.setAction(ActivityActions.saleReturnDetailAction);
            startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
                                   long id) {
        // The same pull-down guard as onItemClick applies. The long press is reported as consumed
        // except for positions past the end of dataList, which return false.
        if (this.pullDownView.headerParams.height > 0) {
            resumeFlag = true;
        }
        if (resumeFlag) {
            return true;
        }

        if (position >= dataList.size())
            return false;

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // In search mode, back only leaves search mode and consumes the key. Otherwise the
            // base class handles it.
            if (titleBar.isSearchMode()) {
                titleBar.exitSearchMode();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);

    }
}
