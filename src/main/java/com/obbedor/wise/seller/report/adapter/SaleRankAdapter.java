/*
 * Binds ranked product-sale maps to saleranklistlayout rows that show the product name, the sold
 * quantity and the sale amount. The rank shown is taken from the row's list position, not from any
 * value in the map, so the list must already be sorted in rank order. Only the first twenty
 * positions get a rank badge.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 描述：商品销售排行适配类<br>
 */
public final class SaleRankAdapter extends ArrayAdapter {
	/**
	 * Key names for the sales-rank maps; getView reads only salecount, productname and saleamt.
	 */
	public static String saleCount = "salecount";
	public static String saleAmt = "saleamt";
	public static String productName = "productname";
	public static String productId = "productid";
	public static String saleAverageAmt = "saleaverageamt";
	public static String saleGrossProfitMargin = "salegrossprofitmargin";
	public static String saleGrossProfit = "salegrossprofit";
	public static String returnCount = "returncount";
	public static String returnAmt = "returnamt";
	public static String barcode = "barcode";// 商品条码
	public static String unitName = "unitname";// 单位名称
	public static String productImg = "productimg";// 商品图片路径

	Activity activity = null;

	public SaleRankAdapter(Activity activityContext, List objects) {
		super(activityContext, 0, objects);

		this.activity = activityContext;
		
	}

	/**
	 * 描述：重写getView方法<br>
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = null;
		try{
			vi = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.saleranklistlayout, null);

			Map<String, Object> map = (Map) getItem(position);

			LinearLayout ll_PaiMing = (LinearLayout) vi.findViewById(R.id.ll_PaiMing);
			TextView rankNum = (TextView) vi.findViewById(R.id.rankNum);
			TextView name = (TextView) vi.findViewById(R.id.productname);
			TextView amt = (TextView) vi.findViewById(R.id.saleamt);
			TextView count = (TextView) vi.findViewById(R.id.salecount);
			
			String qty = DataUtils.getMapString(map,
					SaleRankAdapter.saleCount);
			// The sold quantity goes through the same quantity formatter that the stock screens
			// use.
			qty = FormatUtil.formatStockQuantity(qty);
			String pname = DataUtils.getMapString(map,
					SaleRankAdapter.productName);
			
			String samt = DataUtils.getMapString(map,
					SaleRankAdapter.saleAmt);
			// The rank is position + 1, and the first three rows get their own icons, rankicon1 to
			// rankicon3. Positions 3 to 19 share rankicon4 with the number drawn in text, so
			// position 7 shows "8". From position 20 on, the badge is GONE, so rank 21 and beyond
			// show no number.
			if(position==0){
            	ll_PaiMing.setVisibility(View.VISIBLE);
            	rankNum.setText("1");
            	ll_PaiMing.setBackgroundResource(R.drawable.rankicon1);
            }else if(position==1){
            	ll_PaiMing.setVisibility(View.VISIBLE);
            	rankNum.setText("2");
            	ll_PaiMing.setBackgroundResource(R.drawable.rankicon2);
            }else if(position==2){
            	ll_PaiMing.setVisibility(View.VISIBLE);
            	rankNum.setText("3");
            	ll_PaiMing.setBackgroundResource(R.drawable.rankicon3);
            }else if(position>=3&&position<=19){
            	ll_PaiMing.setVisibility(View.VISIBLE);
            	rankNum.setText(""+(position+1));
            	ll_PaiMing.setBackgroundResource(R.drawable.rankicon4);
        	}else{
        		ll_PaiMing.setVisibility(View.GONE);
        	}
			
			name.setText(pname);
			// An empty formatted quantity is shown as "0", and unlike the stock adapters no unit
			// is appended here.
			count.setText(FormatUtil.defaultIfEmpty(qty, "0"));
			amt.setText(FormatUtil.formatYuanAmount(samt));

		}catch(Exception e){
			// Errors are printed and the partly bound row, or null if inflation failed, is
			// returned.
			e.printStackTrace();
		}
		return vi;
	}
	

}
