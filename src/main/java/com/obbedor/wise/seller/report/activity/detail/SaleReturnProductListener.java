/*
 * Opens the bill product detail screen for one sale return line. Product name, barcode, image,
 * count, price, amount, unit and remark are copied from the line's map into extras, and the intent
 * is tagged with BillType 1.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;

import java.util.Map;

final class SaleReturnProductListener implements View.OnClickListener
{
	final SaleReturnDetailActivity activity;
	final Map returnItem;

	public final void onClick(View v)
	{
		Intent itemDetail = new Intent();
        itemDetail.putExtra("ProductName", DataUtils.getMapString(returnItem,"productname"));
        itemDetail.putExtra("Barcode", DataUtils.getMapString(returnItem,"barcode"));
        itemDetail.putExtra("ProductImg", DataUtils.getMapString(returnItem,"productimg"));
        // Unlike the buy return listener, this one passes the count unformatted, straight from the
        // map string.
        itemDetail.putExtra("count", DataUtils.getMapString(returnItem,"returncount"));
        itemDetail.putExtra("price", DataUtils.getMapString(returnItem,"returnprice"));
        itemDetail.putExtra("amt", DataUtils.getMapString(returnItem,"returnamt"));
        itemDetail.putExtra("unitname", DataUtils.getMapString(returnItem,"unitname"));
        itemDetail.putExtra("remark", DataUtils.getMapString(returnItem,"returnremark"));
        // The buy line sends 2 and the buy return line sends 3 to the same action.
        itemDetail.putExtra("BillType", 1);
        itemDetail.setAction(ActivityActions.billProductDetailAction);
        activity.startActivity(itemDetail);
	}

	SaleReturnProductListener(SaleReturnDetailActivity salereturndetailactivity, Map map)
	{
		activity = salereturndetailactivity;
		returnItem = map;
	}
}
