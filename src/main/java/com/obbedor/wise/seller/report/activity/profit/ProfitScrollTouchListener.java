/*
 * Rebuilds the profit report's floating action popup after a touch gesture that hid it. A move
 * sets scrollingDown, which lets onScrollChanged dismiss the popup while scrolling down. On finger
 * lift, if dismissed is true, a new ActionPopupWindow with pickerClickListener is shown at the
 * bottom right of receOILayout. Both flags are then cleared.
 */
package com.obbedor.wise.seller.report.activity.profit;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obbedor.app.core.views.ActionPopupWindow;
import com.obbedor.wise.seller.R;

final class ProfitScrollTouchListener implements android.view.View.OnTouchListener {

	final ProfitReportActivity activity;

	ProfitScrollTouchListener(ProfitReportActivity profitReportActivity) {
		activity = profitReportActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			activity.scrollingDown = true;
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			if(activity.dismissed){
				// A new popup replaces the dismissed one, and it is kept in loadingPopup so
				// onScrollChanged and onDestroy act on the current instance.
				activity.loadingPopup = new ActionPopupWindow(activity,activity.pickerClickListener);
				activity.loadingPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				activity.loadingPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				activity.loadingPopup.showAtLocation((View) activity.findViewById(R.id.receOILayout), Gravity.BOTTOM + Gravity.RIGHT, -10, -10);
				activity.loadingPopup.setOutsideTouchable(false);
			}
			
			activity.dismissed = false;
			activity.scrollingDown = false;
		}
		
		// Returning false lets the scroll view still handle the event, so it keeps scrolling.
		return false;
		
	}
}
