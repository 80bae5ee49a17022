/*
 * Starts the bill-sending screen for the buy bill shown in BuyDetailActivity, passing its business
 * id, supplier name and bill number, plus the activity's class name as classType.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class BuyDetailShareListener implements View.OnClickListener
{
	final BuyDetailActivity activity;

	public final void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setAction(ActivityActions.sendBillAction);
		intent.putExtra("BusiId", activity.busiId);
		intent.putExtra("ClientName", activity.supplierName);
		intent.putExtra("BuyNo", activity.buyNo);
		// The receiver gets the sending class as a String name, not as a Class object.
		intent.putExtra("classType", BuyDetailActivity.class.getName());		
		activity.startActivity(intent);
	}

	BuyDetailShareListener(BuyDetailActivity buydetailactivity)
	{
		activity = buydetailactivity;
	}
}
