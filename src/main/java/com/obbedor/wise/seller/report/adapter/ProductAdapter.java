/*
 * Builds ranked list rows from maps, each showing a name, a count with its unit and an amount. The
 * mode passed to the constructor picks product names with the 进货量 label ("1") or supplier names
 * with the 进货笔数 label ("2"). Positions 0 to 19 show a rank badge, and the first three have their
 * own backgrounds. An item whose state field for the current mode is "0" gets the stop_list_remark
 * icon and blue text. A fresh view is inflated on every call, and exceptions are printed before
 * the view is returned.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.report.R;

import java.util.List;
import java.util.Map;

public final class ProductAdapter extends ArrayAdapter {

	Activity activity = null;
	/**
	 * The constructor overwrites this default. A mode other than "1" or "2" leaves the name empty
	 * and keeps the count label from the layout.
	 */
	String mode = "1";

	public static String buyCountKey = "buycountstr";
	public static String barcodeKey = "barcode";
	public static String buyAmountKey = "buyamtstr";
	public static String productNameKey = "productname";
	public static String productImageKey = "productimg";
	public static String productIdKey = "productid";
	public static String unitNameKey = "unitname";
	public static String supplierIdKey = "supplierid";
	public static String buyAverageAmountKey = "buyaverageamt";
	public static String returnCountKey = "returncount";
	public static String returnAmountKey = "returnamt";
	public static String supplierNameKey = "suppliername";
	public static String contactIdKey = "contactid";
	public static String supplierStateKey = "supplierstate";
	public static String productStateKey = "productstate";

	public ProductAdapter(Activity activity, List objs,String mode) {
		super(activity, 0, objs);
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View retView = null;
		try {
			// The view is inflated before the item is read, so if a later step throws, the
			// returned row is the bare layout.
			retView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.product_arraw_list_item, null);
			
			Map item = (Map) getItem(position);
			
			LinearLayout ranking_layout = (LinearLayout) retView.findViewById(R.id.ranking_layout);
			TextView tvRanking = (TextView) retView.findViewById(R.id.tvRanking);
			TextView productNo = (TextView) retView.findViewById(R.id.tvName);
			TextView lblbuyCount = (TextView) retView.findViewById(R.id.lblProductCount);
			TextView lblBuyAmount = (TextView) retView.findViewById(R.id.lblBuyAmt);
			TextView buyCount = (TextView) retView.findViewById(R.id.productCount);
			TextView buyAmount = (TextView) retView.findViewById(R.id.productAmount);
			ImageView writebackState = (ImageView) retView.findViewById(R.id.writebackState);
			
			String buyCountString = FormatUtil.formatStockQuantity(DataUtils.getMapString(item, buyCountKey));
			String buyAmountString= DataUtils.getMapString(item, buyAmountKey);
			String unitNameString = DataUtils.getMapString(item, unitNameKey);
			String supplierState = DataUtils.getMapString(item, supplierStateKey);
			String productState = DataUtils.getMapString(item, productStateKey);
			
			// 按模式显示商品名称或供应商名称
			String nameString = "";
			// If mode is null, this call throws and the catch returns the view unfilled.
			if(mode.equals("1"))
			{
				nameString = DataUtils.getMapString(item, productNameKey);
				lblbuyCount.setText("进货量：");
			}
			else if ("2".equals(mode))
			{
				lblbuyCount.setText("进货笔数：");
				nameString = DataUtils.getMapString(item, supplierNameKey);
			}

			// Each of the top three ranks has its own badge background.
			if(position == 0){
				ranking_layout.setVisibility(View.VISIBLE);
				tvRanking.setText("1");
				ranking_layout.setBackgroundResource(R.drawable.number_icon1);
			}else if(position == 1){
				ranking_layout.setVisibility(View.VISIBLE);
				tvRanking.setText("2");
				ranking_layout.setBackgroundResource(R.drawable.number_icon2);
			}else if(position == 2){
				ranking_layout.setVisibility(View.VISIBLE);
				tvRanking.setText("3");
				ranking_layout.setBackgroundResource(R.drawable.number_icon3);
			}else if(position >= 3 && position <= 19){ 
				ranking_layout.setVisibility(View.VISIBLE);
				tvRanking.setText((position + 1) + "");
				ranking_layout.setBackgroundResource(R.drawable.number_icon_another);
			}else{
				ranking_layout.setVisibility(View.GONE);
			}
			
			productNo.setText(nameString);
			buyCount.setText(FormatUtil.formatStockQuantity(buyCountString)+unitNameString);
			
			// Without buyPricePermission the amount shows " -". The gray color set here is
			// overwritten by either branch below.
			if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission))
			{
				buyAmount.setText(FormatUtil.formatYuanPrice(buyAmountString));
			}
			else
			{
				buyAmount.setText(" -");
				buyAmount.setTextColor(activity.getResources().getColor(R.color.text_gray));
			}

			// The state field checked follows the mode: productstate in mode "1", supplierstate in
			// mode "2". A state of "0" marks the row; any other value, or any other mode, takes
			// the normal colors.
			if(("1".equals(mode) && "0".equals(productState))
					||("2".equals(mode) && "0".equals(supplierState)))
			{
				// 改变文字颜色，蓝色
				writebackState.setImageResource(R.drawable.stop_list_remark);
				writebackState.setVisibility(View.VISIBLE);
				buyCount.setTextColor(activity.getResources().getColor(R.color.text_blue));
				lblbuyCount.setTextColor(activity.getResources().getColor(R.color.text_blue));
				productNo.setTextColor(activity.getResources().getColor(R.color.text_blue));
				buyAmount.setTextColor(activity.getResources().getColor(R.color.text_blue));
				lblBuyAmount.setTextColor(activity.getResources().getColor(R.color.text_blue));
			}else{
				writebackState.setVisibility (View.GONE);
				// 改变文字颜色，深色
				productNo.setTextColor(activity.getResources().getColor(R.color.text_gray));
				buyCount.setTextColor(activity.getResources().getColor(R.color.text_gray));
				lblbuyCount.setTextColor(activity.getResources().getColor(R.color.text_main));
				lblBuyAmount.setTextColor(activity.getResources().getColor(R.color.text_main));
				buyAmount.setTextColor(activity.getResources().getColor(R.color.text_gray));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retView;
	}
}
