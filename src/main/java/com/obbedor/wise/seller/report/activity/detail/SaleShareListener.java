/*
 * Starts the bill-sending screen for the sale bill shown in SaleDetailActivity, passing its
 * business id, client name, sale number and class name. In demo mode it sends nothing.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.wise.seller.report.activity.login.LoginActivity;

final class SaleShareListener implements View.OnClickListener
{
	final SaleDetailActivity activity;

	public final void onClick(View v)
	{
		// In demo mode a toast is shown and no intent is sent. This is the only share listener
		// here with that check.
		if (LoginActivity.isDemoMode) {
            CommonUtils.showToast(activity,"当前为演示帐号，不能分享单据");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ActivityActions.sendBillAction);
        intent.putExtra("BusiId", activity.busiId);
        intent.putExtra("ClientName", activity.clientName);
        intent.putExtra("SaleNo", activity.saleNo);
        intent.putExtra("classType", SaleDetailActivity.class.getName());
        activity.startActivity(intent);
	}

	SaleShareListener(SaleDetailActivity saledetailactivity)
	{
		activity = saledetailactivity;
	}
}
