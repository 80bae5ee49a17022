/*
 * Opens the sale product detail screen for one sale line. The line's product, count, price,
 * discount, amount, remark and unit are read from its map as strings and sent as extras. The two
 * counts fixed at construction produce ReturnCount.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;

import java.util.Map;

final class SaleProductListener implements View.OnClickListener
{
	final SaleDetailActivity activity;
	final Map itemData;
	final double totalCount;
	final double returnedCount;

	public final void onClick(View v)
	{
		Intent itemDetail = new Intent();
        itemDetail.putExtra("ProductName", DataUtils.getMapString(itemData,"productname"));
        itemDetail.putExtra("Barcode", DataUtils.getMapString(itemData,"barcode"));
        itemDetail.putExtra("ProductImg", DataUtils.getMapString(itemData,"productimg"));
        // Only SaleCount is formatted as a stock quantity; the prices, discount rate and amount
        // pass through as raw map strings.
        itemDetail.putExtra("SaleCount", FormatUtil.formatStockQuantity(DataUtils.getMapString(itemData,"salecount")));
        itemDetail.putExtra("SalePrice", DataUtils.getMapString(itemData,"saleprice"));
        itemDetail.putExtra("DiscountRate", DataUtils.getMapString(itemData,"discountrate"));
        itemDetail.putExtra("DiscountPrice", DataUtils.getMapString(itemData,"discountprice"));
        itemDetail.putExtra("SaleAmt", DataUtils.getMapString(itemData,"saleamt"));
        itemDetail.putExtra("SaleRemark", DataUtils.getMapString(itemData,"saleremark"));
        itemDetail.putExtra("unitname", DataUtils.getMapString(itemData,"unitname"));
        // The difference is turned into a String by concatenation; for example totalCount 5 and
        // returnedCount 2 give "3.0". Nothing keeps it from going negative.
        itemDetail.putExtra("ReturnCount",totalCount - returnedCount + "");
        itemDetail.setAction(ActivityActions.saleProductDetailAction);
        activity.startActivity(itemDetail);
	}

	SaleProductListener(SaleDetailActivity saledetailactivity, Map map, double d, double d1)
	{
		activity = saledetailactivity;
		itemData = map;
		totalCount = d;
		returnedCount = d1;
	}
}
