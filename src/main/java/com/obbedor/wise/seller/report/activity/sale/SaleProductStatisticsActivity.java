/*
 * Shows sales figures for one product, passed in as intent extras, and plots its sales over the
 * chosen period once the chart query answers. onCreate fills the header and figure fields straight
 * from the extras, then sends the chart request. handleResponse later builds a SaleLineChart from
 * the reply and adds it to chart_layout. The detail button forwards the product and filter extras,
 * plus the displayed period, to the product detail list. A guide dialog is shown once for each
 * session key and app version.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.PositionedLoadingDialog;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.request.ReportRequests;
import com.obbedor.wise.seller.report.views.SaleLineChart;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 商品销售统计
 *
 */
public class SaleProductStatisticsActivity extends BaseActivity 
	 implements View.OnClickListener,  ImageCallback{
	
	/**
	 * Prefix of the preferences key that records whether the guide was shown. onCreate appends the
	 * app version name and puts the inherited sessionKey in front, so a new version name shows the
	 * guide again.
	 */
	public static String FIRST_TO_MAIN_KEY = "IS_FIRST_TO_MAIN_SPSA";
	/**
	 * Assigned only on the visit that shows the guide; stays null otherwise.
	 */
	PositionedLoadingDialog guideDialog = null;
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Only the detail button is handled; any other view routed here does nothing.
		if(vid == R.id.detail){
			
			Intent intent = new Intent();
			
			// The filter extras are copied one by one into a new intent, so the detail list
			// queries the same dates, product, store and scope as this screen.
			String startDate = DataUtils.getIntentString(this.getIntent(),"StartDate");
			String endDate = DataUtils.getIntentString(this.getIntent(),"EndDate");
			String productName = DataUtils.getIntentString(this.getIntent(), "ProductName");
			String productId = DataUtils.getIntentString(this.getIntent(), "ProductId"); 
			String productCode = DataUtils.getIntentString(this.getIntent(), "Barcode");
			String unitName = DataUtils.getIntentString(this.getIntent(), "UnitName");
			String productUrl = DataUtils.getIntentString(this.getIntent(), "ProductImg");

			String contactId = DataUtils.getIntentString(this.getIntent(),"ContactId");
			String sobId = DataUtils.getIntentString(this.getIntent(),"SOBId");
			String isAll = DataUtils.getIntentString(this.getIntent(),"IsAll");
			
			TextView textView_duration = (TextView)this.findViewById(R.id.duration);
			
			String contactName = DataUtils.getIntentString(this.getIntent(), "ContactName");
			intent.putExtra("ContactName", contactName);
			
			intent.putExtra("ProductName", productName);
			intent.putExtra("Barcode", productCode);
			// The period comes from the duration view rather than the intent; onCreate filled that
			// view from the Duration extra, so both hold the same text.
			intent.putExtra("Duration", textView_duration.getText().toString());
			intent.putExtra("ProductId", productId);
			intent.putExtra("StartDate", startDate);
			intent.putExtra("EndDate", endDate);
			intent.putExtra("UnitName", unitName);
			intent.putExtra("ProductImg", productUrl);
			
			intent.putExtra("IsAll", isAll);
			intent.putExtra("ContactId", contactId);
			intent.putExtra("SOBId", sobId);
			
			intent.setAction(ActivityActions.saleProductDetailListAction);
			startActivity(intent);
		}
	}
	
	@Override
	public final void onImageLoaded(ImageView imageView, Drawable drawable) {
		// A null drawable from the asynchronous loader falls back to the default product picture.
		if(drawable != null)
			imageView.setImageDrawable(drawable);
		else
			imageView.setImageResource(R.drawable.default_product_img);
 	}
	
	@Override
	public final void handleResponse(Object result, ResultCode resultCode) {
		try {
			if (result instanceof ApiResult) {
				ApiResult res = (ApiResult) result;
 				if (res.getJson().getBoolean(ApiResult.isSuccess)) {
					// Other successful replies are ignored. The chart reply's data object goes
					// whole to SaleLineChart.showChart, and the new chart is appended to
					// chart_layout. A missing data entry throws JSONException, which is printed,
					// and no chart is added.
					if ("ACT_ProductSaleChartReport".equals(res.getContent())) {
						JSONObject json = res.getJson().getJSONObject(ApiResult.data);
						SaleLineChart saleLineChart = new SaleLineChart(this);
						saleLineChart.showChart(json);
						LinearLayout llChart = (LinearLayout)this.findViewById(R.id.chart_layout);
						llChart.addView(saleLineChart);
					}
					
				} else {
					// A false isSuccess flag shows the server message in a dialog.
					sendCallbackMessage(res.getJson().getString(ApiResult.message), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The inherited handler runs for every result, including failures and replies not parsed
		// above.
		super.handleResponse(result, resultCode);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any findViewById call, since every lookup below reads this layout.
		this.setContentView(R.layout.report_sale_product_statistics);
		
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		
		titleBar.setTitleText("商品销售统计");
		
		View button_detail = this.findViewById(R.id.detail);
		button_detail.setOnClickListener(this);
		
		String productName = DataUtils.getIntentString(this.getIntent(), "ProductName");
		String productCode = DataUtils.getIntentString(this.getIntent(), "Barcode");
		String duration = DataUtils.getIntentString(this.getIntent(), "Duration");
		String productUrl = DataUtils.getIntentString(this.getIntent(), "ProductImg");

		TextView textView_productName = (TextView)this.findViewById(R.id.product_name);
		ImageView productImage = (ImageView)this.findViewById(R.id.product_img);
		TextView textView_productCode = (TextView)this.findViewById(R.id.product_barcode);
		TextView textView_duration = (TextView)this.findViewById(R.id.duration);
		
		textView_productName.setText(productName);
		// Shown exactly as passed, with no placeholder for an empty barcode.
		textView_productCode.setText(productCode);
		textView_duration.setText(duration);
		
		Drawable img = null;
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
		
		// A drawable returned at once is set below; otherwise onImageLoaded sets it later. With no
		// URL, the layout's image stays.
		if(FormatUtil.hasValue(productUrl)) {
			img = asyncImageLoader.loadDrawableAsync(productImage,productUrl,this);
		} 
		
		if(img != null)
			productImage.setImageDrawable(img);
		
		String contactName = DataUtils.getIntentString(this.getIntent(), "ContactName");
		TextView textView_contactName = (TextView)this.findViewById(R.id.contact_name);
		
		// The store name row is shown only for a login that is both isCorpTypeTwo and isRoot.
		if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()){
			
			View layoutCompany = (View) this.findViewById(R.id.layout_contact_name);
			layoutCompany.setVisibility(View.VISIBLE);
        	
        	textView_contactName.setText(contactName);
		} else {
			findViewById(R.id.layout_contact_name).setVisibility(View.GONE);
		}
		
		
		String saleCount = DataUtils.getIntentString(this.getIntent(), "SaleCount");
		String saleAmt = DataUtils.getIntentString(this.getIntent(), "SaleAmt");
		String saleAverage = DataUtils.getIntentString(this.getIntent(), "SaleAverage"); 
		String saleProfitAmt = DataUtils.getIntentString(this.getIntent(), "SaleProfit"); 
		String saleProfitRate = DataUtils.getIntentString(this.getIntent(), "SaleProfitRate");
		String returnCount = DataUtils.getIntentString(this.getIntent(), "ReturnCount"); 
		String returnAmt = DataUtils.getIntentString(this.getIntent(), "ReturnAmt");
		String unitName = DataUtils.getIntentString(this.getIntent(), "UnitName");
		
		FormEditText SaleCount = (FormEditText)this.findViewById(R.id.sale_count);
		FormEditText SaleAmt = (FormEditText)this.findViewById(R.id.sale_amount);
		FormEditText SaleAverage = (FormEditText)this.findViewById(R.id.sale_average);
		FormEditText ReturnCount = (FormEditText)this.findViewById(R.id.return_count);
		FormEditText SaleProfitAmt = (FormEditText)this.findViewById(R.id.sale_profit);
		FormEditText SaleProfitRate = (FormEditText)this.findViewById(R.id.sale_profit_rate);
		FormEditText ReturnAmt = (FormEditText)this.findViewById(R.id.return_amount);
		
		// The unit name is appended straight to the count, so a count of "12" with unit "box"
		// reads "12box". Count, amount and average are shown without reformatting.
		SaleCount.setValue(saleCount+unitName);
		SaleAmt.setValue(saleAmt);
		SaleAverage.setValue(saleAverage);
		
		// Profit figures need costProfitPermission. Without it, the rate shows "-" and
		// the amount is reset. An empty formatted rate becomes "0%".
		if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)){
			SaleProfitAmt.setValue(saleProfitAmt);
			SaleProfitRate.setValue(FormatUtil.defaultIfEmpty(FormatUtil.formatMoneyString(saleProfitRate), "0") + "%");
		} else {
			SaleProfitRate.setValue("-");
			SaleProfitAmt.resetValue();
		}
		
		// An empty return count shows as zero; with unit "box" it reads "0box".
		ReturnCount.setValue(FormatUtil.defaultIfEmpty(returnCount,"0")+unitName);
		ReturnAmt.setValue(returnAmt);
		
		String startDate = DataUtils.getIntentString(this.getIntent(),"StartDate");
		String endDate = DataUtils.getIntentString(this.getIntent(),"EndDate");
		String isAll = DataUtils.getIntentString(this.getIntent(),"IsAll");
		String productId = DataUtils.getIntentString(this.getIntent(), "ProductId");
		// Reads the same Barcode extra as productCode above.
		String productCode2 = DataUtils.getIntentString(this.getIntent(), "Barcode");

		String contactId = DataUtils.getIntentString(this.getIntent(),"ContactId");
		String sobId = DataUtils.getIntentString(this.getIntent(),"SOBId");
		
		// Sent after the fields are filled; the reply arrives later in handleResponse, which adds
		// the chart. A JSONException while building the request is printed and swallowed.
		ReportRequests request = new ReportRequests(this);
		try {
			request.queryProductSaleChart(productCode2, productId, 
					startDate, endDate, isAll, contactId, sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Mode 0 is MODE_PRIVATE. A missing key reads as false, so the guide appears on the first
		// visit for this session key and version.
		SharedPreferences sp = this.getSharedPreferences(AppConfig.settingsPrefsName, 0);
		String sp_key = FIRST_TO_MAIN_KEY+ CommonUtils.getVersionName((Context) this);
        boolean isFirst2Main = sp.getBoolean(sessionKey+sp_key, false);

        if(!isFirst2Main){
        	
        	// The flag is committed before the dialog appears, so the guide does not return even
        	// if the screen is left without dismissing it.
        	sp.edit().putBoolean(sessionKey+sp_key, true).commit();
        	
        	guideDialog = PositionedLoadingDialog.create(this, 20);
            // The dialog's view must contain help_dis_btn and memory_close_img; each gets its own
            // listener before show.
            Button button_i_know = (Button)guideDialog.findViewById(R.id.help_dis_btn);
            button_i_know.setOnClickListener(new ProductStatisticsDismissListener(this));
            
            ImageView ivClose = (ImageView)guideDialog.findViewById(R.id.memory_close_img);
            ivClose.setOnClickListener(new ProductStatisticsCloseListener(this));
            guideDialog.show();
        }
	}
}
