/*
 * Confirm handler for StockQueryActivity's filter popup: a value that differs from isShowStop is
 * stored and followed by confirmExit, then the content fades and animationHandler gets message 1
 * after 200 ms.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.view.View;

final class PopupConfirmListener implements View.OnClickListener {
	
	final StockQueryActivity activity; 
	
	PopupConfirmListener(StockQueryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		String showStopValue = activity.filterPopup.getValue();
		
		if(!activity.isShowStop.equals(showStopValue))
		{
			activity.isShowStop = showStopValue;
			activity.confirmExit();
		}

		activity.fadeContent(false);
		activity.animationHandler.sendEmptyMessageDelayed(1, 200);
	}
}
