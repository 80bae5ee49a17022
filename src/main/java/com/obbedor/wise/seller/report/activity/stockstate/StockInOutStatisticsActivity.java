/*
 * Shows one product's stock in/out summary from values passed in the launching intent, and opens
 * the stock running screen for that product when the detail row is tapped. onCreate fills the
 * title, the product header, the cover image and the quantity, price and amount fields. It hides
 * cost figures when the cost-profit permission is missing, and it chooses which fields to show by
 * whether IsAllTime is "1". onClick forwards the product and period extras, plus the duration text
 * currently on screen, to the next screen. onImageLoaded finishes the cover when the image arrives
 * asynchronously.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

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
 * 商品出入库统计
 */

public class StockInOutStatisticsActivity extends BaseActivity implements
        View.OnClickListener, ImageCallback {

    /**
     * Image loader callback for the cover requested in onCreate; a null drawable falls back to the
     * more_about resource.
     */
    @Override
    public void onImageLoaded(ImageView imageView, Drawable drawable) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(R.drawable.more_about);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the product_detail view is registered with this listener in onCreate, and the id
        // check keeps any other view from launching the next screen.
        if (view.getId() == R.id.product_detail) {
            Intent intent = new Intent();
            // The period arrives as StartTime and EndTime but is forwarded as StartDate and
            // EndDate, the keys StockRunningActivity reads in onLoadData.
            String st = DataUtils.getIntentString(getIntent(),"StartTime");
            String et = DataUtils.getIntentString(getIntent(),"EndTime");
            String productId = DataUtils.getIntentString(getIntent(), "ProductId");
            String productName = DataUtils.getIntentString(getIntent(), "ProductName");
            String barcode = DataUtils.getIntentString(getIntent(), "Barcode");
            String unitName = DataUtils.getIntentString(getIntent(), "UnitName");
            String productImg = DataUtils.getIntentString(getIntent(), "ProductImg");

            // These two are read with getStringExtra rather than DataUtils, so an absent extra is
            // forwarded as null.
            String contactId = getIntent().getStringExtra("ContactId");
            String sobId = getIntent().getStringExtra("SOBId");

            // Duration is taken from the label on screen rather than from the intent, so when
            // IsAllTime was "1" the next screen receives the all-time text set in onCreate.
            TextView txtDuration = (TextView) findViewById(R.id.duration_rg);
            String durationTxt = txtDuration.getText().toString();
            intent.putExtra("ProductName", productName);
            intent.putExtra("Barcode", barcode);
            intent.putExtra("Duration", durationTxt);
            intent.putExtra("ProductId", productId);
            intent.putExtra("StartDate", st);
            intent.putExtra("EndDate", et);
            intent.putExtra("UnitName", unitName);
            intent.putExtra("ProductImg", productImg);
            intent.putExtra("ContactId", contactId);
            intent.putExtra("SOBId", sobId);
            intent.setAction(ActivityActions.stockRunningAction);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_in_out_statistics);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitleText("商品出入库统计");

        View productDetail = findViewById(R.id.product_detail);
        productDetail.setOnClickListener(this);

        //产品名称
        String productName = DataUtils.getIntentString(getIntent(), "ProductName");
        //编码
        String barcode = DataUtils.getIntentString(getIntent(), "Barcode");
        //时间
        String duration = DataUtils.getIntentString(getIntent(), "Duration");
        //图片
        String productImg = DataUtils.getIntentString(getIntent(), "ProductImg");

        TextView txtProductName = (TextView) this.findViewById(R.id.product_name);
        ImageView cover = (ImageView) this.findViewById(R.id.product_cover);
        TextView txtBarcode = (TextView) this.findViewById(R.id.product_barcode);
        TextView txtDuration = (TextView) findViewById(R.id.duration_rg);

        txtProductName.setText(productName);
        txtBarcode.setText(barcode);
        
        // Only an IsAllTime of exactly "1" replaces the passed duration with the all-time label;
        // any other value, including an absent one, shows Duration as received.
        if ("1".equals(DataUtils.getIntentString(getIntent(), "IsAllTime")))
            txtDuration.setText("全部时间");
        else 
        	txtDuration.setText(duration);

        Drawable bg = null;
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
        // The loader is started only for a path that FormatUtil.hasValue accepts. A drawable
        // returned right away is set below; otherwise the cover is left to the onImageLoaded
        // callback passed as this.
        if (FormatUtil.hasValue(productImg)) {
            bg = asyncImageLoader.loadDrawableAsync(cover, productImg, this);
        }
        if (bg != null) {
            cover.setImageDrawable(bg);
        }

        String quantity = DataUtils.getIntentString(getIntent(),
                "StockCount");//当前结存数量
        String price = DataUtils.getIntentString(getIntent(),
                "ProductCost");//当前结存单价
        String amount = DataUtils.getIntentString(getIntent(),
                "ProductAmt");//当前结存金额
        String InitStockCount = DataUtils.getIntentString(getIntent(),
                "InitStockCount");//期初数量
        String OutputStockCount = DataUtils.getIntentString(getIntent(),
                "OutputStockCount");//出库总量
        String InputStockCount = DataUtils.getIntentString(getIntent(),
                "InputStockCount");//入库总量
        String IsAllTime = DataUtils.getIntentString(getIntent(),
                "IsAllTime");//是否从期初开始 1 是

        String unitName = DataUtils.getIntentString(getIntent(),
                "UnitName");
        // Quantity fields below get the unit appended with no separator, so a StockCount of "12"
        // with UnitName "box" displays as "12box".
        FormEditText fenQuantity = (FormEditText) this.findViewById(R.id.product_quantity);
        FormEditText fenInventoryPrice = (FormEditText) this.findViewById(R.id.product_price);
        FormEditText fenTotalAmount = (FormEditText) this.findViewById(R.id.product_stock_amount);
        FormEditText fenInitQuantity = (FormEditText) this.findViewById(R.id.product_init_stock);
        FormEditText fenOutputQuantity = (FormEditText) this.findViewById(R.id.product_out_stock);
        FormEditText fenInputQuantity = (FormEditText) this.findViewById(R.id.product_in_stock);
        FormEditText fenPrice = (FormEditText) this.findViewById(R.id.product_price2);


        //当前结存数量
        fenQuantity.setValue(quantity+unitName);

        // Price and amount are filled only with the cost-profit permission. Otherwise all three
        // cost fields are reset, so even the fenPrice row shown for ranged queries carries no
        // price.
        if (DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)) { //单价权限
        	fenInventoryPrice.setValue(price);
        	fenPrice.setValue(price);
        	fenTotalAmount.setValue(amount);
        } else {
        	fenPrice.resetValue();
        	fenInventoryPrice.resetValue();
        	fenTotalAmount.resetValue();
        }
       
        //期初数量
        fenInitQuantity.setValue(InitStockCount+unitName);
        //出库总数
        fenOutputQuantity.setValue(OutputStockCount+unitName);
        //入库总数
        fenInputQuantity.setValue(InputStockCount+unitName);
        
        //区间查询不显示当前结存数量和当前结存单价、当前结存金额 和 期初数量
        if ("1".equals(IsAllTime)) {
        	// fenPrice repeats the unit price, so in each branch exactly one of fenPrice and
        	// fenInventoryPrice is visible.
        	fenQuantity.setVisibility(View.VISIBLE);
        	fenInventoryPrice.setVisibility(View.VISIBLE);
        	fenTotalAmount.setVisibility(View.VISIBLE);
        	fenInitQuantity.setVisibility(View.VISIBLE);
        	fenPrice.setVisibility(View.GONE);
        } else{
        	fenQuantity.setVisibility(View.GONE);
        	fenInventoryPrice.setVisibility(View.GONE);
        	fenTotalAmount.setVisibility(View.GONE);
        	fenInitQuantity.setVisibility(View.GONE);
        	fenPrice.setVisibility(View.VISIBLE);
        	
        	// Only the ranged branch hides the outbound total's label; in all-time mode it stays
        	// as laid out.
        	fenOutputQuantity.hideLabel();
        }
    }
}
