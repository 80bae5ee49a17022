/*
 * Shows one sold product's details, all taken from string extras of the starting intent rather
 * than from a request. Name, barcode, count with unit, prices, discount rate, total, remark and
 * returned quantity go into the layout's fields. When an image path is given, the product image is
 * requested through AsyncImageLoader with this activity as its ImageCallback, and onImageLoaded
 * sets the image or a default one.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import org.json.JSONException;

public class SaleProductDetailActivity extends BaseActivity implements ImageCallback {
	/**
	 * Created only when the ProductImg extra has a value, and null otherwise.
	 */
	AsyncImageLoader imageLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.seller_sale_product_detail_info_activity);
		
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setTitleText("销售商品");
		
		try{
			if (false) {
				throw (JSONException) null;
			}
			String productName = getIntent().getStringExtra("ProductName");
			String barcode = getIntent().getStringExtra("Barcode");
			String productImg = getIntent().getStringExtra("ProductImg");
			
			String SaleCount = getIntent().getStringExtra("SaleCount");
			String SalePrice = getIntent().getStringExtra("SalePrice");
			String DiscountRate = getIntent().getStringExtra("DiscountRate");
			String DiscountPrice = getIntent().getStringExtra("DiscountPrice");
			String SaleAmt = getIntent().getStringExtra("SaleAmt");
			String SaleRemark = getIntent().getStringExtra("SaleRemark");
			String unitname = getIntent().getStringExtra("unitname");
			String ReturnCount = getIntent().getStringExtra("ReturnCount");
			
			ImageView imgView = (ImageView) findViewById(R.id.productImg);
			TextView tvProductName = (TextView) findViewById(R.id.productName);
			TextView tvProductBarcode = (TextView) findViewById(R.id.tvProductBarcode);
			FormEditText tvProductCount = (FormEditText) findViewById(R.id.tvProductCount);
			FormEditText tvProductPrice = (FormEditText) findViewById(R.id.tvProductPrice);
			FormEditText tvProductDiscount = (FormEditText) findViewById(R.id.saleDiscount);
			FormEditText tvProductAfterDiscountPrice = (FormEditText) findViewById(R.id.tvProductAfterDiscountPrice);
			FormEditText tvProductTotalPrice = (FormEditText) findViewById(R.id.saleAmt);
			
			TextView tvProductDesc = (TextView) findViewById(R.id.tvProductDesc);
			
			FormEditText tvProductReturnCount = (FormEditText) findViewById(R.id.tvProductReturnCount);
			
			Drawable cachedImage = null;
			// A non-null drawable returned from loadDrawableAsync is shown at once; this activity
			// is passed as the callback whose onImageLoaded sets the image.
			if(FormatUtil.hasValue(productImg)) {
				imageLoader = new AsyncImageLoader(this); 
				cachedImage = imageLoader.loadDrawableAsync(imgView, productImg, this); 
			}
			
			if(cachedImage != null){
				imgView.setImageDrawable(cachedImage);
			}
			
			tvProductName.setText(productName);
			tvProductBarcode.setText(barcode);
			
			// String concatenation shows a missing extra as "null"; for example SaleCount "3" with
			// the unit appended.
			tvProductCount.setValue(SaleCount + unitname);
			tvProductPrice.setValue(SalePrice);
			
			// A rate of "90" is shown as "90%".
			tvProductDiscount.setValue(DiscountRate + "%");
			tvProductAfterDiscountPrice.setValue(DiscountPrice);
			tvProductTotalPrice.setValue(SaleAmt);
			
			// The remark is passed through FormatUtil.orNone before it is shown.
			tvProductDesc.setText(FormatUtil.orNone(SaleRemark));
			
			// The return row is shown only when ReturnCount parses to a nonzero value; "0" or
			// "0.0" hides it.
			if(FormatUtil.parseDoubleSafe(ReturnCount)!=0.0){
				//退货数量
				findViewById(R.id.llReturnCount).setVisibility(View.VISIBLE);
				tvProductReturnCount.setValue(ReturnCount);
			}
			else{
				findViewById(R.id.llReturnCount).setVisibility(View.GONE);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onImageLoaded(ImageView imageView, Drawable imageDrawable) {
		// A null drawable falls back to the bundled default product image.
		if(imageDrawable != null){
			imageView.setImageDrawable(imageDrawable);
		}
		else{
			imageView.setImageResource(R.drawable.product_default_img);
		}
	}

}
