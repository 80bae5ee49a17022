/*
 * Lists the stock movement records of one product for a period, paging them through
 * BaseListActivity and opening the matching document screen when a row is tapped. onCreate creates
 * the request service and the search button before calling onLoadData. onLoadData sends the
 * period, barcode, keyword, ContactId and SOBId from the intent along with the base class page
 * number. handleResponse unwraps the BillList array from the reply and hands it to appendListData.
 * The header shows product name, barcode, duration and cover from the same intent.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.StockRecordAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存流水
 */
public class StockRunningActivity extends BaseListActivity implements
        View.OnClickListener, ImageCallback {

    /**
     * Image loader callback for the header cover; a null drawable falls back to the more_about
     * resource.
     */
    @Override
    public void onImageLoaded(ImageView imageView, Drawable drawable) {

        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(R.drawable.more_about);
        }
    }

    /**
     * 网络请求
     */
    ReportRequests inventoryService = null;

    /**
     * Only successful replies tagged ACT_InventoryDetail are used, and other successful replies
     * are dropped. A failed reply shows its message text in a dialog.
     */
    @Override
    public void handleResponse(Object response, ResultCode resultCode) {
        try {
            if (response instanceof ApiResult) {
                ApiResult result = (ApiResult) response;
                if (result.getJson().getBoolean(ApiResult.isSuccess)) {
                    if ("ACT_InventoryDetail".equals(result
                            .getContent())) {
                        // Overwriting data in the reply's JSON with the BillList array lets the
                        // base list handling read the rows straight from data.
                        JSONObject dataObj = result.getJson().getJSONObject(ApiResult.data);
                        JSONArray billList = dataObj.getJSONArray("BillList");
                        result.getJson().put(ApiResult.data, billList);
                        //BaseListActivity中处理列表
                        appendListData(result,StockRecordAdapter.businoDateDesc);
                    }
                } else {
                  sendCallbackMessage(result.getJson().getString(
                          ApiResult.message),ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed to the log; no message reaches the user from this
            // method.
            e.printStackTrace();
        }
    }

    /**
     * 页面没有数据时显示的图⽚
     */
    @Override
    public void showEmptyView(boolean isVisible) {
        // The pull-down list and the empty image are toggled opposite each other, so exactly one
        // of them is visible.
        if (isVisible) {
            pullDownView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            pullDownView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void confirmExit() {
        super.confirmExit();
    }

    @Override
    public int openNextScreen() {
        return R.layout.stock_running;
    }

    /**
     * 查询参数
     */
    String keyword = "";

    @Override
    public void onLoadData() {
        // Dates are read under StartDate and EndDate, the keys StockInOutStatisticsActivity sets
        // from its own StartTime and EndTime.
        String st = DataUtils.getIntentString(getIntent(), "StartDate");
        String et = DataUtils.getIntentString(getIntent(), "EndDate");
        String barcode = DataUtils.getIntentString(getIntent(), "Barcode");
        String contactId = getIntent().getStringExtra("ContactId");
        String sobId = getIntent().getStringExtra("SOBId");

        try {
            // inventoryService must already exist, which is why onCreate creates it before calling
            // this method. pageNo and AppConfig.pageSize select which slice of records is
            // requested, and keyword starts as an empty string.
            inventoryService.queryInventoryDetail(pageNo,AppConfig.pageSize, st, et,barcode, keyword, contactId, sobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The base class step runs after the request is sent, even when building the request threw
        // JSONException.
        super.onLoadData();
    }

    @Override
    public ArrayAdapter createAdapter() {
        // UnitName is passed to the adapter exactly as getStringExtra returns it, so it is null
        // when the extra is absent.
        String unitName = getIntent().getStringExtra("UnitName");
        return new StockRecordAdapter(this, dataList,unitName);
    }

    @Override
    public void initViews() {
        // The keys added here include wapiType and businessId, which onItemClick reads from each
        // row map to choose and open a document.
        fieldNames.add(StockRecordAdapter.writeback);
        fieldNames.add(StockRecordAdapter.businessId);
        fieldNames.add(StockRecordAdapter.busiNo);
        fieldNames.add(StockRecordAdapter.businoDateDesc);
        fieldNames.add(StockRecordAdapter.wapiType);
        fieldNames.add(StockRecordAdapter.stockCount);
        fieldNames.add(StockRecordAdapter.inputStockCount);
        fieldNames.add(StockRecordAdapter.outputStockCountAbsolute);
        fieldNames.add(StockRecordAdapter.businoUnitName);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitleText("库存流水");

        // The left title button becomes a search button handled by StockRunningSearchListener,
        // which receives this activity and the title bar.
        titleBarView.setLeftButton(R.drawable.title_bar_search_selector, new StockRunningSearchListener(this,titleBarView), "搜索");

        inventoryService = new ReportRequests(this);

        // The first page is requested here, after inventoryService is set and before the header
        // views are filled.
        this.onLoadData();

        //产品名称
        String productName = DataUtils.getIntentString(getIntent(), "ProductName");
        //编码
        String barcode = DataUtils.getIntentString(getIntent(), "Barcode");
        //时间
        String duration = DataUtils.getIntentString(getIntent(), "Duration");
        //图片
        String productImg = DataUtils.getIntentString(getIntent(), "ProductImg");

        TextView txtProductName = (TextView) this.findViewById(R.id.product_name);
        TextView txtBarcode = (TextView) this.findViewById(R.id.product_barcode);
        TextView txtDuration = (TextView) findViewById(R.id.duration_rg);
        ImageView cover = (ImageView) this.findViewById(R.id.product_cover);

        txtProductName.setText(productName);
        txtBarcode.setText(barcode);
        // Unlike the statistics screen, Duration is shown exactly as passed; for all-time queries
        // it already carries the all-time label taken from that screen's text.
        txtDuration.setText(duration);

        Drawable bg = null;
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
        // The cover loader starts only for a path that FormatUtil.hasValue accepts. A drawable
        // returned at once is set directly; otherwise onImageLoaded sets it.
        if (FormatUtil.hasValue(productImg)) {
            bg = asyncImageLoader.loadDrawableAsync(cover, productImg, this);
        }
        if (bg != null) {
            cover.setImageDrawable(bg);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View self, int position,
                            long rowid) {

        // A click counts as a drag when resumeFlag is already set or the pull-down header is open;
        // an open header also sets resumeFlag.
        boolean isDrag = resumeFlag;

        if (this.pullDownView.headerParams.height > 0) { // 判断是否在刷新状态中
            isDrag = true;
            resumeFlag = true;
        }

        // Clicks during a drag and positions at or past the end of dataList are ignored.
        if (isDrag || position >= dataList.size()) return;

        // wapiType selects the detail screen and businessId is passed as BusiId. Type 2 opens the
        // buy screen, 3 sale, 4 buy return and 5 sale return. Types 61 and 62 both open the
        // inventory detail list, and 7 and 8 both open transfer. Any other type opens nothing.
        String typeId = DataUtils.getMapString((Map) dataList.get(position),
                StockRecordAdapter.wapiType);
        String id = DataUtils.getMapString((Map) dataList
                .get(position), StockRecordAdapter.businessId);
        Intent intent = new Intent();
        intent.putExtra("BusiId", id);
        if ("2".equals(typeId)) {
            intent.setAction(ActivityActions.buyDetailAction);
            startActivity(intent);
        } else if ("3".equals(typeId)) {
            intent.setAction(ActivityActions.saleDetailAction);
            startActivity(intent);
        } else if ("4".equals(typeId)) {
            intent.setAction(ActivityActions.buyReturnDetailAction);
            startActivity(intent);
        } else if ("5".equals(typeId)) {
            intent.setAction(ActivityActions.saleReturnDetailAction);
            startActivity(intent);
        } else if ("61".equals(typeId)) {
            intent.setAction(ActivityActions.inventoryDetailListAction);
            startActivity(intent);
        } else if ("62".equals(typeId)) {
            intent.setAction(ActivityActions.inventoryDetailListAction);
            startActivity(intent);
        } else if ("7".equals(typeId)) {
            intent.setAction(ActivityActions.transferDetailAction);
            startActivity(intent);
        } else if ("8".equals(typeId)) {
            intent.setAction(ActivityActions.transferDetailAction);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v,
                                   int position, long id) {
        // This uses the same drag test as onItemClick, including setting resumeFlag while the
        // header is open.
        boolean isDrag = resumeFlag;

        if (this.pullDownView.headerParams.height > 0) { // 判断是否在刷新状态中
            isDrag = true;
            resumeFlag = true;
        }

        // The method returns false only for a press past the end of dataList that is not a drag.
        // Every other long press, including those on rows, returns true and is treated as handled.
        if (!isDrag && position >= dataList.size()) return false;
        return true;
    }

}
