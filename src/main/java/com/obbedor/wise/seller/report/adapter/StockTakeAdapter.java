/*
 * Displays stock-take results, one row per product, with a name, an image loaded asynchronously,
 * an overage/shortage status and counts whose labels depend on the mode given to the constructor.
 * getView fills the row from the map. When the image loader does not return a drawable at once, it
 * later calls onImageLoaded on this adapter with the target ImageView. Mode 1 shows the book and
 * actual counts with the status label. Mode 2 shows the shortage and mode 3 the overage, and both
 * hide the status and the diff_no view.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

public final class StockTakeAdapter extends ArrayAdapter implements ImageCallback
{
	public static String TAK_ID_KEY = "TakId";
	public static String PRODUCT_ID_KEY = "ProductId";
	public static String PRODUCT_CODE_KEY = "ProductCode";
	public static String PRODUCT_NAME_KEY = "productname";
	
	//账面数量
	public static String SAVE_COUNT_KEY = "taksavecount";
	
	public static String TAK_COUNT_KEY = "TakCount";
	public static String UNIT_NAME_KEY = "unitname";
	
	//实际数量
	public static String REAL_COUNT_KEY = "takrealcount";
	
	public static String PRODUCT_IMG_KEY = "productimg";
	public static String OVERAGE_KEY = "overage";
	//盘亏
	public static String SHORTAGE_KEY = "shortage";
	
	public static String BARCODE_KEY = "barcode";
	public static String TAK_REMARK_KEY = "takremark";
    
	Activity activity = null;
	AsyncImageLoader imageLoader = null;
	/**
	 * Display mode, 1, 2 or 3; any other value leaves the count labels and colours as the layout
	 * defines them.
	 */
	private int mode;
	
	public StockTakeAdapter(Activity biz,List objects,int mode)
	{
		super(biz, 0, objects);
		activity = biz;
		this.mode = mode;
		imageLoader = new AsyncImageLoader(biz);
	}
	
	/**
	 * Callback from AsyncImageLoader: a null drawable falls back to calc_img_def, and otherwise
	 * the null set first clears the previous drawable before the new one is applied.
	 */
	@Override
	public final void onImageLoaded(ImageView imageView, Drawable imageDrawable) { 
		if (imageDrawable != null) {
			imageView.setImageDrawable(null);
			imageView.setImageDrawable(imageDrawable);
		}else{
			imageView.setImageResource(R.drawable.calc_img_def);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = null;
		try {
			LayoutInflater inflator =  ((Activity) getContext()).getLayoutInflater();
			view = inflator.inflate(R.layout.stocktak_list_item,null);
			
			//Adapter的数据源
			Map<String,Object> data = (Map<String,Object>)getItem(position);
			
			TextView productName = (TextView)view.findViewById(R.id.productname);
			TextView stockTak_isNormal = (TextView)view.findViewById(R.id.stocktak_isnormal);
			ImageView proImg = (ImageView)view.findViewById(R.id.productimg);
			
			TextView account_amt_tv = (TextView)view.findViewById(R.id.account_amt_tv);
			TextView td_count = (TextView)view.findViewById(R.id.td_count);
			TextView account_amt = (TextView)view.findViewById(R.id.account_amt);
			TextView account_unit = (TextView)view.findViewById(R.id.account_unit);
			TextView actual_amt = (TextView)view.findViewById(R.id.actual_amt);
			
			// productname, overage and shortage are read with get().toString(), so a missing key
			// throws, and the catch returns the row only partly filled.
			productName.setText(FormatUtil.orNone(data.get(PRODUCT_NAME_KEY).toString()));
			
			Drawable drawable = null;
			 
			String filePath = DataUtils.getMapString(data, PRODUCT_IMG_KEY);
			// Only a non-empty image path is requested; a drawable returned at once is set below,
			// and otherwise the callback fills the image later.
			if(FormatUtil.hasValue(filePath))
			{
				 drawable = imageLoader.loadDrawableAsync(proImg, filePath, this);
			}

			if (drawable != null) {
				proImg.setImageDrawable(drawable);
			}
			
			String overage = FormatUtil.formatStockQuantity(data.get(OVERAGE_KEY).toString());
			String shortage = FormatUtil.formatStockQuantity(data.get(SHORTAGE_KEY).toString());
			
			// Overage is checked before shortage, so a row where both are nonzero is labelled 盘盈
			// (overage). Example: overage 0 and shortage 2 gives 盘亏 (shortage) in dark orange, and
			// both 0 gives 无盈亏 (no difference) in green.
			if(FormatUtil.parseDoubleSafe(overage) == 0 && FormatUtil.parseDoubleSafe(shortage) == 0){
				  stockTak_isNormal.setText("无盈亏");
				  // Status colours come from BaseActivity.currentActivity, while the mode colours
				  // below use the adapter's activity.
				  stockTak_isNormal.setTextColor(BaseActivity.currentActivity.getResources().getColor(R.color.green));
			}else
			if(FormatUtil.parseDoubleSafe(overage) > 0){
				  stockTak_isNormal.setText("盘盈");
				  stockTak_isNormal.setTextColor(BaseActivity.currentActivity.getResources().getColor(R.color.red));
			}
			else{
				stockTak_isNormal.setText("盘亏");
				stockTak_isNormal.setTextColor(BaseActivity.currentActivity.getResources().getColor(R.color.dark_orange));
			}
			
			String unit = DataUtils.getMapString(data, UNIT_NAME_KEY); 
			
			if(1 == mode){
				account_amt_tv.setText("账面数量：");
				td_count.setText("实际数量：");
				// Mode 1 also needs taksavecount and takrealcount in the map. The actual count
				// carries its unit inline, while the book count uses the separate unit view.
				account_amt.setText(data.get(SAVE_COUNT_KEY).toString());
				account_unit.setText(unit);
				actual_amt.setText(data.get(REAL_COUNT_KEY).toString() + unit);
				view.findViewById(R.id.diff_no).setVisibility(View.VISIBLE);
				stockTak_isNormal.setVisibility(View.VISIBLE);
			}else if(2 == mode){
				// Modes 2 and 3 reuse the account_amt field for the shortage or the overage and
				// leave td_count unchanged.
				account_amt_tv.setText("盘亏数量：");
				account_amt.setText(shortage);
				account_amt.setTextColor(activity.getResources().getColor(R.color.dark_orange));
				account_unit.setText(unit);
				view.findViewById(R.id.diff_no).setVisibility(View.GONE);
				stockTak_isNormal.setVisibility(View.GONE);
			}else if(3 == mode){
				account_amt_tv.setText("盘盈数量：");
				account_amt.setText(overage);
				account_unit.setText(unit);
				account_amt.setTextColor(activity.getResources().getColor(R.color.dark_green));
				view.findViewById(R.id.diff_no).setVisibility(View.GONE);
				stockTak_isNormal.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return view;
	}
}
