/*
 * Builds rows for a list of purchase and return records held as maps. An item carrying the
 * showHead key becomes a date header; any other item becomes a record row whose labels, icon and
 * colors depend on business type, write-back state, the login session and the buy price
 * permission. Each call inflates a fresh view and ignores convertView, so no view is reused
 * between rows. An exception while building is printed, and the view built so far is returned.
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
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.report.R;

import java.util.List;
import java.util.Map;

public final class BuyRecordAdapter extends ArrayAdapter {

	Activity activity = null;
	AsyncImageLoader helper = null;
	
	/**
	 * Map keys read from each record item.
	 */
	public static String writebackKey = "writeback";
	public static String unitNameKey = "unitname";
	public static String buyCountKey = "buycountstr";
	public static String buyNoKey = "buyno";
	public static String buyIdKey = "buyid";
	public static String buyDateKey = "buydate";
	public static String buyAmountKey = "buyamtstr";
	public static String businessTypeKey = "businesstype";
	public static String supplierNameKey = "suppliername";
	public static String contactNameKey = "contactname";

	public BuyRecordAdapter(Activity activity, List objs) {
		super(activity, 0, objs);
		this.activity = activity;
		helper = new AsyncImageLoader(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View retView = null;
		// The element must be a Map; this cast sits outside the try, so any other type throws to
		// the caller.
		Map item = (Map) getItem(position);

		try {
			// The date is read before the header check, so header and record rows alike need a
			// non-null buydate value; otherwise the catch below leaves retView null.
			String busDate = item.get(buyDateKey).toString();

			// Only the presence of the showHead key decides the header case; its value is never
			// read.
			if (item.containsKey(ApiResult.showHead)) {
				// 引入控件
				retView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.business_list_head, null);
				TextView lblbusDate = (TextView) retView.findViewById(R.id.lblbusDate);
				lblbusDate.setText(busDate);

			} else {
				retView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.buy_record_list_item, null);
					
				// 引入控件
				TextView buyNo = (TextView) retView.findViewById(R.id.buyNo);
				TextView lblbuyCount = (TextView) retView.findViewById(R.id.lblbuyCount);
				TextView buyCount = (TextView) retView.findViewById(R.id.buyCount);
				TextView lblBuyAmt = (TextView) retView.findViewById(R.id.lblBuyAmt);
				TextView supplierName = (TextView) retView.findViewById(R.id.supplierName);
				TextView buyAmount = (TextView) retView.findViewById(R.id.buyAmount);
				TextView unitName = (TextView) retView.findViewById(R.id.unitName);

				ImageView writebackState = (ImageView) retView.findViewById(R.id.writebackState);
				retView.findViewById(R.id.imgArrow);
				LinearLayout lyContact = (LinearLayout) retView.findViewById(R.id.lyContact);
				TextView lblContactName = (TextView) retView.findViewById(R.id.lblContactName);
				TextView lblContact = (TextView) retView.findViewById(R.id.lblContact);

				String writeback = DataUtils.getMapString(item , writebackKey);
				String buynoString = DataUtils.getMapString(item , buyNoKey); 
				String supplierNameString = DataUtils.getMapString(item, supplierNameKey);
				String buyCountString = FormatUtil.formatStockQuantity(DataUtils.getMapString(item, buyCountKey));
				String buyAmountString = DataUtils.getMapString(item, buyAmountKey);
				String unitNameString = DataUtils.getMapString(item, unitNameKey);
				String businesstypeString = DataUtils.getMapString(item, businessTypeKey);
				String contactNameString = DataUtils.getMapString(item , contactNameKey);
				
				buyNo.setText(buynoString);
				supplierName.setText(supplierNameString);
				// The unit text is the formatted count followed directly by the unit name, with no
				// separator between them.
				unitName.setText(buyCountString+unitNameString);
				buyAmount.setText(buyAmountString);
				
				// Business type "0" gets the purchase labels 进货量/进货额; any other value, including
				// empty, gets the return labels 退货量/退货额.
				if("0".equals(businesstypeString))
				{
					lblbuyCount.setText("进货量：");  
					lblBuyAmt.setText("进货额：");
				}
				else
				{
					lblbuyCount.setText("退货量：");  
					lblBuyAmt.setText("退货额：");
				}
				
				// The contact line is shown only when the session passes both the corp type check
				// and the root check.
				if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot())
				{
					lyContact.setVisibility(View.VISIBLE);
					lblContactName.setText(contactNameString);
				}
				else
					lyContact.setVisibility(View.GONE);

				// A row counts as written back when writeback is neither "0" nor empty, for
				// example "1". Such rows get the write-back icon and blue text; all other rows
				// take the branch below.
				if (!"0".equals(writeback) && !FormatUtil.isEmptyString(writeback)){
					
					writebackState
					.setImageResource(R.drawable.writeback_ok_remark);// 已回写
					
					writebackState.setVisibility(View.VISIBLE);
					// 改变文字颜色，蓝色
					buyNo.setTextColor(activity.getResources().getColor(R.color.text_blue));
					lblbuyCount.setTextColor(activity.getResources().getColor(R.color.text_blue));
					supplierName.setTextColor(activity.getResources().getColor(R.color.text_blue));
					buyCount.setTextColor(activity.getResources().getColor(R.color.text_blue));
					lblContactName.setTextColor(activity.getResources().getColor(R.color.text_blue));
					unitName.setTextColor(activity.getResources().getColor(R.color.text_blue));
					lblContact.setTextColor(activity.getResources().getColor(R.color.text_blue));
					
					// Without buyPricePermission the amount is masked as " -" in gray,
					// replacing the text set above.
					if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission))
					{
						buyAmount.setTextColor(activity.getResources().getColor(R.color.text_blue));
						lblBuyAmt.setTextColor(activity.getResources().getColor(R.color.text_blue));
					}
					else
					{
						buyAmount.setText(" -");
						buyAmount.setTextColor(activity.getResources().getColor(R.color.text_gray));
					}
				}
				else {
					// Rows that are not written back hide the icon for purchases (type "0") and
					// show the return icon for returns. A written-back return therefore shows only
					// the write-back icon.
					if("0".equals(businesstypeString))
					{
						writebackState.setVisibility (View.GONE);
					}
					else
					{
						writebackState
						.setImageResource(R.drawable.salereturn_list_remark);//退货单图标
						writebackState.setVisibility (View.VISIBLE);
					}
					
					// 改变文字颜色，深色
					buyNo.setTextColor(activity.getResources().getColor(R.color.text_main));
					lblbuyCount.setTextColor(activity.getResources().getColor(R.color.text_main));
					supplierName.setTextColor(activity.getResources().getColor(R.color.text_gray));
					buyCount.setTextColor(activity.getResources().getColor(R.color.text_main));
					lblContactName.setTextColor(activity.getResources().getColor(R.color.text_gray));
					unitName.setTextColor(activity.getResources().getColor(R.color.text_gray));
					lblContact.setTextColor(activity.getResources().getColor(R.color.text_main));
					
					// Same permission rule as the written-back branch, but the amount and its
					// label take the normal gray and main colors.
					if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission))
					{
						buyAmount.setTextColor(activity.getResources().getColor(R.color.text_gray));
						lblBuyAmt.setTextColor(activity.getResources().getColor(R.color.text_main));
					}
					else
					{
						buyAmount.setText(" -");
						buyAmount.setTextColor(activity.getResources().getColor(R.color.text_gray));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retView;
	}

}
