/*
 * Lists the individual sale and return bills for one product in a paged, pull-down list, filtered
 * by the dates, product, store and scope from the launching intent. onCreate creates the request
 * object and triggers the first load. Each onLoadData call sends a query for the current page. The
 * reply comes back through handleResponse, which reshapes it and appends rows to the inherited
 * dataList. A header shows the product name, period, barcode, image and, for some logins, the
 * store name, and tapping a row opens a sale or return detail screen by bill type.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.BusinessRecordAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SaleProductDetailListActivity extends BaseListActivity
		implements  View.OnClickListener,ImageCallback{

	/**
	 * Created in onCreate; onLoadData dereferences it, so it must exist before the first load.
	 */
	ReportRequests listRequest = null;
	/**
	 * Sent as the search text of every detail query; nothing in this class assigns it.
	 */
	String keyword = "";
	@Override
	public void onClick(View v) {
		int vid = v.getId();
	}
	
	@Override
	public final void onImageLoaded(ImageView imageView, Drawable drawable) {
		// When the asynchronous load yields no drawable, the default product picture is shown
		// instead.
		if(drawable != null)
			imageView.setImageDrawable(drawable);
		else
			imageView.setImageResource(R.drawable.default_product_img);
 	}
	@Override
	public final int openNextScreen(){
		// Supplies the layout for the inherited list screen; onCreate looks up its views right
		// after super.onCreate without setting a content view itself.
		return R.layout.report_sale_product_detail_list;
	}

	@Override
	public final void initViews() {
		// Records the row field keys in the inherited fieldNames; BUSINESS_TYPE_KEY and
		// BUSINESS_ID_KEY are the two that onItemClick reads back from a tapped row.
		fieldNames.add(BusinessRecordAdapter.WRITE_BACK_KEY);
		fieldNames.add(BusinessRecordAdapter.BUSINESS_TYPE_KEY);
		fieldNames.add(BusinessRecordAdapter.BUSINESS_DATE_KEY);
		fieldNames.add(BusinessRecordAdapter.BUSINESS_ID_KEY);
		fieldNames.add(BusinessRecordAdapter.BUSINESS_NO_KEY);
		fieldNames.add(BusinessRecordAdapter.CLIENT_NAME_KEY);
		fieldNames.add(BusinessRecordAdapter.ABC_SALE_AMT_KEY);
		fieldNames.add(BusinessRecordAdapter.UNIT_NAME_KEY);
		fieldNames.add(BusinessRecordAdapter.ABC_SALE_COUNT_KEY);
		fieldNames.add(BusinessRecordAdapter.SALE_GROSS_PROFIT_KEY);
		fieldNames.add(BusinessRecordAdapter.DISCOUNT_AMT_KEY);
		fieldNames.add(BusinessRecordAdapter.CONTACT_NAME_KEY);
		
	}
	
	@Override
	public final void showEmptyView(boolean isEmpty) {
		if (isEmpty) {
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}
	}

	@Override
	public final void confirmExit() {
		super.confirmExit();
	}

	@Override
    public final void onLoadData() {
		// The filters are read from the intent on every call, so each page request uses the values
		// the screen was opened with.
		String startDate = DataUtils.getIntentString(this.getIntent(),"StartDate");
		String endDate = DataUtils.getIntentString(this.getIntent(),"EndDate");
		String productCode = DataUtils.getIntentString(this.getIntent(), "Barcode");
		String productId = DataUtils.getIntentString(this.getIntent(), "ProductId");

		String contactId = DataUtils.getIntentString(this.getIntent(),"ContactId");
		String sobId = DataUtils.getIntentString(this.getIntent(),"SOBId");
		String isAll = DataUtils.getIntentString(this.getIntent(),"IsAll");

		try {
			// Requests the page given by the inherited pageNo with AppConfig.pageSize rows. A
			// JSONException is printed, and super.onLoadData still runs.
			listRequest.queryProductSaleDetail(keyword, productCode, 
					productId, pageNo, AppConfig.pageSize,
					startDate, endDate, isAll, contactId, sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
 		super.onLoadData();
	}

	@Override
	public final ArrayAdapter createAdapter() {
		return new BusinessRecordAdapter(this, dataList);
	}

	@Override
    public final void handleResponse(Object result, ResultCode resultCode) {
		try {
			if (result instanceof ApiResult) {
				ApiResult res = (ApiResult) result;
 				// A reply is parsed only when its isSuccess flag is true; a false flag shows the
 				// server message in a dialog. Results that are not ApiResult are ignored.
 				if (res.getJson().getBoolean(ApiResult.isSuccess)) {
					if ("ACT_ProductSaleDetailReport".equals(res.getContent())) {
						// The bill rows sit one level down under data.BillList. Writing that array
						// back over data hands appendListData a result whose data entry is the
						// array itself. A missing BillList throws JSONException, which is printed,
						// and nothing is appended.
						JSONArray json = res.getJson().getJSONObject(ApiResult.data).getJSONArray("BillList");
						res.getJson().put(ApiResult.data, json);
						appendListData(res, BusinessRecordAdapter.BUSINESS_DATE_KEY);
					}
					
				} else {
					sendCallbackMessage(res.getJson().getString(ApiResult.message), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("商品销售详细");

		ProductSearchClickListener productSearchClickListener = new ProductSearchClickListener(
				this, titleBar);

		titleBar.setLeftButton(R.drawable.top_search,
				productSearchClickListener, "搜索");

		// Must be created before onLoadData, which sends the first page request through it.
		listRequest = new ReportRequests(this);
 		onLoadData();
		
		String productName = DataUtils.getIntentString(this.getIntent(), "ProductName");
		String duration = DataUtils.getIntentString(this.getIntent(), "Duration");
		String productUrl = DataUtils.getIntentString(this.getIntent(), "ProductImg");
		String productCode = DataUtils.getIntentString(this.getIntent(), "Barcode");
		
		TextView textView_productName = (TextView)this.findViewById(R.id.product_name);
		TextView textView_duration = (TextView)this.findViewById(R.id.duration);
		TextView textView_productCode = (TextView)this.findViewById(R.id.product_barcode);
		ImageView productImage = (ImageView)this.findViewById(R.id.product_img);
		
		textView_productName.setText(productName);
		textView_duration.setText(duration);
		// The barcode goes through FormatUtil.orNone before display, while the name and period are
		// shown exactly as passed.
		textView_productCode.setText(FormatUtil.orNone(productCode));
		
		Drawable img = null;
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
		
		// loadDrawableAsync may return a drawable at once, which is set below; otherwise the image
		// arrives later through onImageLoaded. With no URL the view keeps the image from the
		// layout.
		if(FormatUtil.hasValue(productUrl)) {
			img = asyncImageLoader.loadDrawableAsync(productImage,productUrl,this);
		} 
		
		if(img != null)
			productImage.setImageDrawable(img);
		
		String contactName = DataUtils.getIntentString(this.getIntent(), "ContactName");
		TextView textView_contactName = (TextView)this.findViewById(R.id.contact_name);
		
		// The store name row is shown only when the login is both isCorpTypeTwo and isRoot; every
		// other login hides it.
		if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()){
			
			View layoutCompany = (View) this.findViewById(R.id.layout_contact_name);
			layoutCompany.setVisibility(View.VISIBLE);
        	
        	textView_contactName.setText(contactName);
		} else {
			findViewById(R.id.layout_contact_name).setVisibility(View.GONE);
		}
		
	}

	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		// While the pull-down header is open (height above zero), the long click is consumed and
		// resumeFlag is set, which onItemClick also checks before opening a bill.
		if(pullDownView.headerParams.height > 0){
			resumeFlag = true;
			return true;
		}
		// The event is passed on (false) only when no resume is pending and the position is at or
		// past dataList.size(); every other long click is consumed.
		if (!resumeFlag && pos >= dataList.size()) {
			return false;
		}
		return true;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if(pullDownView.headerParams.height > 0){
			resumeFlag = true;
		}
		// Positions at or beyond dataList.size() have no bill and are ignored, as are taps while
		// resumeFlag is set.
		if (!resumeFlag && pos < dataList.size()) {
			String businessType = DataUtils.getMapString((Map) dataList.get(pos), BusinessRecordAdapter.BUSINESS_TYPE_KEY);
			String busiId = DataUtils.getMapString((Map) dataList.get(pos),BusinessRecordAdapter.BUSINESS_ID_KEY);
			Intent intent = new Intent();
			intent.putExtra("BusiId", busiId);
			// Business type "0" opens the sale detail screen; any other value, including an empty
			// one, opens the return detail screen. For example, a row with type "1" and id "A7"
			// starts saleReturnDetailAction with BusiId "A7".
			if("0".equals(businessType))
				intent.setAction(ActivityActions.saleDetailAction);
			else
				intent.setAction(ActivityActions.saleReturnDetailAction);
			startActivity(intent);
		}
	}
}
