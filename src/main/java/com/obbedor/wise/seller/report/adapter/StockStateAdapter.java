/*
 * Binds stock-status maps to stock_item_list rows showing the product name, image, current stock,
 * inbound and outbound quantities, and, in the all-time view, the total business amount. The
 * amount row depends on a static isAllTime flag that is read from StockStateActivity or from
 * StockStateSearchActivity, as chosen by the constructor's isSearch argument; the amount itself is
 * replaced by "-" without the cost/profit permission. Images load through a per-adapter
 * AsyncImageLoader, with this adapter as the callback, as in the product list. Products in state
 * "0" get a state badge and read-state colours.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.activity.stockstate.StockStateActivity;
import com.obbedor.wise.seller.report.activity.stockstate.StockStateSearchActivity;

import java.util.List;
import java.util.Map;

/**
 * 描述：库存状况列表适配类<br>
 */
public final class StockStateAdapter extends ArrayAdapter implements ImageCallback {
	/**
	 * Map keys read from each stock-status row; productcost, initstockcount, productid and barcode
	 * are declared but not read in getView.
	 */
	public static String unitName = "unitname";
	public static String inputStockCount = "inputstockcount";
	public static String productState = "productstate";
	public static String stockCount = "stockcount";
	public static String outputStockCount = "outputstockcount";
	public static String productAmt = "productamt";
	public static String productName = "productname";// 商品名称
	public static String productId = "productid";
	public static String productImg = "productimg";
	public static String barcode = "barcode";
	public static String productCost = "productcost";
	public static String initStockCount = "initstockcount";
	
	Activity activity = null;
	AsyncImageLoader imageLoader = null;
	/**
	 * Chooses which screen's static isAllTime flag controls the amount row; it is fixed for the
	 * adapter's lifetime.
	 */
	private boolean isSearch = false;
	
	public StockStateAdapter(Activity activityContext, List objects,boolean isSearch) {
		super(activityContext, 0, objects);

		this.activity = activityContext;
		imageLoader = new AsyncImageLoader(activityContext);
		this.isSearch = isSearch;
	}
	
	/**
	 * Copies the drawable into a bitmap of its intrinsic size, using ARGB_8888 when it has any
	 * transparency and RGB_565 when it is opaque, and logs a line to standard output on each
	 * conversion.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		System.out.println("Drawable转Bitmap");
		Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
		drawable.draw(canvas);
		return bitmap;
	}
	
	/**
	 * 描述：重写回调方法<br>
	 */
	@Override
	public void onImageLoaded(ImageView imageView, Drawable drawable) {
		// Called back by the image loader after an asynchronous load; a null drawable shows the
		// noproductimg placeholder.
		if(drawable!=null)
			imageView.setImageBitmap(toBitmap(drawable));
		else
			imageView.setImageResource(R.drawable.noproductimg);
	}

	/**
	 * 描述：重写getView方法<br>
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for each position; the catch below returns null if inflation
		// itself fails.
		View vi = null;
		try{
			vi = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.stock_item_list, null);

			Map<String, Object> map = (Map) getItem(position);

			ImageView productImgImageView = (ImageView) vi.findViewById(R.id.productimg);
			TextView pname = (TextView) vi.findViewById(R.id.productname);
			
			TextView dstockCount = (TextView) vi.findViewById(R.id.dstockCount);
			TextView dstockCountLable = (TextView) vi.findViewById(R.id.dstockCountLable);
			
			//经营总额
			TextView productAmt = (TextView) vi.findViewById(R.id.dproductAmt);
			TextView productAmtLabel = (TextView) vi.findViewById(R.id.dproductAmtLable);
			
			//出库量
			TextView dstockOutCount = (TextView) vi.findViewById(R.id.dstockOutCount);
			TextView dstockOutCountLable = (TextView) vi.findViewById(R.id.dstockOutCountLable);
			
			//入库量
			TextView dstockInCount = (TextView) vi.findViewById(R.id.dstockInCount);
			TextView dstockInCountLable = (TextView) vi.findViewById(R.id.dstockInCountLable);
			

			ImageView lastPricePX = (ImageView) vi.findViewById(R.id.lastpricepx);
			
			String unitname = DataUtils.getMapString(map,
					StockStateAdapter.unitName);
			// All three quantities go through the shared stock formatter, and each has the unit
			// name appended when it is shown.
			String stockInCount = FormatUtil.formatStockQuantity(DataUtils.getMapString(map,
					StockStateAdapter.inputStockCount));
			String pstate = DataUtils.getMapString(map,
					StockStateAdapter.productState);
			String qty = FormatUtil.formatStockQuantity(DataUtils.getMapString(map,
					StockStateAdapter.stockCount));
			String outqty = FormatUtil.formatStockQuantity(DataUtils.getMapString(map, 
					StockStateAdapter.outputStockCount));
			
			String totalAmt = DataUtils.getMapString(map,
					StockStateAdapter.productAmt);
			
			String name = DataUtils.getMapString(map,
					StockStateAdapter.productName);
			
			String img = DataUtils.getMapString(map,
					StockStateAdapter.productImg);

			// The current stock count and the amount row are filled only when the selected
			// screen's isAllTime equals "1". Otherwise the amount table row is GONE and
			// dstockCount is left with the layout's default text. For example, a search adapter
			// with StockStateSearchActivity.isAllTime "0" shows only the inbound and outbound
			// counts.
			if(!isSearch){
				if(StockStateActivity.isAllTime.equals("1")){
					//经营总额
					vi.findViewById(R.id.tablerow_dproductAmtLable).setVisibility(View.VISIBLE);
					
					dstockCount.setText(qty + unitname);
					// Without costProfitPermission, the amount is masked as "-".
					if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission))
						productAmt.setText(FormatUtil.formatYuanAmount(totalAmt));
					else
						productAmt.setText("-");
				}else
					vi.findViewById(R.id.tablerow_dproductAmtLable).setVisibility(View.GONE);
			}else{
				// The same rule as above, but the flag comes from the search screen; isAllTime
				// must be non-null there, or equals throws and the catch returns the partly bound
				// row.
				if(StockStateSearchActivity.isAllTime.equals("1")){
					//经营总额
					vi.findViewById(R.id.tablerow_dproductAmtLable).setVisibility(View.VISIBLE);
					
					dstockCount.setText(qty + unitname);
					if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission))
						productAmt.setText(FormatUtil.formatYuanAmount(totalAmt));
					else
						productAmt.setText("-");
				}else
					vi.findViewById(R.id.tablerow_dproductAmtLable).setVisibility(View.GONE);
			}
			
			// The outbound and inbound counts are set in both modes, with no fallback for empty
			// values, so an empty count shows just the unit.
			dstockOutCount.setText(outqty + unitname);
			dstockInCount.setText(stockInCount + unitname);
			
			pname.setText(name);

			Drawable drawable = null;
			// An image is requested only when a path exists. A drawable returned at once is
			// converted and stretched to fit, while a null return waits for onImageLoaded.
			if(FormatUtil.hasValue(img))
			    drawable = imageLoader.loadDrawableAsync(productImgImageView,img,this);

			if (drawable != null) {
				productImgImageView.setImageBitmap(toBitmap(drawable));
				productImgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			
			// State "0" shows the stateimage badge and tints every label and value, including the
			// amount row even when it is hidden.
			if("0".equals(pstate)){
				lastPricePX.setImageResource(R.drawable.stateimage);
				lastPricePX.setVisibility(View.VISIBLE);
				
				pname.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				dstockCountLable.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				dstockCount		.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				
				productAmtLabel .setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				productAmt	.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				
				dstockOutCountLable.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				dstockOutCount		.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				
				dstockInCountLable.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				dstockInCount		.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));				
				
			}else{
				// INVISIBLE keeps the badge space reserved so the rows stay aligned.
				lastPricePX.setVisibility(View.INVISIBLE);
				
				pname.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
				dstockCountLable.setTextColor(activity.getResources().getColor(R.color.gray_nomal));
				dstockCount.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
				
				productAmtLabel.setTextColor(activity.getResources().getColor(R.color.gray_nomal));
				productAmt.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
				
				dstockOutCountLable.setTextColor(activity.getResources().getColor(R.color.gray_nomal));
				dstockOutCount.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
				
				dstockInCountLable.setTextColor(activity.getResources().getColor(R.color.gray_nomal));
				dstockInCount.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
			}
		}catch(Exception e){
			// Binding errors are printed only, so a row can appear partly filled.
			e.printStackTrace();
		}
		return vi;
	}
	

}
