/*
 * Restores the floating action popup of the one-day report after a touch gesture. A move sets
 * scrollDismissEnabled. On finger lift, if dismissedOnScroll is true, a new ActionPopupWindow is
 * built and shown at the bottom right of receOILayout. Both flags are then cleared so the next
 * gesture starts fresh.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obbedor.app.core.views.ActionPopupWindow;
import com.obbedor.wise.seller.R;

final class ScrollTouchListener implements android.view.View.OnTouchListener {

	final OneDayReportActivity activity;

	ScrollTouchListener(OneDayReportActivity oneDayReportActivity) {
		activity = oneDayReportActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			activity.scrollDismissEnabled = true;
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			if(activity.dismissedOnScroll){
				// A fresh popup is built rather than the old one being reshown, and it reuses the
				// activity's dismissClickListener.
				activity.popupWindow = new ActionPopupWindow(activity,activity.dismissClickListener);
				activity.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				activity.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.receOILayout), Gravity.BOTTOM + Gravity.RIGHT, -10, -10);
				activity.popupWindow.setOutsideTouchable(false);
			}
			
			activity.dismissedOnScroll = false;
			activity.scrollDismissEnabled = false;
		}
		// Returning false leaves the event to the view, so normal scrolling still happens.
		return false;
	}
}
