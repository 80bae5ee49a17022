/*
 * Stock detail screen for one product: it shows the name, barcode, stock count, sale price and
 * image passed in the Intent, and lists that barcode's stock records page by page through
 * BaseListActivity. onCreate fills the header and calls onLoadData, which sends queryStockDetail
 * with pageNo, the barcode, billKeyword and the contact and SOB ids. handleResponse unwraps the
 * SaleList array and appends it. SearchConfirmListener changes billKeyword and calls confirmExit,
 * and tapping a record opens the screen that matches its wapiType.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.StockRecordAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class StockQueryDetailActivity extends BaseListActivity
		implements View.OnClickListener,ImageCallback {

	ReportRequests queryService = null;
	/**
	 * Bill search text sent with each queryStockDetail; empty until SearchConfirmListener stores
	 * the title bar's text.
	 */
	String billKeyword = "";
	String unitName = "";
	TitleBarView titleBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so unitName is already set for createAdapter should the base
		// class call it during its own onCreate.
		unitName = getIntent().getStringExtra("UnitName");
		super.onCreate(savedInstanceState);
		// SearchConfirmListener and onKeyDown both depend on titleBar being set here.
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("库存详细");
		titleBar.setLeftButton(R.drawable.search_icon,new SearchConfirmListener(this),"搜索");

		String productName = getIntent().getStringExtra("ProductName");
		String barcode = getIntent().getStringExtra("Barcode");
		String stockCount = getIntent().getStringExtra("StockCount");
		String salePrice = getIntent().getStringExtra("SalePrice");
		String productImg = DataUtils.getIntentString(getIntent(), "ProductImg");

		TextView txtName = (TextView) findViewById(R.id.txtName);
		TextView txtCode = (TextView) findViewById(R.id.txtCode);
		TextView txtStockCount = (TextView) findViewById(R.id.txtStockCount);
		TextView txtSalePrice = (TextView) findViewById(R.id.txtSalePrice);
		ImageView imgProduct = (ImageView) findViewById(R.id.imgProduct);

		txtName.setText(productName);
		txtCode.setText(barcode);
		// Count and unit are joined with no separator, e.g. "12" and "kg" give "12kg"; a count
		// defaultIfEmpty treats as empty shows "0kg".
		txtStockCount.setText(FormatUtil.defaultIfEmpty(stockCount,"0") + unitName);
		findViewById(R.id.layoutSalePrice).setVisibility(View.VISIBLE);
		txtSalePrice.setText(FormatUtil.formatYuanPrice(salePrice));

		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
		Drawable cachedImage = null;

		// The loader runs only when productImg has a value; a non-null return is shown at once,
		// and this activity is passed as the ImageCallback whose onImageLoaded sets the view.
		if(FormatUtil.hasValue(productImg)){
			cachedImage = asyncImageLoader.loadDrawableAsync(imgProduct, productImg,this);
		}

		if (cachedImage != null) {
			imgProduct.setImageDrawable(cachedImage);
		}

		String contactName = DataUtils.getIntentString(getIntent(), "ContactName");
		TextView txtContactName = (TextView) findViewById(R.id.txtContactName);
		// The contact name row appears only for a session that is both corp type two and root;
		// otherwise it is hidden and ContactName goes unused.
		if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()) {
			findViewById(R.id.contactNameView).setVisibility(View.VISIBLE);
			txtContactName.setText(contactName);
		} else {
			findViewById(R.id.contactNameView).setVisibility(View.GONE);
		}

		queryService = new ReportRequests(this);

		onLoadData();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
	}

	@Override
	public final int openNextScreen() {
		return R.layout.basedetaillist;
	}

	@Override
	public final void onLoadData() {
		// Barcode, ContactId and SOBId come from the launching Intent on every load, so all pages
		// query the same product and scope; only pageNo and billKeyword vary.
		String barcode = getIntent().getStringExtra("Barcode");

		String contactId = getIntent().getStringExtra("ContactId");
		String sobId = getIntent().getStringExtra("SOBId");

		try {
			queryService.queryStockDetail(this.pageNo, 
					AppConfig.pageSize, barcode,billKeyword,contactId,sobId);
		} catch (JSONException e) {
			// A JSONException while building the request is only printed; super.onLoadData still
			// runs.
			e.printStackTrace();
		}
		super.onLoadData();
	}

	@Override
	public final ArrayAdapter createAdapter() {
		com.obbedor.wise.seller.report.adapter.StockRecordAdapter adapter = new com.obbedor.wise.seller.report.adapter.StockRecordAdapter(
						this, dataList,unitName);
		
		return adapter;
	}

	@Override
	public final void initViews() {
		// Registers the StockRecordAdapter keys, in this order, in fieldNames for the base list
		// class; onItemClick reads wapiType and businessId back from the row maps.
		this.fieldNames
				.add(com.obbedor.wise.seller.report.adapter.StockRecordAdapter.writeback);
		this.fieldNames
				.add(com.obbedor.wise.seller.report.adapter.StockRecordAdapter.businessId);
		this.fieldNames
				.add(com.obbedor.wise.seller.report.adapter.StockRecordAdapter.busiNo);
		this.fieldNames
				.add(com.obbedor.wise.seller.report.adapter.StockRecordAdapter.businoDateDesc);		
		this.fieldNames
				.add(com.obbedor.wise.seller.report.adapter.StockRecordAdapter.wapiType);
		this.fieldNames
				.add(com.obbedor.wise.seller.report.adapter.StockRecordAdapter.stockCount);
		this.fieldNames
				.add(com.obbedor.wise.seller.report.adapter.StockRecordAdapter.inputStockCount);
		this.fieldNames
				.add(com.obbedor.wise.seller.report.adapter.StockRecordAdapter.outputStockCountAbsolute);
		this.fieldNames.add(com.obbedor.wise.seller.report.adapter.StockRecordAdapter.businoUnitName);

	}

	@Override
	public final void showEmptyView(boolean isEmpty) {
		// An empty result hides the pull-down list and shows emptyImage; data does the reverse.
		if (isEmpty) {
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}
	}

	@Override
	public final void handleResponse(Object caller, ResultCode resultCode) {
		try {
			if (caller instanceof ApiResult) {
				ApiResult result = (ApiResult) caller;
				if (result.getJson().getBoolean(ApiResult.isSuccess)) {
					// Only the ACT_StockQueryDetailData reply is used; other successful replies
					// are dropped.
					if ("ACT_StockQueryDetailData".equals(result.getContent())) {
						// 填充数据
						JSONArray dataArray = result.getJson()
								.getJSONObject(ApiResult.data)
								.getJSONArray("SaleList");

						// data is replaced in place by its SaleList array so appendListData finds
						// the rows under data, e.g. {data:{SaleList:[r1,r2]}} becomes
						// {data:[r1,r2]}.
						result.getJson().put(ApiResult.data, dataArray);

						appendListData(result,
								StockRecordAdapter.businoDateDesc);
					}

				} else {
					String message = result.getJson().getString(ApiResult.message);
					sendCallbackMessage(message,ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			// A JSON error, such as a missing SaleList, is printed and nothing is appended.
			e.printStackTrace();
		}
	}

	@Override
	public final void confirmExit() {
		super.confirmExit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While the pull-down header is open (height > 0), resumeFlag is set and the tap opens nothing.
		if(pullDownView.headerParams.height > 0)
		{
			resumeFlag = true;
		}
		
		// The size check skips positions past the end of dataList.
		if(!resumeFlag && position < dataList.size()) {
			String wapiType = DataUtils.getMapString((Map) dataList
							.get(position), StockRecordAdapter.wapiType);
			String busiId = DataUtils.getMapString((Map) dataList
					.get(position), StockRecordAdapter.businessId);
			// Only businessId goes on, as BusiId. Types 2 to 5 each have their own action, 61 and
			// 62 share the inventory action, 7 and 8 the transfer action, and other types open
			// nothing.
			Intent intent = new Intent();
			intent.putExtra("BusiId",busiId);
			// 按单据类型打开对应的详情页
			if("2".equals(wapiType))
			{
				intent.setAction(ActivityActions.buyDetailAction);
				startActivity(intent);
			}
			else if("3".equals(wapiType))
			{
				intent.setAction(ActivityActions.saleDetailAction);
				startActivity(intent);
			}
			else if("4".equals(wapiType))
			{
				intent.setAction(ActivityActions.buyReturnDetailAction);
				startActivity(intent);
			}
			else if("5".equals(wapiType))
			{
				intent.setAction(ActivityActions.saleReturnDetailAction);
				startActivity(intent);
			}
			else if("61".equals(wapiType))
			{
				intent.setAction(ActivityActions.inventoryDetailListAction);
				startActivity(intent);
			}
			else if("62".equals(wapiType))
			{
				intent.setAction(ActivityActions.inventoryDetailListAction);
				startActivity(intent);
			}
			else if("7".equals(wapiType))
			{
				intent.setAction(ActivityActions.transferDetailAction);
				startActivity(intent);
			}
			else if("8".equals(wapiType))
			{
				intent.setAction(ActivityActions.transferDetailAction);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(pullDownView.headerParams.height > 0)
		{
			resumeFlag = true;
		}
		
		// The return reads (resumeFlag || position < dataList.size()) ? true : false, consuming
		// the long press while the header is open or on a data row, so onItemClick does not follow
		// it.
		return resumeFlag || position < dataList.size()?
				true : false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves search mode and is consumed; only a back press outside search mode
			// reaches the base class.
			if (titleBar.isSearchMode()) {
				titleBar.exitSearchMode();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final void onImageLoaded(ImageView imageView, Drawable imageDrawable) {
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		} else {
			imageView.setImageResource(R.drawable.default_img);
		}
	}
}
