/*
 * Builds rows for a sales record list from maps. An item with the showHead key becomes a date
 * header; other items become a row with number, customer, product, formatted amount and discount.
 * Business type "0" is shown as a sale with its discount line; any other value is shown as a
 * return with the return marker and no discount line. A new view is inflated on every call, and
 * exceptions are printed before the view built so far is returned.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.wise.seller.report.R;

import java.util.List;
import java.util.Map;

public final class SaleRecordAdapter extends ArrayAdapter {

	Activity activity = null;
	AsyncImageLoader helper = null;

	public static String businessNoKey = "businessno";
	public static String customerNameKey = "customername";
	public static String productNameKey = "productname";
	public static String saleAmountKey = "saleamtstr";
	public static String businessTypeKey = "businesstype";
	public static String saleDiscountKey = "salediscountamt";
	public static String businessIdKey = "businessid";
	public static String businessDateKey = "businessdate";

	public SaleRecordAdapter(Activity activity, List objs) {
		super(activity, 0, objs);
		this.activity = activity;
		helper = new AsyncImageLoader(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View retView = null;
		Map item = (Map) getItem(position);

		try {
			// The date is read for every row before the header check, so each item needs a
			// non-null businessdate; otherwise the catch leaves retView null.
			String busDate = item.get(businessDateKey).toString();

			// The presence of showHead alone makes the row a header.
			if (item.containsKey(ApiResult.showHead)) {
				// 引入控件
				retView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.business_list_head, null);
				TextView lblbusDate = (TextView) retView.findViewById(R.id.lblbusDate);
				lblbusDate.setText(busDate);

			} else {
				retView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.sale_remark_record_item, null);
					
				// 引入控件
				TextView saleNo = (TextView) retView.findViewById(R.id.buyNo);
				TextView customerName = (TextView) retView.findViewById(R.id.customerName);
				TextView lblSaleProduct = (TextView) retView.findViewById(R.id.lblSaleProduct);
				TextView productName = (TextView) retView.findViewById(R.id.productName);
				TextView lblsaleamout = (TextView) retView.findViewById(R.id.lblsaleamout);
				TextView saleAmount = (TextView) retView.findViewById(R.id.saleAmount);
				TextView txtFavorable = (TextView) retView.findViewById(R.id.txtFavorable);
				LinearLayout lyFavorable = (LinearLayout) retView.findViewById(R.id.lyFavorable);
				ImageView writebackState = (ImageView) retView.findViewById(R.id.salereturnState);

				String saleNoString = DataUtils.getMapString(item , businessNoKey);
				String customerNameString = DataUtils.getMapString(item , customerNameKey); 
				String productNameString = DataUtils.getMapString(item, productNameKey);
				String saleAmountString = DataUtils.getMapString(item, saleAmountKey);
				String saleDiscount = DataUtils.getMapString(item, saleDiscountKey);
				String businesstypeString = DataUtils.getMapString(item, businessTypeKey);
				
				saleNo.setText(saleNoString);
				// An empty customer name is shown as 非会员 (non-member).
				customerName.setText(FormatUtil.defaultIfEmpty(customerNameString, "非会员"));
				productName.setText(productNameString);
				saleAmount.setText(FormatUtil.formatYuanPrice(saleAmountString));
				// The discount is formatted even on return rows, where its line is hidden below.
				txtFavorable.setText(FormatUtil.formatYuanPrice(saleDiscount));
				
				// Type "0" uses the labels 销售商品/销售额; any other type uses 退货商品/退货额 and shows the
				// marker.
				if("0".equals(businesstypeString))
				{
					lyFavorable.setVisibility(View.VISIBLE);
					lblSaleProduct.setText("销售商品：");
					lblsaleamout.setText("销售额：");
					writebackState.setVisibility (View.GONE);
				}
				else
				{
					lyFavorable.setVisibility(View.GONE);
					lblSaleProduct.setText("退货商品：");
					lblsaleamout.setText("退货额：");
					writebackState.setVisibility (View.VISIBLE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retView;
	}
}
