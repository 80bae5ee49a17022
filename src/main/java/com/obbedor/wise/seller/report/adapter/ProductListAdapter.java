/*
 * Builds one list row per product map for a product list: the adapter reads name, barcode, stock
 * count, unit, sale price, image path and state from each row's Map and binds them into a freshly
 * inflated goodlistlayout. Product images go through an AsyncImageLoader that is created once per
 * adapter. The adapter passes itself as the ImageCallback, so an image can be applied either at
 * once, when getView gets a drawable back, or later through onImageLoaded. Rows whose state is "0"
 * get a state badge and the read-state text colour on every field.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 描述：商品列表适配类<br>
 */
public final class ProductListAdapter extends ArrayAdapter implements ImageCallback {
	/**
	 * Map keys that getView uses to read each row's values; the maps in the list must use these
	 * exact strings, and because the fields are public and non-final, reassigning one changes
	 * which entry every later row reads.
	 */
	public static String barcode = "barcode";// 商品条码
	public static String stockCount = "stockcount";// 商品库存数量
	public static String productSalePrice = "productsaleprice";// 商品零售价
	public static String productName = "productname";// 商品名称
	public static String productImg = "productimg";// 商品图片路径
	public static String productId = "productid";
	public static String unitName = "unitname";// 单位名称
	public static String productState = "productstate";// 商品状态
	
	/**
	 * The activity is used only to resolve colour resources when a row is tinted.
	 */
	Activity activity = null;
	/**
	 * One loader serves all rows of this adapter.
	 */
	AsyncImageLoader imageLoader = null;
	public ProductListAdapter(Activity activityContext, List objects) {
		super(activityContext, 0, objects);

		this.activity = activityContext;
		imageLoader = new AsyncImageLoader(activityContext);
	}

	/**
	 * Draws the drawable onto a new bitmap of its intrinsic size. Non-opaque drawables get
	 * ARGB_8888 so transparency is kept, and opaque ones get RGB_565; for example, an opaque
	 * 100x80 image yields a 100x80 RGB_565 bitmap.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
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
		// Runs when the loader finishes a request started in getView; a null drawable falls back
		// to the noproductimg placeholder instead of leaving the image view empty.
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
		// Every call inflates a new row and fills every field from the map, so nothing depends on
		// convertView. If inflation fails, vi stays null and null is returned.
		View vi = null;
		try{
			vi = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.goodlistlayout, null);

			Map<String, Object> map = (Map) getItem(position);

			ImageView productImgImageView = (ImageView) vi.findViewById(R.id.productimg);
			TextView pname = (TextView) vi.findViewById(R.id.productname);
			TextView pcountLabel = (TextView) vi.findViewById(R.id.dstockCountLable);
			TextView pcount = (TextView) vi.findViewById(R.id.dstockCount);
			TextView pcountUnit = (TextView) vi.findViewById(R.id.pcountUnit);
			TextView bcode = (TextView) vi.findViewById(R.id.barcode);
			TextView pamt = (TextView) vi.findViewById(R.id.pamt);
			TextView pamtLabel = (TextView) vi.findViewById(R.id.pamtLabel);
			
			LinearLayout pamtll = (LinearLayout)vi.findViewById(R.id.pamtll);
			ImageView lastPricePX = (ImageView) vi.findViewById(R.id.lastpricepx);
			
			String name = DataUtils.getMapString(map,
					ProductListAdapter.productName);
			String img = DataUtils.getMapString(map,
					ProductListAdapter.productImg);
			String code = DataUtils.getMapString(map,
					ProductListAdapter.barcode);
			String qty = DataUtils.getMapString(map,
					ProductListAdapter.stockCount);
			// The raw stock string is passed through the shared quantity formatter before the
			// empty check below, so the "0" fallback applies to the formatted value.
			qty = FormatUtil.formatStockQuantity(qty);
			String uname = DataUtils.getMapString(map,
					ProductListAdapter.unitName);
			String pstate = DataUtils.getMapString(map,
					ProductListAdapter.productState);
			
			String samt = DataUtils.getMapString(map,
					ProductListAdapter.productSalePrice);
			
			pname.setText(name);
			// The unit name is appended straight after the count with no separator, e.g. count
			// "12" and unit "box" show as "12box".
			pcount.setText(FormatUtil.defaultIfEmpty(qty, "0") + uname);
			bcode.setText(code);
			// The price container is made visible explicitly on every row.
			pamtll.setVisibility(View.VISIBLE);
			pamt.setText(FormatUtil.formatYuanAmount(samt));

			Drawable drawable = null;
			// The loader is asked only when the map has an image path. With no path, the layout's
			// default image stays in place and no callback is registered for this row.
			if(FormatUtil.hasValue(img))
			    drawable = imageLoader.loadDrawableAsync(productImgImageView,img,this);

			// A drawable returned at once is shown scaled to fill the view; a null return leaves
			// the image to onImageLoaded.
			if (drawable != null) {
				productImgImageView.setImageBitmap(toBitmap(drawable));
				productImgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			
			// Only the exact string "0" counts as the marked state; any other value, including
			// empty, takes the normal colours and hides the badge.
			if("0".equals(pstate)){
				lastPricePX.setImageResource(R.drawable.stateimage);
				lastPricePX.setVisibility(View.VISIBLE);
				
				pname.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				pcountLabel.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				pcount.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				pcountUnit.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				bcode.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				pamtLabel.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
				pamt.setTextColor(activity.getResources().getColor(R.color.text_color_read_state));
			}else{
				// INVISIBLE rather than GONE keeps the badge's space, so marked and unmarked rows
				// line up.
				lastPricePX.setVisibility(View.INVISIBLE);
				
				pname.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
				pcountLabel.setTextColor(activity.getResources().getColor(R.color.gray_nomal));
				pcount.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
				pcountUnit.setTextColor(activity.getResources().getColor(R.color.gray_nomal));
				bcode.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
				pamtLabel.setTextColor(activity.getResources().getColor(R.color.gray_nomal));
				pamt.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
			}
		}catch(Exception e){
			// Any failure while binding is printed and swallowed, and the partly filled row is
			// returned.
			e.printStackTrace();
		}
		return vi;
	}
	

}
