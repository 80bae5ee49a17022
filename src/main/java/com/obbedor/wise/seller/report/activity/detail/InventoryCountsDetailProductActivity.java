/*
 * Shows one product from a stock-take bill using only values passed as Intent extras: name,
 * barcode, image, counted and book quantities, shortage or overage, unit and remark. The image is
 * requested through AsyncImageLoader, with this activity as the callback. Shortage is checked
 * before overage, and that order decides both the status label and the extra quantity row.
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
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import org.json.JSONException;

/**
 * <p>Title: 盘点商品详细界面</p>
 */

public class InventoryCountsDetailProductActivity extends BaseActivity implements ImageCallback{

	com.obbedor.wise.seller.report.request.ReportRequests billService = null;
	private TitleBarView titleBar = null;
	AsyncImageLoader imageLoader = null;
	/**
	 * Callback for the asynchronous image load; a null drawable leaves the layout's default image
	 * in place.
	 */
	@Override
	public void onImageLoaded(ImageView imageView, Drawable imageDrawable) {
		 if(imageDrawable != null)  
			 imageView.setImageDrawable(imageDrawable);  
	}


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_counts_detail_product_view);
        billService = new com.obbedor.wise.seller.report.request.ReportRequests(InventoryCountsDetailProductActivity.this);
        imageLoader = new AsyncImageLoader(this);
        titleBar = (TitleBarView)findViewById(R.id.title_view);
        titleBar.setTitleText("盘点商品");
        try{
        	// 保证下方对 JSONException 的捕获合法
        	if (false) {
        		throw (JSONException) null;
        	}
        	Intent i = getIntent();
        	String productName = i.getStringExtra("ProductName");
        	String barCode = i.getStringExtra("Barcode");
        	String productImg = i.getStringExtra("ProductImg");
        	// Quantities are formatted first, and the shortage and overage strings are later
        	// parsed back to numbers for the status check.
        	String takRealCount = FormatUtil.formatStockQuantity(i.getStringExtra("takrealcount"));
        	String takSaveCount = FormatUtil.formatStockQuantity(i.getStringExtra("taksavecount"));
        	String shortage = FormatUtil.formatStockQuantity(i.getStringExtra("shortage"));
        	String overage = FormatUtil.formatStockQuantity(i.getStringExtra("overage"));
        	String unitName = i.getStringExtra("unitname");
        	String remark = i.getStringExtra("remark");
        	ImageView img = (ImageView)findViewById(R.id.product_img);
        
        	Drawable downImages = null;
        	TextView statusView = (TextView)findViewById(R.id.tv_status);
        	TextView taks_product_name = (TextView)findViewById(R.id.taks_product_name);
        	TextView barcode = (TextView)findViewById(R.id.product_barcode);
        	FormEditText stskrealcount = (FormEditText)findViewById(R.id.taks_realcount);
        	FormEditText takssavecount = (FormEditText)findViewById(R.id.taks_savecount);
        	FormEditText shortage_overage = (FormEditText)findViewById(R.id.productuse_overage);
        	TextView productuseRemark = (TextView)findViewById(R.id.remark);
        	// Only a non-empty image path starts a load; otherwise the layout's image stays.
        	if (FormatUtil.hasValue(productImg)) {
    			imageLoader = new AsyncImageLoader(this);
    			downImages = imageLoader.loadDrawableAsync(img,productImg,this);
    		}
        	// A drawable returned right away is applied now; otherwise the image can arrive later
        	// through onImageLoaded.
        	if(downImages != null)  
				img.setImageDrawable(downImages);
        	taks_product_name.setText(productName);
        	barcode.setText(barCode);
        	// The formatted strings are parsed with the safe parser, so the comparisons below work
        	// on plain numbers.
        	double d_shortage = FormatUtil.parseDoubleSafe(shortage);
        	double d_overage = FormatUtil.parseDoubleSafe(overage);
        	productuseRemark.setText(FormatUtil.orNone(remark));
        	// Shortage wins if both are positive; for example, shortage 2 and overage 0 shows the
        	// loss status and "2" followed by the unit name.
        	if(d_shortage > 0){
        		statusView.setText("盘亏");
        		statusView.setTextColor(getResources().getColor(R.color.red));
        		statusView.setVisibility(View.VISIBLE);
        		shortage_overage.setLabel("盘亏数量");
            	shortage_overage.setValue(shortage+unitName);
            	shortage_overage.setVisibility(View.VISIBLE);
        	}else if(d_overage > 0){
        		statusView.setText("盘盈");
        		statusView.setTextColor(getResources().getColor(R.color.bill_title_bg_color));
        		statusView.setVisibility(View.VISIBLE);
        		shortage_overage.setLabel("盘盈数量");
            	shortage_overage.setValue(overage+unitName);
            	shortage_overage.setVisibility(View.VISIBLE);
        	}else{
        		shortage_overage.setVisibility(View.GONE);
        	}
        	// Book and counted quantities are always shown, each with the unit name appended.
        	takssavecount.setValue(takSaveCount+unitName);
        	stskrealcount.setValue(takRealCount+unitName);
        }catch(JSONException e){
        	e.printStackTrace();
        }
    }
}
