/*
 * Shows one product line of a return, purchase or transfer bill, using only the values passed in
 * the launching Intent; nothing is fetched here. onCreate reads "BillType" to choose the title and
 * group caption, then fills name, barcode, quantity with unit, price, amount, returned quantity
 * and remark. Price and amount are hidden for transfers and blanked when the buy-price permission
 * is missing. The product image is requested through AsyncImageLoader with this activity as
 * callback, and onImageLoaded shows the result or a default picture.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import org.json.JSONException;

/**
 * 单据商品详情，退货、进货单、调拨单均共用
 */
public class BillProductDetailActivity extends BaseActivity implements ImageCallback{
	/**
	 * Created only when the Intent carries a non-empty product image path; otherwise it stays null
	 * and the layout's image is left as is.
	 */
	AsyncImageLoader imageLoader = null;
	/**
	 * Read from the "BillType" extra with 1 as default; 1 and 3 both get the return labels, 2
	 * purchase, 4 transfer, and any other value keeps the layout's own title texts.
	 */
	int billType = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twms_report_buy_product_detail);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		TextView info = (TextView)findViewById(R.id.groupTitle);
		
		Intent intent = getIntent(); 
		billType = intent.getIntExtra("BillType", 1);
		
		switch(billType){
		case 2:
			titleBar.setTitleText("进货商品");
			info.setText("进货信息");
			break;
		case 1:
			titleBar.setTitleText("退货商品");
			info.setText("退货信息");
			break;
		case 4:
			titleBar.setTitleText("调拨商品");
			info.setText("调拨信息");
			break;
		case 3:
			titleBar.setTitleText("退货商品");
			info.setText("退货信息");
			break;
		}
		try {
			// 保证下方对 JSONException 的捕获合法
			if (false) {
				throw (JSONException) null;
			}
			String pName = intent.getStringExtra("ProductName");
			String barCode = intent.getStringExtra("Barcode");
			String productImg = intent.getStringExtra("ProductImg");
			// Count, price and amount arrive as ready-made strings and are shown without
			// formatting.
			String bcount= intent.getStringExtra("count");
			String bprice= intent.getStringExtra("price");
			String bamt = intent.getStringExtra("amt");
			String unitName = intent.getStringExtra("unitname");
			// Stays "0" when the Intent has no "ReturnCount", which keeps the returned-quantity
			// row hidden below.
			String returnCount = "0";
			//退货的数量
			if(intent.hasExtra("ReturnCount")){
				returnCount = intent.getStringExtra("ReturnCount");
			}
			
			ImageView image = (ImageView)findViewById(R.id.image);
			
			TextView productName = (TextView)findViewById(R.id.productName);
			TextView productCode = (TextView)findViewById(R.id.productCode);
			FormEditText count = (FormEditText)findViewById(R.id.buycount);
			FormEditText price = (FormEditText)findViewById(R.id.buyprice);
			FormEditText amt = (FormEditText)findViewById(R.id.buyamt);
			FormEditText lblReturnCount = (FormEditText)findViewById(R.id.lblReturnCount);
			if(FormatUtil.hasValue(productImg))	{
				imageLoader = new AsyncImageLoader(this);
				// A non-null return is a drawable the loader already has and is shown at once;
				// drawables handed back later through this activity as ImageCallback are applied
				// in onImageLoaded.
				Drawable cachedImage = imageLoader.loadDrawableAsync(image, productImg, this);
				if(cachedImage != null)
					image.setImageDrawable(cachedImage);
			}
			
			productName.setText(pName);
			productCode.setText(barCode);
			// Plain concatenation, e.g. "5" and "箱" give "5箱"; a missing extra turns into the text
			// "null".
			count.setValue(bcount+unitName);
			if(4 == billType){
				count.setLabel("调拨数量");
				//调拨的价格，数额不显示
				price.setVisibility(View.GONE);
				amt.setVisibility(View.GONE);
			}else{
				price.setVisibility(View.VISIBLE);
				amt.setVisibility(View.VISIBLE);
				//判断权限
				if( DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)){
					price.setValue(bprice);
					amt.setValue(bamt);
				}else{
					price.resetValue();
					amt.resetValue();
				}
				
			}

			// parseDoubleSafe turns the text into a number, e.g. "2" shows the row with "2", while
			// "0" or a missing extra hides it.
			if(FormatUtil.parseDoubleSafe(returnCount)!= 0 ){
				findViewById(R.id.line_returncount).setVisibility(View.VISIBLE);
				lblReturnCount.setValue(returnCount);
			}else{
				findViewById(R.id.line_returncount).setVisibility(View.GONE);
			}
			//备注
			if(intent.hasExtra("remark")){
				findViewById(R.id.line_remark).setVisibility(View.VISIBLE);
				TextView remark = (TextView)findViewById(R.id.remark);
				remark.setText(FormatUtil.orNone(intent.getStringExtra("remark")));
			}else{
				findViewById(R.id.line_remark).setVisibility(View.GONE);	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public final void onImageLoaded(ImageView imageView, Drawable imageDrawable) {
		// A null drawable means no usable image, so the bundled default product picture is shown
		// instead.
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}else{
			imageView.setImageResource(R.drawable.reported_product_default);
		}
	}
	
}
