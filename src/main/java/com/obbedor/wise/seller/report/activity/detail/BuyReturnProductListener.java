/*
 * Opens the bill product detail screen for one line of a buy return. The line's product name,
 * barcode, image, count, price, amount, unit and remark are copied from its map into extras, under
 * the same keys the buy-line listener uses, and the intent is tagged with BillType 3.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;

import java.util.Map;

final class BuyReturnProductListener implements View.OnClickListener
{
	final BuyReturnDetailActivity activity;
	final Map returnItem;

	public final void onClick(View v)
	{
		Intent itemDetail = new Intent();
		            itemDetail.putExtra("ProductName", DataUtils.getMapString(returnItem,"productname"));
		            itemDetail.putExtra("Barcode", DataUtils.getMapString(returnItem,"barcode"));
		            itemDetail.putExtra("ProductImg", DataUtils.getMapString(returnItem,"productimg"));
		            // Only the count goes through formatStockQuantity; price and amount are passed
		            // on as the raw map strings.
		            itemDetail.putExtra("count", FormatUtil.formatStockQuantity(DataUtils.getMapString(returnItem,"returncount")));
		            itemDetail.putExtra("price", DataUtils.getMapString(returnItem,"returnprice"));
		            itemDetail.putExtra("amt", DataUtils.getMapString(returnItem,"returnamt"));
		            itemDetail.putExtra("unitname", DataUtils.getMapString(returnItem,"unitname"));
		            itemDetail.putExtra("remark", DataUtils.getMapString(returnItem,"returnremark"));
		            // The value set here is 3; the buy-line listener sends 2 and the sale return
		            // line sends 1 to the same action.
		            itemDetail.putExtra("BillType", 3);
		            itemDetail.setAction(ActivityActions.billProductDetailAction);
		            activity.startActivity(itemDetail);
	}

	BuyReturnProductListener(BuyReturnDetailActivity buyreturndetailactivity, Map map)
	{
		activity = buyreturndetailactivity;
		returnItem = map;
	}
}
