/*
 * Starts the bill-sending screen for the buy return shown in BuyReturnDetailActivity, passing its
 * business id, supplier name and return number, plus the activity's class name as classType.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class BuyReturnShareListener implements View.OnClickListener
{
	final BuyReturnDetailActivity activity;

	public final void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setAction(ActivityActions.sendBillAction);
		intent.putExtra("BusiId", activity.busiId);
		intent.putExtra("ClientName", activity.supplierName);
		// The number goes under the ReturnNo key, where the buy bill listener uses BuyNo.
		intent.putExtra("ReturnNo", activity.returnNo);
		intent.putExtra("classType", BuyReturnDetailActivity.class.getName());		
		activity.startActivity(intent);
	}

	BuyReturnShareListener(BuyReturnDetailActivity buyreturndetailactivity)
	{
		activity = buyreturndetailactivity;
	}
}
