/*
 * Shows a one-day report: a money chart with day controls, a store selector for corporation type
 * two, and a list under it of either shift records or contact groups. confirmExit formats the
 * calendar date, updates the list heading and sends queryDayReport. The reply comes back through
 * handleResponse, which feeds the chart and picks the list form from queryType and the login's
 * corporation type. Picking a store goes through CommonSelectActivity with request code 2 and
 * queries again in onActivityResult. The close button and back key share one fade-out path for
 * dropDownPopup, ended by handler message 1 sent 200 ms later.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.ActionPopupWindow;
import com.obbedor.app.core.views.CustomListView;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.ObservableScrollView;
import com.obbedor.app.core.views.ScrollChangedListener;
import com.obbedor.app.core.views.ThreeButtonDatePopupWindow;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.adapter.CashBankAdapter;
import com.obbedor.wise.seller.report.adapter.DailySummaryAdapter;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;
import com.obbedor.wise.seller.report.request.ReportRequests;
import com.obbedor.wise.seller.report.views.OneDayMoneyChart;
import com.obbedor.wise.seller.report.views.ReportDateChart;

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

public class OneDayReportActivity extends BaseActivity implements
        View.OnClickListener, ScrollChangedListener {
    OneDayMoneyChart moneyChart = null;
    /**
     * onCreate replaces this with the date chart's own Calendar, so the activity and the chart
     * move one shared instance.
     */
    Calendar calendar = Calendar.getInstance();

    ReportDateChart reportDateChart = null;
    TextView dateText = null;

    private ReportRequests reportService = null;

    ActionPopupWindow popupWindow = null;

    private ObservableScrollView scrollView = null;

    /**
     * Checked first in onScrollChanged; while false, scrolling never closes the popup.
     */
    boolean scrollDismissEnabled = false;
    /**
     * Set on the first downward scroll that closes the popup; after that, scrolling leaves it
     * alone.
     */
    boolean dismissedOnScroll = false;

    ThreeButtonDatePopupWindow dropDownPopup = null;
    ImageView closeButton = null;

    private DropDownView storeSelector = null;

    /**
     * Empty means no store is picked, and confirmExit then switches queryType to "1".
     */
    private String selectedId = "";

    private String sobId = "";

    private String branchName = "全部门店";

    /**
     * Set to "1" for admins of corporation type two and whenever selectedId is empty, and reset to
     * "0" after a store pick; with corporation type two, "1" selects the grouped contact list in
     * handleResponse.
     */
    private String queryType = "0";

    View.OnClickListener dismissClickListener = new DatePickerClickListener(this);

    /**
     * Receives message 1 200 ms after a fade-out starts, matching the 200 ms animation in
     * setOverlayVisible.
     */
    Handler handler = new DialogDismissHandler(this);

    /**
     * Builds the listener for one date choice; position is passed through unchanged.
     */
    static View.OnClickListener createDateSelectListener(OneDayReportActivity activity, int position) {
        return new DateSelectListener(activity, position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_branch) {
            // Opens the shared selector for branches with request code 2, passing the current pick
            // and name; onActivityResult reacts only to that code.
            Intent intent = new Intent();
            intent.putExtra("SelectedId", selectedId);
            intent.putExtra("Name", branchName);
            intent.putExtra("NotNeedSysBranch", true);
            intent.putExtra("ClassType", CommonSelectActivity.branchClassType);
            intent.setAction(ActivityActions.commonSelectAction);
            this.startActivityForResult(intent, 2);
        } else if(v.getId() == R.id.closeButton) {
            // The close button acts only while dropDownPopup is showing; otherwise the click does
            // nothing.
            if((dropDownPopup!=null && dropDownPopup.isShowing())) {
                setOverlayVisible(false);
                handler.sendEmptyMessageDelayed(1, 200);
            }
        }
    }

    /**
     * Fills shift_list from ShiftRecordList by copying every key of each entry into a map for
     * CashBankAdapter. A null data object, a missing key or an empty array shows the shift_empty
     * placeholder instead. The same list view is used by the contact path in handleResponse, so
     * each call replaces its adapter.
     */
    private void showShiftRecords(JSONObject data) {
        try {
            if (data != null && data.has("ShiftRecordList")) {
                JSONArray clientList = data.getJSONArray("ShiftRecordList");
                if (clientList != null && clientList.length() > 0) {
                    findViewById(R.id.shift_list).setVisibility(View.VISIBLE);
                    findViewById(R.id.shift_empty).setVisibility(View.GONE);

                    List<Map<String, Object>> ccList = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < clientList.length(); i++) {
                        JSONObject json = clientList.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        Iterator<String> it = json.keys();
                        while (it.hasNext()) {
                            String k = it.next();
                            Object v = json.get(k);
                            map.put(k, v);
                        }
                        ccList.add(map);
                    }

                    CustomListView listView = (CustomListView) findViewById(R.id.shift_list_list);
                    listView.setFocusable(false);
                    CashBankAdapter adapter = new CashBankAdapter(
                            OneDayReportActivity.this, ccList);
                    listView.setAdapter(adapter);
                    listView.setClickable(true);
                    listView.setFocusable(true);
                    // The listener gets the same ccList the adapter shows, so a clicked position
                    // indexes the same map.
                    listView.setOnItemClickListener(new ShiftItemClickListener(this, ccList));
                } else {
                    findViewById(R.id.shift_list).setVisibility(View.GONE);
                    findViewById(R.id.shift_empty).setVisibility(View.VISIBLE);
                    ((ImageView)findViewById(R.id.empty_image)).setBackgroundResource(R.drawable.shift_empty);
                }
            } else {
                findViewById(R.id.shift_list).setVisibility(View.GONE);
                findViewById(R.id.shift_empty).setVisibility(View.VISIBLE);
                ((ImageView)findViewById(R.id.empty_image)).setBackgroundResource(R.drawable.shift_empty);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setOverlayVisible(boolean visible) {
        // Only an alpha animation runs on closeButton; its visibility is left unchanged. The 200
        // ms duration matches the delay of the handler message sent after each fade-out.
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation aa = null;
        if (visible) {
            aa = new AlphaAnimation(0.0f, 1.0f);
        } else {
            aa = new AlphaAnimation(1.0f, 0.0f);
        }
        aa.setDuration(200);
        as.addAnimation(aa);
        closeButton.startAnimation(as);
    }

    /**
     * Static entry point for helper classes to fade the close button in.
     */
    static void showCloseButton(OneDayReportActivity activity) {
        activity.setOverlayVisible(true);
    }

    final void confirmExit() {
        // Formats the calendar as yyyy-MM-dd, sets the heading and sends queryDayReport with a new
        // ReportRequests each call. The heading adds one to Calendar.MONTH because it counts from
        // 0, so index 0 shows as 1.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date d = new Date(calendar.getTimeInMillis());
        dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月"
                + +calendar.get(Calendar.DAY_OF_MONTH) + "日交班记录");
        String dateStr = sdf.format(d);
        reportService = new ReportRequests(this);
        // An empty selectedId forces queryType "1"; otherwise the current value is kept.
        if (FormatUtil.isEmptyString(selectedId)){
            queryType = "1";
        }
        try {
            reportService.queryDayReport(dateStr, queryType,selectedId,sobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Fades the close button out; the handler finishes the dismissal once the animation is over.
    static void hideCloseButton(OneDayReportActivity activity) {
        activity.setOverlayVisible(false);
        activity.handler.sendEmptyMessageDelayed(1, 200L);
    }

    @Override
    public void onScrollChanged(ObservableScrollView v, int x, int y, int oldy) {
        v.scrollTo(x, y);

        if(!scrollDismissEnabled) return;

        // The popup closes when the scroll offset grows; for example, oldy 0 and y 30 closes it,
        // while a scroll back up never does.
        if (oldy < y && !dismissedOnScroll) {
            dismissedOnScroll = true;
            popupWindow.dismiss();
        }
    }

    @Override
    public void handleResponse(Object response, ResultCode resultCode) {
        try {
            if (response instanceof ApiResult) {
                ApiResult res = (ApiResult) response;
                // Replies without the success flag show the server's message in a dialog.
                if (res.getJson().getBoolean(ApiResult.isSuccess)) {
                    // Only the one-day report reply is handled here; any other content goes
                    // straight to super.
                    if ("ACT_queryOneDayReportData".equals(res.getContent())) {
                        JSONObject data = res.getJson().getJSONObject(
                                ApiResult.data);
                        // The chart is updated for every successful reply before the list form is
                        // chosen.
                        moneyChart.updateData(data);
                        // The grouped contact list is used only when queryType is "1" and the
                        // login is corporation type two; every other case shows the shift records.
                        if("1".equals(queryType) && LoginSession.getInstance().isCorpTypeTwo()) {
                            try {
                                if (data != null && data.has("ContactList")) {
                                    JSONArray clientList = data.getJSONArray("ContactList");
                                    if (clientList != null && clientList.length() > 0) {
                                        findViewById(R.id.shift_list).setVisibility(View.VISIBLE);
                                        findViewById(R.id.shift_empty).setVisibility(View.GONE);

                                        List<Map<String, Object>> ccList = new ArrayList<Map<String, Object>>();
                                        for (int i = 0; i < clientList.length(); i++) {
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            JSONObject json = clientList.getJSONObject(i);
                                            Iterator<String> it = json.keys();
                                            while (it.hasNext()) {
                                                String k = it.next();
                                                Object v = json.get(k);
                                                map.put(k, v);
                                            }
                                            // A header row is inserted before each new contact group
                                            if(ccList.size()==0)
                                            {
                                                Map<String, Object> map2 = new HashMap<String, Object>();
                                                // The header is a separate copy, so the showHead
                                                // flag does not land on the data row added right
                                                // after it.
                                                map2.putAll(map);
                                                map2.put(ApiResult.showHead, true);
                                                ccList.add(map2);
                                            } else {
                                                // Compares with the contactname of the last row
                                                // added, which may be a header copy with the same
                                                // name. For example, names A, A, B give five rows:
                                                // header A, A, A, header B, B. A name that comes
                                                // back later, as in A, B, A, starts a new header, so
                                                // entries must arrive grouped by contact.
                                                String last = ccList.get(ccList.size()-1).get("contactname").toString();
                                                String now = map.get("contactname").toString();
                                                if(!last.equals(now)){
                                                    Map<String, Object> map2 = new HashMap<String, Object>();
                                                    map2.putAll(map);
                                                    map2.put(ApiResult.showHead, true);
                                                    ccList.add(map2);
                                                }
                                            }
                                            ccList.add(map);
                                        }

                                        CustomListView listView = (CustomListView) findViewById(R.id.shift_list_list);
                                        listView.setFocusable(false);
                                        DailySummaryAdapter adapter = new DailySummaryAdapter(
                                                OneDayReportActivity.this, ccList);
                                        listView.setAdapter(adapter);
                                        listView.setClickable(true);
                                        listView.setFocusable(true);
                                        // Positions include the header rows, because the listener
                                        // indexes the same ccList the adapter shows.
                                        listView.setOnItemClickListener(new ContactItemClickListener(this, ccList));
                                    } else {
                                        // The contact path shows the sale_empty image, unlike the
                                        // shift_empty image used by showShiftRecords.
                                        findViewById(R.id.shift_list).setVisibility(View.GONE);
                                        findViewById(R.id.shift_empty).setVisibility(View.VISIBLE);
                                        ((ImageView)findViewById(R.id.empty_image)).setBackgroundResource(R.drawable.sale_empty);
                                    }
                                } else {
                                    findViewById(R.id.shift_list).setVisibility(View.GONE);
                                    findViewById(R.id.shift_empty).setVisibility(View.VISIBLE);
                                    ((ImageView)findViewById(R.id.empty_image)).setBackgroundResource(R.drawable.sale_empty);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showShiftRecords(data);
                        }
                    }
                } else {
                    this.sendCallbackMessage(res.getJson().getString(
                            ApiResult.message), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // super.handleResponse runs for every reply, including failures and parse errors, after
        // the handling above.
        super.handleResponse(response, resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a non-null reply with request code 2 and result code 1 counts; anything else keeps
        // the previous store and sends no query.
        if(data!=null&&requestCode==2 && resultCode==1){
            selectedId = DataUtils.getIntentString(data, "SelectedId");
            branchName = DataUtils.getIntentString(data, "Name");
            sobId=DataUtils.getIntentString(data, "SOBId");
            storeSelector.setLabel(branchName);
            // queryType is reset to "0" before confirmExit, which sets it back to "1" if the
            // returned SelectedId is empty.
            queryType = "0";
            confirmExit();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneday_money_report);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setTitleText("日结报表");
        closeButton = (ImageView)findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        storeSelector = (DropDownView) findViewById(R.id.select_branch);
        // The store selector is shown only for corporation type two.
        if(LoginSession.getInstance().isCorpTypeTwo()) {
            findViewById(R.id.select_branch_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.select_branch_layout).setVisibility(View.GONE);
        }
        storeSelector.setLabel(branchName);
        storeSelector.setOnClickListener(this);
        storeSelector.applyStyle();

        moneyChart = new OneDayMoneyChart(OneDayReportActivity.this);
        LinearLayout lldio = (LinearLayout) findViewById(R.id.lldio);

        reportDateChart = moneyChart.getDateChart();
        // Taking the chart's calendar here means the heading below and every later confirmExit
        // read the date the chart shows.
        calendar = reportDateChart.getCalendar();
        LinearLayout prevLi = reportDateChart.getPrevLayout();
        LinearLayout nextLi = reportDateChart.getNextLayout();

        prevLi.setOnClickListener(new PrevDayClickListener(this));

        nextLi.setOnClickListener(new NextDayClickListener(this));

        lldio.addView(moneyChart);

        dateText = (TextView) findViewById(R.id.date_ymd);
        dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月"
                + +calendar.get(Calendar.DAY_OF_MONTH) + "日交班记录");

        scrollView = (ObservableScrollView)findViewById(R.id.dayreport_scroll);
        scrollView.setScrollListener(this);

        scrollView.setOnTouchListener(new ScrollTouchListener(this));

        // Admins of corporation type two start on the all-stores query.
        if(LoginSession.getInstance().isCorpTypeTwo()&&LoginSession.getInstance().isAdmin()) {
            queryType = "1";
        }
        // Sends the first query as soon as the views are set up.
        confirmExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while dropDownPopup is showing: it fades the close button and sends the
        // same delayed message as the close button.
        if(keyCode == KeyEvent.KEYCODE_BACK && dropDownPopup != null && dropDownPopup.isShowing()) {
            setOverlayVisible(false);
            handler.sendEmptyMessageDelayed(1, 200);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The null check lets the popup be created and shown only once, the first time the window
        // gains focus, anchored bottom-right of dayreport_rel with -10 offsets.
        if(hasFocus && popupWindow==null){
            popupWindow = new ActionPopupWindow(OneDayReportActivity.this,dismissClickListener);
            popupWindow.setInputMethodMode(ActionPopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            popupWindow.showAtLocation((View) this.findViewById(R.id.dayreport_rel),
                    Gravity.BOTTOM | Gravity.RIGHT, -10, -10);

            popupWindow.setOutsideTouchable(false);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the popup if it is still showing before the activity is destroyed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
