/*
 * Opens the buy return detail screen for one return linked from a buy bill, passing the map's
 * returnid as the BusiId extra.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

import java.util.Map;

final class BuyReturnLinkListener implements View.OnClickListener
{
	final BuyDetailActivity activity;
	final Map returnData;

	public final void onClick(View v)
	{
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		String id = String.valueOf(returnData.get("returnid"));
        Intent intent = new Intent();
        intent.setAction(ActivityActions.buyReturnDetailAction);
        intent.putExtra("BusiId", id);
        activity.startActivity(intent);
	}

	BuyReturnLinkListener(BuyDetailActivity buydetailactivity, Map map)
	{
		activity = buydetailactivity;
		returnData = map;
	}
}
