/*
 * Shows the line items of one stock-take bill on three pager pages (all rows, rows with a
 * shortage, rows with an overage) and shows the bill's header in a sliding menu. onLoadData sends
 * one bill detail request for the id in the BusiId extra. handleResponse writes the header into
 * the menu and hands the stored response to applyTabFilter, which filters the rows for the
 * selected page and passes them to fillData. currentTab2 (1 all, 2 shortage, 3 overage) picks
 * which of the base class's parallel lists, adapters, keys and views each method touches, and
 * onClick sets it together with the zero-based pager index currentTab. Tapping a row opens a
 * product detail screen carrying that row's values.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.activity.TabPagerAdapter;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.StockTakeAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盘点单明细列表
 *
 */
public class InventoryDetailListActivity extends BaseTabListActivity implements View.OnClickListener {

    private String activityName = "InventoryCountsDetailActivity";
    /**
     * Created in onCreate and used to send the bill detail query; handleResponse acts on a
     * response whose content is ACT_queryBillDetail.
     */
    ReportRequests inventoryService = null;

    /**
     * Selected filter: 1 all rows, 2 shortage rows, 3 overage rows. onClick always changes it
     * together with the pager index currentTab (0, 1, 2 in the same order), and it picks which of
     * data0/1/2, adapter0/1/2, keys0/1/2 and the empty and list views are used.
     */
    int currentTab2 = 1;
    /**
     * Assigned in confirmExit; onClick switches pages through it, so confirmExit has to have run
     * before a filter button is tapped.
     */
    private ViewPager viewPager;

    /**
     * Indicator images for the three filter buttons; each case in onClick leaves exactly one of
     * them visible.
     */
    ImageView indicatorAll;
    ImageView indicatorOverage;
    ImageView indicatorShortage;

    /**
     * Fallback bill id, replaced in onLoadData whenever the intent carries a BusiId extra.
     */
    private String busiId = "057D5AB0-A19F-4C3A-B831-A9A6D0B0271F";

    /**
     * Unfiltered billdetail array, read again from the stored response on every applyTabFilter
     * call.
     */
    JSONArray billDetails = null;
    /**
     * Last ApiResult received; handleResponse stores it before applyTabFilter reads it, and
     * applyTabFilter then rewrites its data entry.
     */
    ApiResult response = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The menu has to exist before handleResponse writes the header into it and before
        // onKeyDown checks whether it is showing.
        slidingMenu = this.initSlidingMenu();

        inventoryService = new ReportRequests(this);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitleText("盘点单详细");
        titleBarView.setLeftButton(
                R.drawable.title_more_button,
                new InventoryMenuListener(this), "盘点单详情");
        indicatorAll = (ImageView) findViewById(R.id.indicatorAll);
        indicatorOverage = (ImageView) findViewById(R.id.indicatorOverage);
        indicatorShortage = (ImageView) findViewById(R.id.indicatorShortage);
        Button btnAll = (Button) findViewById(R.id.btnAll);
        Button btnOverage = (Button) findViewById(R.id.btnOverage);
        Button btnShortage = (Button) findViewById(R.id.btnShortage);
        // All three filter buttons are routed to onClick below.
        btnAll.setOnClickListener(this);
        btnOverage.setOnClickListener(this);
        btnShortage.setOnClickListener(this);
        // Bill/Detail sends the whole bill at once: no next page to load
        keepRefreshing = false;

        // First load runs with currentTab2 at 1, so it fills the all-rows page.
        this.onLoadData();
    }

    /**
     * 根据当前选中的页签设置按钮文字颜色
     */
    void updateTabButtonColors() {
        // The branches match onClick: 2 highlights the shortage button, and any value other than 1
        // or 2 highlights the overage button.
        if (1 == currentTab2) {
            ((Button) findViewById(R.id.btnAll)).setTextColor(getResources().getColor(R.color.tab_text_selected));
            ((Button) findViewById(R.id.btnOverage)).setTextColor(getResources().getColor(R.color.tab_text_normal));
            ((Button) findViewById(R.id.btnShortage)).setTextColor(getResources().getColor(R.color.tab_text_normal));
        }
        else if (2 == currentTab2) {
            ((Button) findViewById(R.id.btnAll)).setTextColor(getResources().getColor(R.color.tab_text_normal));
            ((Button) findViewById(R.id.btnOverage)).setTextColor(getResources().getColor(R.color.tab_text_normal));
            ((Button) findViewById(R.id.btnShortage)).setTextColor(getResources().getColor(R.color.tab_text_selected));
        }
        else {
            ((Button) findViewById(R.id.btnAll)).setTextColor(getResources().getColor(R.color.tab_text_normal));
            ((Button) findViewById(R.id.btnOverage)).setTextColor(getResources().getColor(R.color.tab_text_selected));
            ((Button) findViewById(R.id.btnShortage)).setTextColor(getResources().getColor(R.color.tab_text_normal));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open sliding menu and consumes the key; only when the menu is
        // closed does the base class handle back.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && slidingMenu.isMenuShowing()){
            slidingMenu.toggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void confirmExit() {
        // Builds the three pages in the order all, shortage, overage, each from the same pull-down
        // list layout; this order must match the currentTab values that onClick sets (0, 1, 2).
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        LayoutInflater inflater = getLayoutInflater();
        tabViews.add(inflater.inflate(R.layout.activity_pulldown_listview, null));
        tabViews.add(inflater.inflate(R.layout.activity_pulldown_listview, null));
        tabViews.add(inflater.inflate(R.layout.activity_pulldown_listview, null));

        viewPager.setAdapter(new TabPagerAdapter(this, tabViews));
        // The pager opens on the current currentTab, and page swipes are reported to an
        // InventoryPageChangeListener holding this activity.
        viewPager.setCurrentItem(this.currentTab);
        viewPager.setOnPageChangeListener(new InventoryPageChangeListener(this));
    }

    public void setPageIndex(int pageIndex) {
        // Changes only the pager index; currentTab2, which chooses the list, filter and adapter,
        // is left as it was.
        this.currentTab = pageIndex;
    }

    @Override
    public void initTabs() {
        // Fills only the key list of the current tab, with the same ten adapter keys in the same
        // order. Nothing here clears the list, so a second call for the same tab appends the keys
        // again.
        if(1 == currentTab2){
            keys0.add(StockTakeAdapter.PRODUCT_NAME_KEY);
            keys0.add(StockTakeAdapter.SAVE_COUNT_KEY);
            keys0.add(StockTakeAdapter.TAK_COUNT_KEY);
            keys0.add(StockTakeAdapter.UNIT_NAME_KEY);
            keys0.add(StockTakeAdapter.REAL_COUNT_KEY);
            keys0.add(StockTakeAdapter.PRODUCT_IMG_KEY);
            keys0.add(StockTakeAdapter.OVERAGE_KEY);
            keys0.add(StockTakeAdapter.SHORTAGE_KEY);
            keys0.add(StockTakeAdapter.BARCODE_KEY);
            keys0.add(StockTakeAdapter.TAK_REMARK_KEY);
        }
        else if(2 == currentTab2){
            keys1.add(StockTakeAdapter.PRODUCT_NAME_KEY);
            keys1.add(StockTakeAdapter.SAVE_COUNT_KEY);
            keys1.add(StockTakeAdapter.TAK_COUNT_KEY);
            keys1.add(StockTakeAdapter.UNIT_NAME_KEY);
            keys1.add(StockTakeAdapter.REAL_COUNT_KEY);
            keys1.add(StockTakeAdapter.PRODUCT_IMG_KEY);
            keys1.add(StockTakeAdapter.OVERAGE_KEY);
            keys1.add(StockTakeAdapter.SHORTAGE_KEY);
            keys1.add(StockTakeAdapter.BARCODE_KEY);
            keys1.add(StockTakeAdapter.TAK_REMARK_KEY);
        }
        else{
            keys2.add(StockTakeAdapter.PRODUCT_NAME_KEY);
            keys2.add(StockTakeAdapter.SAVE_COUNT_KEY);
            keys2.add(StockTakeAdapter.TAK_COUNT_KEY);
            keys2.add(StockTakeAdapter.UNIT_NAME_KEY);
            keys2.add(StockTakeAdapter.REAL_COUNT_KEY);
            keys2.add(StockTakeAdapter.PRODUCT_IMG_KEY);
            keys2.add(StockTakeAdapter.OVERAGE_KEY);
            keys2.add(StockTakeAdapter.SHORTAGE_KEY);
            keys2.add(StockTakeAdapter.BARCODE_KEY);
            keys2.add(StockTakeAdapter.TAK_REMARK_KEY);
        }
    }

    @Override
    public void reloadData() {

        // Resets paging and clears rows for the current tab only, notifying its adapter when one
        // exists so the list empties at once; the other two tabs keep their rows.
        if(1 == currentTab2){
            pageIndex0 = 1;
            data0.clear();
            if(adapter0 != null)
                adapter0.notifyDataSetChanged();
        }
        else if(2 == currentTab2){
            pageIndex1 = 1;
            data1.clear();
            if(adapter1 != null)
                adapter1.notifyDataSetChanged();
        }
        else{
            pageIndex2 = 1;
            data2.clear();
            if(adapter2 != null)
                adapter2.notifyDataSetChanged();
        }

        // After openNextScreen, the whole bill is requested again through onLoadData.
        this.openNextScreen();
        this.onLoadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inventory_detail_list;
    }

    @Override
    public void onLoadData() {
        // 1、获取后台传递过来的参数
        if (this.getIntent().hasExtra("BusiId")) {
            busiId = this.getIntent().getStringExtra("BusiId");
        }

        // Marks the current tab's load as pending; a currentTab2 outside 1 to 3 sets no flag.
        if(currentTab2 == 1){
            this.pending0 = true;
        }
        else if(currentTab2 == 2){
            this.pending1 = true;
        }
        else if(currentTab2 == 3){
            this.pending2 = true;
        }

        try {
            // The same request is sent for every tab, and only applyTabFilter later differs per
            // tab. A JSONException while building the request is only printed.
            inventoryService.queryBillDetail("6", busiId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayAdapter createAdapter() {
        ArrayAdapter arrayAdapter;
        // Each tab gets a StockTakeAdapter over its own list, with the tab number 1, 2 or 3 passed
        // as the third argument.
        if(1 == currentTab2)
            arrayAdapter = new StockTakeAdapter(this, data0,1);
        else if(2 == currentTab2)
            arrayAdapter = new StockTakeAdapter(this, data1,2);
        else
            arrayAdapter = new StockTakeAdapter(this, data2,3);

        return arrayAdapter;
    }

    @SuppressWarnings({ "unchecked"})
    @Override
    public void handleResponse(Object data, ResultCode result) {
        try {
            // Data that is not an ApiResult is ignored without any message.
            if (data instanceof ApiResult) {
                response = (ApiResult) data;
                // A false success flag shows the server message in a dialog through
                // sendCallbackMessage; a true flag with content other than ACT_queryBillDetail
                // does nothing.
                if(response.getJson().getBoolean(ApiResult.isSuccess)){
                    // 判断此次请求是哪个接口
                    String responseUrl = response.getContent();
                    if ("ACT_queryBillDetail".equals(responseUrl)){
                        JSONObject jo = response.getJson();
                        try {
                            JSONObject dataObject = jo.getJSONObject(ApiResult.data);

                            // Each value lands in the menu view paired with it below, for example
                            // takbillno in txtBillNo, operatoridname in txtTakingUserName and
                            // takingdate in txtTakingDate.
                            String consignationNo = DataUtils.getJsonString(dataObject, "takbillno");
                            String transportCompany = DataUtils.getJsonString(dataObject, "operatoridname");
                            String shipnumber = DataUtils.getJsonString(dataObject, "takingdate");
                            String userName = DataUtils.getJsonString(dataObject, "createusername");
                            String shipDate = DataUtils.getJsonString(dataObject, "createdate");
                            String remark = DataUtils.getJsonString(dataObject, "billremark");

                            //设置侧滑菜单中的盘点单信息
                            TextView tvConsignationNo = (TextView) slidingMenu.findViewById(R.id.txtBillNo);
                            TextView tvTransportCompany = (TextView) slidingMenu.findViewById(R.id.txtTakingUserName);
                            TextView tvShipnumber = (TextView) slidingMenu.findViewById(R.id.txtTakingDate);
                            TextView tvUserName = (TextView) slidingMenu.findViewById(R.id.txtCreateUserName);
                            TextView tvShipDate = (TextView) slidingMenu.findViewById(R.id.txtCreateTime);
                            TextView tvRemark = (TextView) slidingMenu.findViewById(R.id.txtRemark);

                            tvConsignationNo.setText(consignationNo);
                            tvTransportCompany.setText(transportCompany);
                            tvShipnumber.setText(shipnumber);
                            tvUserName.setText(userName);
                            tvShipDate.setText(shipDate);
                            tvRemark.setText("备注：" + remark);

                        } catch (JSONException e) {
                            // A parse failure in the header is only printed; the rows are still
                            // filtered and shown by the call after this block.
                            e.printStackTrace();
                        }

                        this.applyTabFilter();

                        // Closes an open menu once the new data has been applied.
                        if (slidingMenu.isMenuShowing())
                            slidingMenu.toggle();
                    }
                }else{
                    this.sendCallbackMessage(response.getJson().getString(ApiResult.message), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用商品过滤
     */
    void applyTabFilter() {
        // Starts empty, so a filtered tab with no matching rows passes an empty array to fillData.
        JSONArray outBillDetails = new JSONArray();
        try {
            ApiResult response2 = (ApiResult) response;
            billDetails = response2.getJson().getJSONObject(ApiResult.data).getJSONArray("billdetail");
            // Tab 1 passes the same array object through without copying or filtering it.
            if(this.currentTab2 == 1){
                outBillDetails = billDetails;
            }
            else if(2 == this.currentTab2){
                if(null != billDetails && billDetails.length() > 0){
                    for(int i = 0; i < billDetails.length(); i++){
                        JSONObject jo = billDetails.getJSONObject(i);
                        // Tab 2 keeps rows whose shortage value parses above zero; for example,
                        // rows with shortage 2, 0 and 1.5 leave two rows.
                        if(FormatUtil.parseDoubleSafe(DataUtils.getJsonString(jo, "shortage")) > 0)
                            outBillDetails.put(jo);
                    }
                }
            }
            else if(3 == this.currentTab2){
                if(null != billDetails && billDetails.length() > 0){
                    for(int i = 0; i < billDetails.length(); i++){
                        JSONObject jo = billDetails.getJSONObject(i);
                        // Tab 3 applies the same test to overage instead of shortage.
                        if(FormatUtil.parseDoubleSafe(DataUtils.getJsonString(jo, "overage")) > 0)
                            outBillDetails.put(jo);
                    }
                }

            }

            ((ApiResult) response2).getJson().put(ApiResult.data, outBillDetails);
            // Just before this call, the response's data entry is replaced by the filtered row
            // array, so fillData receives the rows as the response data instead of the bill
            // object.
            fillData(((ApiResult) response2), "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEmpty(boolean data) {
        // True hides the current tab's list and shows its empty view, and false does the reverse;
        // the other tabs' views are not touched.
        if(data){
            if(1 == currentTab2){
                pullDownView0.setVisibility(View.GONE);
                emptyView0.setVisibility(View.VISIBLE);
            }
            else if(2 == currentTab2){
                pullDownView1.setVisibility(View.GONE);
                emptyView1.setVisibility(View.VISIBLE);
            }
            else{
                pullDownView2.setVisibility(View.GONE);
                emptyView2.setVisibility(View.VISIBLE);
            }
        }else{
            if(1 == currentTab2){
                pullDownView0.setVisibility(View.VISIBLE);
                emptyView0.setVisibility(View.GONE);
            }
            else if(2 == currentTab2){
                pullDownView1.setVisibility(View.VISIBLE);
                emptyView1.setVisibility(View.GONE);
            }
            else{
                pullDownView2.setVisibility(View.VISIBLE);
                emptyView2.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Example: btnShortage sets currentTab2 to 2 and currentTab to 1, so the pager moves to
        // the second page and later loads use data1 and the shortage filter. The all button maps
        // to (1, 0) and the overage button to (3, 2).
        switch(v.getId()){
            case R.id.btnAll:
                currentTab2 = 1;
                currentTab = 0;
                indicatorAll.setVisibility(View.VISIBLE);
                indicatorOverage.setVisibility(View.GONE);
                indicatorShortage.setVisibility(View.GONE);
                viewPager.setCurrentItem(currentTab);
                break;

            case R.id.btnOverage:
                currentTab2 = 3;
                currentTab = 2;
                indicatorAll.setVisibility(View.GONE);
                indicatorShortage.setVisibility(View.GONE);
                indicatorOverage.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(currentTab);
                break;

            case R.id.btnShortage:
                currentTab2 = 2;
                currentTab = 1;
                indicatorAll.setVisibility(View.GONE);
                indicatorShortage.setVisibility(View.VISIBLE);
                indicatorOverage.setVisibility(View.GONE);
                viewPager.setCurrentItem(currentTab);
                break;
        }
        // Runs after every click, once currentTab2 has been set.
        updateTabButtonColors();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
        // Chooses the list behind the current tab, so the position is read from the rows that tab
        // is showing.
        if(1 == currentTab2)
            datas = data0;
        else if(2 == currentTab2)
            datas = data1;
        else
            datas = data2;

        // A position beyond the tab's current rows opens nothing and skips the base handler.
        if (position < datas.size()) {
            Intent intent = new Intent();
            intent.putExtra("ProductName", DataUtils.getMapString(datas.get(position), StockTakeAdapter.PRODUCT_NAME_KEY));
            intent.putExtra("Barcode", DataUtils.getMapString(datas.get(position), StockTakeAdapter.BARCODE_KEY));
            intent.putExtra("ProductImg", DataUtils.getMapString(datas.get(position), StockTakeAdapter.PRODUCT_IMG_KEY));
            intent.putExtra("takrealcount", DataUtils.getMapString(datas.get(position), "takrealcount"));//真实数量
            intent.putExtra("taksavecount", DataUtils.getMapString(datas.get(position), "taksavecount"));//库存数量
            intent.putExtra("shortage", DataUtils.getMapString(datas.get(position), "shortage"));//盘亏
            intent.putExtra("overage", DataUtils.getMapString(datas.get(position), "overage"));//盘盈
            intent.putExtra("remark", DataUtils.getMapString(datas.get(position), "takremark"));//备注
            intent.putExtra("unitname", DataUtils.getMapString(datas.get(position), "unitname"));//单位
            // The detail screen is started by action only, so the extra names above are the
            // contract with whatever activity handles that action.
            intent.setAction(ActivityActions.inventoryCountsDetailProductAction);
            this.startActivity(intent);
            // The base item handler runs only after the detail screen has been started.
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onRestart() {
        // Adds nothing beyond the base implementation.
        super.onRestart();
    }

}
