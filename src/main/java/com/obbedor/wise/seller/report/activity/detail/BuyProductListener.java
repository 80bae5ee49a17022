/*
 * Opens the bill product detail screen for one buy line. The line's fields are read from its map
 * as strings and passed as extras, with the count formatted as a stock quantity and BillType set
 * to 2. The two counts fixed at construction produce the ReturnCount extra.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;

import java.util.Map;

final class BuyProductListener implements View.OnClickListener
{
	final BuyDetailActivity activity;
	final Map itemData;
	final double totalCount;
	final double returnedCount;

	public final void onClick(View v)
	{
		Intent itemDetail = new Intent();
		        itemDetail.putExtra("ProductName", DataUtils.getMapString(itemData,"productname"));
		        itemDetail.putExtra("Barcode", DataUtils.getMapString(itemData,"barcode"));
		        itemDetail.putExtra("ProductImg", DataUtils.getMapString(itemData,"productimg"));
		        itemDetail.putExtra("count", FormatUtil.formatStockQuantity(DataUtils.getMapString(itemData,"buycount")));
		        itemDetail.putExtra("price", DataUtils.getMapString(itemData,"buyprice"));
		        itemDetail.putExtra("amt", DataUtils.getMapString(itemData,"buyamt"));
		        itemDetail.putExtra("remark", DataUtils.getMapString(itemData,"buyremark"));
		        itemDetail.putExtra("unitname", DataUtils.getMapString(itemData,"unitname"));
		        // ReturnCount is totalCount minus returnedCount, turned into a String by
		        // concatenation; for example 10.0 and 3.0 give "7.0". Nothing clamps it, so a
		        // larger returned count gives a negative value.
		        itemDetail.putExtra("ReturnCount",totalCount - returnedCount + "");
		        itemDetail.putExtra("BillType", 2);
		        itemDetail.setAction(ActivityActions.billProductDetailAction);
		        activity.startActivity(itemDetail);
	}

	BuyProductListener(BuyDetailActivity buydetailactivity, Map map, double d, double d1)
	{
		activity = buydetailactivity;
		itemData = map;
		totalCount = d;
		returnedCount = d1;
	}
}
