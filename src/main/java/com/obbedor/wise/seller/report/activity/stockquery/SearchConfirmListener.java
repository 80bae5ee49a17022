/*
 * Detail-screen search button: the first press puts the title bar into search mode with a hint,
 * and a press while in search mode stores its text as billKeyword and calls confirmExit.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.view.View;

final class SearchConfirmListener implements View.OnClickListener
{
	final StockQueryDetailActivity activity;

	SearchConfirmListener(StockQueryDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if(!activity.titleBar.isSearchMode())
		{
			activity.titleBar.setSearchMode(true, "单据编号、往来单位名称");
		}
		else
		{
			activity.billKeyword = activity.titleBar.getSearchText();
			activity.confirmExit();
		}
	}

}
