/*
 * Apply handler for the search screen's filter popup: it copies a changed popup value into
 * showStop and calls confirmExit, then fades the mask out.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.view.View;

final class FilterApplyListener implements View.OnClickListener
{
	final StockQuerySearchActivity activity;

	FilterApplyListener(StockQuerySearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		String showStopValue = activity.filterPopup.getValue();

		if (!activity.showStop.equals(showStopValue))
		{
			activity.showStop = showStopValue;
			activity.confirmExit();
		}

		activity.fadeOverlay(false);
		// Message 1 goes to dismissHandler after 200 ms, the length of fadeOverlay's fade.
		activity.dismissHandler.sendEmptyMessageDelayed(1, 200);
	}
}
