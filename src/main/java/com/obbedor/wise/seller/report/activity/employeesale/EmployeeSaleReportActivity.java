/*
 * Shows an employee performance report for one period and an optional branch: a period header with
 * previous and next arrows, a summary and top-list chart, and a ranked employee list. onCreate
 * reads an optional branch and period from the intent, wires the period, scroll and touch
 * listeners, creates ReportRequests and calls queryReportData. Each successful reply reaches
 * handleResponse, which builds the ranked list from StaffList and passes the data to bindSummary
 * for the chart. The period fields, reportType, dateChart, the drag flags and inputPopup are
 * package-visible and are changed directly by the listener classes. The branch picker reports back
 * through onActivityResult with request code 2.
 */
package com.obbedor.wise.seller.report.activity.employeesale;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.ActionPopupWindow;
import com.obbedor.app.core.views.CustomListView;
import com.obbedor.app.core.views.DateRangePopupWindow;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.ObservableScrollView;
import com.obbedor.app.core.views.ScrollChangedListener;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.EmployeeRankAdapter;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;
import com.obbedor.wise.seller.report.request.ReportRequests;
import com.obbedor.wise.seller.report.views.ReportDateChart;
import com.obbedor.wise.seller.report.views.VipSaleChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeSaleReportActivity extends BaseActivity implements
        View.OnClickListener, ScrollChangedListener {

    public static int defaultReportType = 3;
    /**
     * Static, so one value is shared by every instance. "0" makes queryReportData send formatted
     * start and end dates, and any other value sends empty strings. onCreate resets it to "0".
     */
    public static String reportDateMode = "0";
    private ReportRequests dataLoader = null;
    VipSaleChart saleChart = null;// 报表
    DateRangePopupWindow filterPopup = null;
    /**
     * Bounds of the current period. In day mode the period listeners assign startCalendar to
     * endCalendar, so from then on both names point at the same Calendar and move together.
     */
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();
    ReportDateChart dateChart = null;

    ActionPopupWindow inputPopup = null;
    private ObservableScrollView scrollView = null;
    /**
     * isDragging is set by ScrollTouchListener on a move. dismissedByScroll records that
     * onScrollChanged hid the popup during the current drag, so the popup is rebuilt on finger-up.
     * Both are cleared on finger-up.
     */
    boolean isDragging = false;
    boolean dismissedByScroll = false;
    private DropDownView dropDown = null;
    /**
     * Branch id sent with each query. It is empty unless one is passed in or picked, and sobId
     * travels with it.
     */
    String selectedId = "";
    String sobId = "";
    private String selectedName = "全部门店";
    /**
     * Set to "1" when the picker returns an empty branch id, or for a root login of corp type two
     * with no ContactId in the intent; otherwise it is empty.
     */
    private String filterFlag = "";
    /**
     * 0 steps by day and 1 by month through the period listeners. 2 marks a custom range, which
     * those listeners don't move.
     */
    int reportType = 0;
    private String startDate = "";
    private String endDate = "";

    /**
     * Reshapes the report JSON in place into the form VipSaleChart is given, then renders it. It
     * adds a ClientCount object from SaleAmt, SaleCount (passed through formatStockQuantity) and
     * SalePro, and a ClientList built from TopList. A null json returns without rendering.
     */
    private void bindSummary(JSONObject json) {
        if (json == null)
            return;

        try {
            JSONObject jo = new JSONObject();
            jo.put("SaleAmt", DataUtils.getJsonString(json, "SaleAmt"));
            jo.put("SaleCount",
                    FormatUtil.formatStockQuantity(DataUtils.getJsonString(
                            json, "SaleCount")));
            jo.put("SaleProfitAmt", DataUtils.getJsonString(json, "SalePro"));

            json.put("ClientCount", jo);
            // If TopList is absent, getJSONArray throws, so ClientList isn't added and the chart
            // isn't rendered for that reply.
            JSONArray salelist = json.getJSONArray("TopList");
            JSONArray list = new JSONArray();
            if (salelist != null) {
                for (int i = 0; i < salelist.length(); i++) {
                    JSONObject c = new JSONObject();
                    JSONObject tmp = salelist.getJSONObject(i);
                    // Each top-list entry's lower-case saleamt and employename become SaleAmt and
                    // ClientName.
                    c.put("SaleAmt", DataUtils.getJsonString(tmp, "saleamt"));
                    c.put("ClientName",
                            DataUtils.getJsonString(tmp, "employename"));

                    list.put(c);
                }
            }

            json.put("ClientList", list);

            saleChart.renderChart(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats both calendars as yyyy-MM-dd into startDate and endDate, or clears them when
     * reportDateMode isn't "0". It then sends the query with an empty search string and the
     * current filterFlag, selectedId and sobId. In month mode, for example, the two strings are
     * the first and last day of that month.
     */
    final void queryReportData() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date strtDate = new Date(startCalendar.getTimeInMillis());
        Date enDate = new Date(endCalendar.getTimeInMillis());

        if (reportDateMode.equals("0")) {
            startDate = formatter.format(strtDate);
            endDate = formatter.format(enDate);
        } else {
            startDate = "";
            endDate = "";
        }

        try {
            dataLoader.queryEmployeePerformanceReport(startDate, endDate, "",
                    filterFlag, selectedId, sobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldy) {

        // Scrolls to the reported position. During a drag, the first reading with y larger than
        // oldy dismisses the popup, and the dismissedByScroll guard limits that to once per drag.
        scrollView.scrollTo(x, y);
        if (isDragging == true) {
            if (oldy < y && (dismissedByScroll == false)) {
                dismissedByScroll = true;
                inputPopup.dismiss();
            }
        }
    }

    @Override
    public void handleResponse(Object response, ResultCode rc) {
        try {

            if (response instanceof ApiResult) {
                ApiResult res = (ApiResult) response;
                if (res.getJson().getBoolean(ApiResult.isSuccess)) {
                    // Only the employee performance report action is handled here. Other
                    // successful replies fall through to super.handleResponse.
                    if ("ACT_queryEmployeePerformanceReportData".equals(res.getContent())) {
                        JSONObject data = res.getJson().getJSONObject(
                                ApiResult.data);
                        if (data != null) {
                            try {
                                if (data.has("StaffList")) {
                                    // Percent display defaults to true when the reply has no
                                    // ShowPercent flag.
                                    boolean showPercent = true;
                                    if (data.has("ShowPercent")) {
                                        showPercent = data.getBoolean("ShowPercent");
                                    }

                                    JSONArray jarry = data.getJSONArray("StaffList");
                                    // Each StaffList object is copied key by key into a HashMap,
                                    // so the adapter gets plain maps holding the original JSON
                                    // values.
                                    List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
                                    for (int i = 0; i < jarry.length(); i++) {
                                        JSONObject jo = jarry.getJSONObject(i);
                                        Map<String, Object> map = new HashMap<>();
                                        Iterator<String> iterator = jo.keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            Object value = jo.get(key);
                                            map.put(key, value);
                                        }
                                        dataList.add(map);
                                    }

                                    // A new adapter and item listener replace the old ones on
                                    // every reply. The listener receives the same list the adapter
                                    // shows.
                                    CustomListView lvDailyReport = (CustomListView) this.findViewById(R.id.lv_daily_report);
                                    lvDailyReport.setFocusable(false);
                                    lvDailyReport.setAdapter(new EmployeeRankAdapter(this, dataList, showPercent));
                                    lvDailyReport.setClickable(true);
                                    lvDailyReport.setFocusable(true);
                                    lvDailyReport.setOnItemClickListener(new EmployeeItemClickListener(this, dataList));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // bindSummary runs whether or not StaffList was present. The scroll view
                        // then returns to the top so a new period starts at the header.
                        bindSummary(data);
                        scrollView.scrollTo(0, 0);
                    }
                } else {
                    sendCallbackMessage(res.getJson().getString(ApiResult.message),
                            ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The base class gets every response, including failures and unrelated actions.
        super.handleResponse(response, rc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, for example when the picker is cancelled without data, goes straight to
        // the base class.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Request 2 with result code 1 is the branch picker's answer. An empty SelectedId means
        // all branches, so filterFlag becomes "1", and the report is queried again.
        if (requestCode == 2) {
            if (resultCode == 1) {
                selectedId = DataUtils.getIntentString(data, "SelectedId");
                sobId = DataUtils.getIntentString(data, "SOBId");
                selectedName = DataUtils.getIntentString(data, "Name");
                dropDown.setLabel(selectedName);
                if(FormatUtil.isEmptyString(selectedId)){
                    filterFlag = "1";
                } else {
                    filterFlag = "";
                }
                queryReportData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the common select screen in branch mode with the current selection and
            // NotNeedSysBranch true. Request code 2 matches the check in onActivityResult.
            case R.id.dropdown:
                Intent intent = new Intent();
                intent.putExtra("SelectedId", selectedId);
                intent.putExtra("Name", selectedName);
                intent.putExtra("NotNeedSysBranch", true);
                intent.putExtra("ClassType", CommonSelectActivity.branchClassType);
                intent.setAction(ActivityActions.commonSelectAction);
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.employee_report);
        // Resets the shared static mode so each new screen starts by sending explicit dates.
        reportDateMode = "0";
        TitleBarView title = (TitleBarView) findViewById(R.id.title_bar);
        title.setTitleText("员工业绩报表");

        dropDown = (DropDownView) findViewById(R.id.dropdown);
        if (LoginSession.getInstance().isCorpTypeTwo()) {
            findViewById(R.id.ll_branch_name).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_branch_name).setVisibility(View.GONE);
        }
        dropDown.applyStyle();
        // A ContactId from the caller preselects that branch and clears filterFlag. Without it the
        // label stays on the default all-branches name.
        if (this.getIntent().hasExtra("ContactId")) {
            selectedId = this.getIntent().getStringExtra("ContactId");
            sobId = DataUtils.getIntentString(this.getIntent(), "SOBId");
            selectedName = DataUtils.getIntentString(this.getIntent(), "ContactName");
            filterFlag = "";
        }

        dropDown.setLabel(selectedName);
        dropDown.setOnClickListener(this);

        saleChart = new VipSaleChart(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.lv_day_report);
        dateChart = saleChart.getDateChart();

        // With StartTimeInMilli, the caller's period is restored. ReportType 0 or 1 sets the
        // header from startCalendar, and 2 shows "start~end" custom text. Without these extras
        // both calendars stay at the current time and reportType stays 0.
        if (getIntent().hasExtra("StartTimeInMilli")) {
            long start = getIntent().getLongExtra("StartTimeInMilli",
                    0);
            startCalendar.setTimeInMillis(start);
            long end = getIntent().getLongExtra("EndTimeInMilli",
                    0);
            endCalendar.setTimeInMillis(end);

            int timeType = getIntent().getIntExtra("ReportType", 0);
            if (timeType == 0) {
                reportType = 0;
                dateChart.setDate(startCalendar, reportType);
            } else if (timeType == 1) {
                reportType = 1;
                dateChart.setDate(startCalendar, reportType);
            } else if (timeType == 2) {
                //自定义处理文本
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date strtDate = new Date(start);
                Date enDate = new Date(end);

                startDate = formatter.format(strtDate);
                endDate = formatter.format(enDate);

                reportType = 2;
                dateChart.setCustomText(startDate + "~" + endDate);
            }
        }
        LinearLayout ll_prev = dateChart.getPrevLayout();
        LinearLayout ll_next = dateChart.getNextLayout();

        // Both period listeners change this activity's calendars and reportType directly and then
        // call queryReportData.
        ll_prev.setOnClickListener(new PrevPeriodClickListener(this));

        ll_next.setOnClickListener(new NextPeriodClickListener(this));

        layout.addView(saleChart);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        scrollView.setScrollListener(this);

        // The touch listener maintains isDragging and dismissedByScroll, which onScrollChanged
        // reads.
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        // A root login of corp type two starts with all branches (filterFlag "1"), unless a branch
        // was passed in.
        if (LoginSession.getInstance().isCorpTypeTwo()) {
            if (LoginSession.getInstance().isRoot() && !getIntent().hasExtra("ContactId")) {
                filterFlag = "1";
            }
        }
        // dataLoader must exist before queryReportData, which uses it immediately.
        dataLoader = new ReportRequests(this);

        queryReportData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the date filter popup is open, back closes only that popup.
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The floating button popup is built on the first focus gain, by which point the activity
        // window exists to anchor it. Later focus changes reuse it, and ScrollTouchListener
        // replaces it after a scroll dismissal.
        if (hasFocus) {
            if (inputPopup == null) {
                inputPopup = new ActionPopupWindow(
                        EmployeeSaleReportActivity.this, popupClickListener);
                inputPopup.setInputMethodMode(ActionPopupWindow.INPUT_METHOD_NEEDED);
                inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                inputPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
                        | Gravity.RIGHT, -10, -10);
                inputPopup.setOutsideTouchable(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed before the activity is destroyed so it is not left showing on a
        // window that is going away.
        if (inputPopup != null && inputPopup.isShowing()) {
            inputPopup.dismiss();
        }
        super.onDestroy();
    }

    // The floating button (ActionPopupWindow wires only detail_actionBtn) opens the date filter.
    View.OnClickListener popupClickListener = new EmployeeSaleFilterClickListener(this);
}
