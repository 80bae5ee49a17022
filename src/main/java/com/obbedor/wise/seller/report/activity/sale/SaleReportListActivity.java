/*
 * Shows a paged list of product sales for the period and contact given in the launching intent,
 * and opens per-product statistics on a tap. onCreate titles the screen from Duration, wires the
 * search button, creates ReportRequests and loads the first page. onLoadData rereads the intent
 * filters and requests the page for the current keyword and pageNo. handleResponse moves
 * Data.ProductList under the data key and appends it. onItemClick reads the row fields registered
 * in initViews back out and forwards them to the statistics screen.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.SaleRankAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商品销售列表，点击条目查看该商品的销售统计
 */
public class SaleReportListActivity extends BaseListActivity implements
		View.OnClickListener {
	ReportRequests reportService = null;
	/**
	 * Set by SearchButtonClickListener from the title bar text, and sent with every query in
	 * onLoadData.
	 */
	String keyword = "";//查询条件
	TitleBarView titleBar = null;
	/**
	 * Reloaded from the intent in both onLoadData and onItemClick, so these always hold the
	 * intent's values.
	 */
	String contactId = "";
	String isAll = "";
	
	@Override
	public void onClick(View v) {
		// Only the default branch exists, so no view id is handled here.
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = (TitleBarView)this.findViewById(R.id.titleBar);
		String duration = DataUtils.getIntentString(this.getIntent(), "Duration");
		titleBar.setTitleText(duration+"销售");
		titleBar.setLeftButton(R.drawable.title_search_image_btn, new SearchButtonClickListener(this), "搜索");
		
		reportService = new ReportRequests(this);
		// reportService must exist before this first load, because onLoadData uses it.
		onLoadData();
	}

	@Override
	public final void onLoadData() {
		String startDate = DataUtils.getIntentString(this.getIntent(),"StartDate");
		String endDate = DataUtils.getIntentString(this.getIntent(),"EndDate");
		contactId = DataUtils.getIntentString(this.getIntent(),"ContactId");
		isAll = DataUtils.getIntentString(this.getIntent(),"IsAll");
		String SOBId = DataUtils.getIntentString(this.getIntent(),"SOBId");
		// A JSONException raised while building the request is printed and swallowed, and
		// super.onLoadData still runs.
		try {
			reportService.queryProductSaleList(contactId, isAll, startDate, endDate, keyword,
					this.pageNo, AppConfig.pageSize,SOBId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onLoadData();
	}

	@Override
	public final void handleResponse(Object response, ResultCode actionResultCode) {
		ApiResult result = null;
		try {
			if (response instanceof ApiResult) {
				result = (ApiResult) response;
				// Only a successful reply whose content is "ACT_ProductSaleListReport" is
				// appended. A successful reply with any other content is ignored, and a failed one
				// shows its message in a dialog.
				if(result.getJson().getBoolean(ApiResult.isSuccess)){// 判断成功或失败
					if ("ACT_ProductSaleListReport".equals(result.getContent())) {
						// Lifts the nested ProductList array to the top-level data key before the
						// result goes to appendListData. If Data or ProductList is missing, a
						// JSONException is thrown and caught below, so nothing is appended.
						JSONArray jsonArray = result.getJson().getJSONObject("Data").getJSONArray("ProductList");
						result.getJson().put(ApiResult.data, (Object) jsonArray);
						this.appendListData(result, "");
					}
				}else{
					this.sendCallbackMessage(result.getJson().getString(ApiResult.message), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public final int openNextScreen() {
		return R.layout.act_sale_report_list;
	}

	@Override
	public final ArrayAdapter createAdapter() {
		return new SaleRankAdapter(this, dataList);
	}

	@Override
	public final void initViews() {
		// These keys are registered for each row, and onItemClick reads the same keys back from
		// dataList.
		fieldNames.add(SaleRankAdapter.productId);
		fieldNames.add(SaleRankAdapter.productName);
		fieldNames.add(SaleRankAdapter.returnAmt);
		fieldNames.add(SaleRankAdapter.returnCount);
		fieldNames.add(SaleRankAdapter.saleAmt);
		fieldNames.add(SaleRankAdapter.saleAverageAmt);
		fieldNames.add(SaleRankAdapter.saleCount);
		fieldNames.add(SaleRankAdapter.saleGrossProfit);
		fieldNames.add(SaleRankAdapter.saleGrossProfitMargin);
		fieldNames.add(SaleRankAdapter.barcode);
		fieldNames.add(SaleRankAdapter.unitName);
		fieldNames.add(SaleRankAdapter.productImg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event ) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first back press only leaves search mode and is consumed. Only a later press
			// reaches the default handling.
			if(titleBar.isSearchMode())
			{
				titleBar.exitSearchMode();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void confirmExit() {
		super.confirmExit();
	}

	public boolean onItemLongClick(AdapterView<?> parent, View v,
			int position, long id) {
		// A visible pull-down header sets resumeFlag, and nothing in this method clears it.
		if(pullDownView.headerParams.height>0){
			resumeFlag = true;
		}
		
		// Returns false only for positions past the data, such as a footer row, when resumeFlag is
		// not set. Every other long click is consumed.
		if (!resumeFlag && position >= dataList.size())
			return false;

		return true;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if(pullDownView.headerParams.height>0){
			resumeFlag = true;
		}

		// A set resumeFlag blocks the click, as does any position at or beyond dataList.size().
		if (resumeFlag || position >= dataList.size())
			return;
		
		Intent next = new Intent();
		//销售额
		String saleAmt = DataUtils.getMapString((Map<String, Object>) this.dataList
				.get(position), SaleRankAdapter.saleAmt);
		//毛利润
		String saleProfit = DataUtils.getMapString((Map<String, Object>) this.dataList
				.get(position), SaleRankAdapter.saleGrossProfit);
		//销售数量
		String saleCount = FormatUtil
				.formatStockQuantity(DataUtils.getMapString(
						(Map<String, Object>) this.dataList.get(position),
						SaleRankAdapter.saleCount));
		
		//客单价
		String saleAverage = DataUtils.getMapString((Map<String, Object>) this.dataList
				.get(position), SaleRankAdapter.saleAverageAmt);
		
		//退货金额
		String returnAmt = DataUtils.getMapString((Map<String, Object>) this.dataList
				.get(position), SaleRankAdapter.returnAmt);
		
		//毛利率
		String saleProfitRate = DataUtils.getMapString((Map<String, Object>) this.dataList
				.get(position), SaleRankAdapter.saleGrossProfitMargin);
		
		//退货数量
		String returnCount = FormatUtil
				.formatStockQuantity(DataUtils.getMapString(
						(Map<String, Object>) this.dataList.get(position),
						SaleRankAdapter.returnCount));
		//商品名称
		String productName = DataUtils.getMapString((Map<String, Object>) this.dataList
				.get(position), SaleRankAdapter.productName);
		//商品Id
		String productId = "";
		productId = DataUtils.getMapString((Map<String, Object>) this.dataList
				.get(position), SaleRankAdapter.productId);
		
		//商品条码
		String barcode = "";
		barcode = DataUtils.getMapString((Map<String, Object>) this.dataList
				.get(position), SaleRankAdapter.barcode);
		
		//商品省略图
		String productImg = "";
		productImg = DataUtils.getMapString((Map<String, Object>) this.dataList
				.get(position), SaleRankAdapter.productImg);
		//单位
		String unitName = "";
		unitName = DataUtils.getMapString((Map<String, Object>) this.dataList
				.get(position), SaleRankAdapter.unitName);
		
		String duration = DataUtils.getIntentString(this.getIntent(), "Duration");
		
		next.putExtra("ProductName", productName);
		next.putExtra("ProductId", productId);
		next.putExtra("ProductImg", productImg);
		next.putExtra("Barcode", barcode);
		next.putExtra("Duration", duration);
		next.putExtra("SaleCount", saleCount);
		next.putExtra("SaleAmt", saleAmt);
		next.putExtra("SaleAverage", saleAverage);
		next.putExtra("SaleProfit", saleProfit);
		next.putExtra("SaleProfitRate", saleProfitRate);
		next.putExtra("ReturnCount", returnCount);
		next.putExtra("ReturnAmt", returnAmt);
		next.putExtra("UnitName", unitName);
		
		// The filters are reread from this screen's intent and forwarded, so the statistics screen
		// uses the same period, contact and SOBId. ContactName is read only here.
		String startDate = DataUtils.getIntentString(this.getIntent(),"StartDate");
		String endDate = DataUtils.getIntentString(this.getIntent(),"EndDate");
		contactId = DataUtils.getIntentString(this.getIntent(),"ContactId");
		isAll = DataUtils.getIntentString(this.getIntent(),"IsAll");
		String SOBId = DataUtils.getIntentString(this.getIntent(),"SOBId");
		String contactName = DataUtils.getIntentString(this.getIntent(),"ContactName");
		next.putExtra("StartDate", startDate);
		next.putExtra("EndDate", endDate);
		next.putExtra("IsAll", isAll);
		next.putExtra("ContactName", contactName);
		next.putExtra("ContactId", contactId);
		next.putExtra("SOBId", SOBId);
		
		// The target screen is chosen by its action string, not by a class.
		next.setAction(ActivityActions.saleProductStatisticsAction);
		this.startActivity(next);
	}
	
	
	/**
	 * The list and the empty image are always shown in opposite states.
	 */
	public final void showEmptyView(boolean isShow){
		if(isShow){
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}
	}
}
