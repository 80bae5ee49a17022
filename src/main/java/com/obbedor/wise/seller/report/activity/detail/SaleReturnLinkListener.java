/*
 * Opens the sale return detail screen for a return linked from a sale bill, passing the map's
 * returnid as the BusiId extra.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

import java.util.Map;

final class SaleReturnLinkListener implements View.OnClickListener
{
	final SaleDetailActivity activity;
	final Map returnData;

	public final void onClick(View v)
	{
		// String.valueOf turns a missing returnid into the text "null".
		String id = String.valueOf(returnData.get("returnid"));
        Intent intent = new Intent();
        intent.setAction(ActivityActions.saleReturnDetailAction);
        intent.putExtra("BusiId", id);
        activity.startActivity(intent);
	}

	SaleReturnLinkListener(SaleDetailActivity saledetailactivity, Map map)
	{
		activity = saledetailactivity;
		returnData = map;
	}
}
