/*
 * Starts the bill-sending screen for the sale return shown in SaleReturnDetailActivity, passing
 * its business id, client name and return number, plus the activity's class name as classType.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;

final class SaleReturnShareListener implements View.OnClickListener
{
	final SaleReturnDetailActivity activity;

	public final void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setAction(ActivityActions.sendBillAction);
		intent.putExtra("BusiId", activity.busiId);
		intent.putExtra("ClientName", activity.clientName);
		// ReturnNo is the same key the buy return share listener uses.
		intent.putExtra("ReturnNo", activity.returnNo);
		intent.putExtra("classType", SaleReturnDetailActivity.class.getName());		
		activity.startActivity(intent);
	}

	SaleReturnShareListener(SaleReturnDetailActivity salereturndetailactivity)
	{
		activity = salereturndetailactivity;
	}
}
