/*
 * Builds rows for a per-product purchase list from maps. An item holding the showHead key becomes
 * a date header; other items become a row with order number, product name and amount formatted as
 * yuan. Business type "0" labels the row as a purchase and any other value as a return. The
 * write-back flag picks the icon and colors, and the amount is masked when the buy price
 * permission is missing. Each call inflates a new view; exceptions are printed and the view built
 * so far is returned.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.wise.seller.report.R;

import java.util.List;
import java.util.Map;

public final class PurchaseItemAdapter extends ArrayAdapter {
	
	Activity activity = null;
	AsyncImageLoader helper = null;
	
	public static String writebackKey = "writeback";
	public static String productNameKey = "productname";
	public static String buyAmountKey= "buyamtstr";
	public static String buyIdKey = "buyid";
	public static String buyDateKey = "buydate";
	public static String buyNoKey = "buyno";
	public static String businessTypeKey = "businesstype";
	
	public PurchaseItemAdapter(Activity activity, List objs) {
		super(activity, 0, objs);
		this.activity = activity;
		helper = new AsyncImageLoader(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View retView = null;
		// The cast is outside the try, so a non-Map element throws to the caller.
		Map item = (Map) getItem(position);

		try {
			// Every item reads buydate, header or not; a missing or null value is read through
			// getMapString so the row is still built.
			String busDate = DataUtils.getMapString(item, buyDateKey);
			// Only the presence of the key matters; the showHead value itself is not read.
			if (item.containsKey(ApiResult.showHead)) {
				// 引入控件
				retView = ((Activity) getContext()).getLayoutInflater()
						.inflate(R.layout.business_list_head, null);
				TextView lblbusDate = (TextView) retView
						.findViewById(R.id.lblbusDate);
				lblbusDate.setText(busDate);
			} else {
				retView = ((Activity) getContext()).getLayoutInflater()
						.inflate(R.layout.purchase_list_item, null);
				// 引入控件
				TextView buyNo = (TextView) retView.findViewById(R.id.buyNo);
				TextView lblproductName = (TextView) retView.findViewById(R.id.lblproductName);
				TextView productName = (TextView) retView.findViewById(R.id.productName);
				TextView lblSaleAmt = (TextView) retView.findViewById(R.id.lblSaleAmt);
				// The amount view has the layout id buyAmount, although it is held here as
				// saleAmount.
				TextView saleAmount = (TextView) retView.findViewById(R.id.buyAmount);
				
				
				String writeback = DataUtils.getMapString(item , writebackKey);
				String buynoString = DataUtils.getMapString(item , buyNoKey); 
				String productNameString = DataUtils.getMapString(item, productNameKey);
				String buyAmountString = DataUtils.getMapString(item, buyAmountKey);
				String businessType = DataUtils.getMapString(item, businessTypeKey);
				
				buyNo.setText(buynoString);
				
				// Type "0" gives the labels 进货商品/进货额 (purchase); anything else gives 退货商品/退货额
				// (return).
				if("0".equals(businessType))
				{
					lblproductName.setText("进货商品：");
					lblSaleAmt.setText("进货额：");
				}
				else
				{
					lblproductName.setText("退货商品：");
					lblSaleAmt.setText("退货额：");
				}
				
				productName.setText(productNameString);
				// The amount is set first, formatted as yuan; the permission checks below may
				// replace it with " -".
				saleAmount.setText(FormatUtil.formatYuanPrice(buyAmountString));
				
				ImageView writeBackImg = (ImageView) retView.findViewById(R.id.writebackState);
				// A writeback value such as "1" shows the write-back icon and blue text; "0" or an
				// empty value goes to the else branch.
				if (!"0".equals(writeback) && !FormatUtil.isEmptyString(writeback)){
					writeBackImg.setImageResource(R.drawable.writeback_ok_remark);
					writeBackImg.setVisibility(View.VISIBLE);
					// 已回写，颜色为蓝色
					buyNo.setTextColor(activity.getResources().getColor(R.color.text_blue));
					lblproductName.setTextColor(activity.getResources().getColor(R.color.text_blue));
					productName.setTextColor(activity.getResources().getColor(R.color.text_blue));
					
					// Colors change only when the permission is held. Without it, the amount is
					// masked and grayed, and its label keeps the layout color.
					if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission))
					{
						lblSaleAmt.setTextColor(activity.getResources().getColor(R.color.text_blue));
						saleAmount.setTextColor(activity.getResources().getColor(R.color.text_blue));
					}
					else
					{
						saleAmount.setText(" -");
						saleAmount.setTextColor(activity.getResources().getColor(R.color.text_gray));
					}
					
				} else {
					// Return rows that are not written back get the return icon; a written-back
					// return shows only the write-back icon.
					if("0".equals(businessType))
					{
						writeBackImg.setVisibility (View.GONE);
					}
					else
					{
						writeBackImg.setImageResource(R.drawable.salereturn_list_remark);
						writeBackImg.setVisibility(View.VISIBLE);
					}
					
					buyNo.setTextColor(activity.getResources().getColor(R.color.text_main));
					lblproductName.setTextColor(activity.getResources().getColor(R.color.text_main));
					productName.setTextColor(activity.getResources().getColor(R.color.text_gray));
					
					if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission))
					{
						lblSaleAmt.setTextColor(activity.getResources().getColor(R.color.text_main));
						saleAmount.setTextColor(activity.getResources().getColor(R.color.text_gray));
					}
					else
					{
						saleAmount.setText(" -");
						saleAmount.setTextColor(activity.getResources().getColor(R.color.text_gray));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retView;
	}


}
