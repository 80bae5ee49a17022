/*
 * Tracks drag state on the report's scroll view for the floating popup. A move marks the activity
 * as dragging. On finger-up, if onScrollChanged dismissed the popup during that drag, a fresh
 * popup is built and shown at the same bottom-right spot, and both flags are then cleared.
 * Returning false leaves the scroll view to handle the touch itself.
 */
package com.obbedor.wise.seller.report.activity.employeesale;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.obbedor.app.core.views.ActionPopupWindow;
import com.obbedor.wise.seller.R;

final class ScrollTouchListener implements View.OnTouchListener {
    final EmployeeSaleReportActivity activity;

    ScrollTouchListener(EmployeeSaleReportActivity activity1) {
        activity = activity1;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            activity.isDragging = true;
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP) {

            if (activity.dismissedByScroll) {
                // A new instance replaces the dismissed one, with the same input mode, anchor,
                // offsets and outside-touch setting as onWindowFocusChanged uses.
                activity.inputPopup = new ActionPopupWindow(
                        activity, activity.popupClickListener);
                activity.inputPopup.setInputMethodMode(ActionPopupWindow.INPUT_METHOD_NEEDED);
                activity.inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                activity.inputPopup.showAtLocation((View) activity.findViewById(R.id.main), Gravity.BOTTOM
                        | Gravity.RIGHT, -10, -10);
                activity.inputPopup.setOutsideTouchable(false);
            }

            activity.dismissedByScroll = false;
            activity.isDragging = false;
        }
        return false;
    }
}
