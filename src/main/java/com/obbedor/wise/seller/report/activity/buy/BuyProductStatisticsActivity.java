/*
 * Shows one product's purchase statistics, taken entirely from the launching intent: name,
 * barcode, period, image, buy and return counts with their unit, and purchase amounts. The amounts
 * appear only when the session has buyPricePermission. The check-detail button passes the same
 * filter and product extras on to the product purchase detail list. No request is made here.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

/**
 * 商品进货统计-跳转进货明细页
 */
public class BuyProductStatisticsActivity extends BaseActivity implements View.OnClickListener,ImageCallback {
	
	@Override
	public void onImageLoaded(ImageView imageView, Drawable drawable) {
        // When no drawable arrives, the default product picture is shown.
        if (drawable != null) {
        	imageView.setImageDrawable(drawable);
        }else{
        	imageView.setImageResource(R.drawable.product_default_img);
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Copies this screen's intent extras into the new intent, with keys that
		// BuyProductDetailListActivity reads for its query and header.
		case R.id.check_detail:
			Intent listIntent = new Intent();
			
			String sDate = DataUtils.getIntentString(getIntent(),"StartDate");
			String eDate = DataUtils.getIntentString(getIntent(),"EndDate");
			String productId = DataUtils.getIntentString(getIntent(),"ProductId");
			String productName = DataUtils.getIntentString(getIntent(),"ProductName");
			String barcode = DataUtils.getIntentString(getIntent(),"Barcode");
			String unitName = DataUtils.getIntentString(getIntent(),"UnitName");
			String productImg = DataUtils.getIntentString(getIntent(),"ProductImg");
			String contactId = DataUtils.getIntentString(getIntent(),"ContactId");
			String sobId = DataUtils.getIntentString(getIntent(),"SOBId");
			String isAll = DataUtils.getIntentString(getIntent(),"IsAll");
			
			TextView tv_duration = (TextView) findViewById(R.id.tv_duration);
			
			listIntent.putExtra("ProductName",productName );
			listIntent.putExtra("Barcode", barcode);
			// Duration is read back from the view that onCreate filled from the Duration extra, so
			// both screens show the same text.
			listIntent.putExtra("Duration", tv_duration.getText().toString());
			listIntent.putExtra("ProductId", productId);
			listIntent.putExtra("StartDate", sDate);
			listIntent.putExtra("EndDate", eDate);
			listIntent.putExtra("UnitName", unitName);
			listIntent.putExtra("ProductImg", productImg);
			listIntent.putExtra("ContactId", contactId);
			listIntent.putExtra("SOBId", sobId);
			listIntent.putExtra("IsAll", isAll);
			listIntent.setAction(ActivityActions.buyProductDetailListAction);
			startActivity(listIntent);
			break;
		default:
			break;
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_product_statistics);
		
		TitleBarView topTitle = (TitleBarView) findViewById(R.id.top_title);
		topTitle.setTitleText("商品进货统计");
		findViewById(R.id.check_detail).setOnClickListener(this);

		// 获取传过来的值
		String ProductName = DataUtils.getIntentString(getIntent(),"ProductName");
		String Barcode = DataUtils.getIntentString(getIntent(),"Barcode");
		String Duration = DataUtils.getIntentString(getIntent(),"Duration");
		String ProductImg = DataUtils.getIntentString(getIntent(),"ProductImg");
		
		TextView tv_product_title = (TextView) findViewById(R.id.tv_product_title);
        ImageView image = (ImageView) findViewById(R.id.iv_profile);
		TextView tv_barcode = (TextView) findViewById(R.id.tv_barcode);
		TextView tv_duration = (TextView) findViewById(R.id.tv_duration);
		
		tv_product_title.setText(ProductName);
		tv_barcode.setText(Barcode);
		tv_duration.setText(Duration);
		Drawable cachedImage = null;
		final AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
    	// An image is requested only when a URL is present. A cached drawable is set immediately,
    	// and anything else arrives through onImageLoaded.
    	if(FormatUtil.hasValue(ProductImg))
    	{
    		cachedImage = asyncImageLoader.loadDrawableAsync(image, ProductImg, this);
	        if (cachedImage != null) {
	        	image.setImageDrawable(cachedImage);
	        } 
    	}
		// 获取传过来的值
		String buyCount = DataUtils.getIntentString(getIntent(),"BuyCount");
		String buyAmt = DataUtils.getIntentString(getIntent(),"BuyAmt");
		String buyAvg = DataUtils.getIntentString(getIntent(),"BuyAverageAmt");
		String returnCount = DataUtils.getIntentString(getIntent(),"ReturnCount");
		String returnAmt = DataUtils.getIntentString(getIntent(),"ReturnAmt");
		String unitName = DataUtils.getIntentString(getIntent(),"UnitName");
		
		
		FormEditText et_buy_count = (FormEditText) findViewById(R.id.et_buy_count);
		FormEditText et_return_amt = (FormEditText) findViewById(R.id.et_return_amt);
		FormEditText et_average_buy_amt = (FormEditText) findViewById(R.id.et_average_buy_amt);
		FormEditText et_buy_amt = (FormEditText) findViewById(R.id.et_buy_amt);
		FormEditText et_return_count = (FormEditText) findViewById(R.id.et_return_count);
		
		// The unit name is appended directly to each count. The return count goes through
		// defaultIfEmpty with "0" as the fallback before the unit is added.
		et_buy_count.setValue(buyCount+unitName);
		et_return_count.setValue(FormatUtil.defaultIfEmpty(returnCount,"0")+unitName);
		
		// Amounts are filled only with buyPricePermission. Without it the three
		// amount fields are reset, so no amount is shown.
		if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)){
			et_buy_amt.setValue(buyAmt);
			et_average_buy_amt.setValue(buyAvg);
			et_return_amt.setValue(returnAmt);
		} else {
			et_buy_amt.resetValue();
			et_average_buy_amt.resetValue();
			et_return_amt.resetValue();
		}
	}
}
