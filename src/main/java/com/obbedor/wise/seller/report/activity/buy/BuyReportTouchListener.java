/*
 * Shows the report's action popup when a touch is released, using two activity flags. A move sets
 * dismissOnScroll. On release the popup is shown only if popupDismissed is set, and then both
 * flags are cleared. The handler returns false, so the touch is not consumed and still reaches the
 * view's own handling.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obbedor.app.core.views.ActionPopupWindow;
import com.obbedor.wise.seller.R;

final class BuyReportTouchListener implements android.view.View.OnTouchListener {
    final BuyReportActivity activity;

    BuyReportTouchListener(BuyReportActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE)
            activity.dismissOnScroll = true;
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The popup is built once and reused.
            if (activity.popupDismissed) {
                if (activity.inputPopup == null) {
                    activity.inputPopup = new ActionPopupWindow(activity, activity.popupClickListener);
                    // The popup may need the soft keyboard, and the adjust-pan mode pans the
                    // window instead of resizing it when the keyboard opens.
                    activity.inputPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    activity.inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                // The popup is shown at the bottom-right of the report_range view with a -10
                // offset on each axis.
                activity.inputPopup.showAtLocation((View) activity.findViewById(R.id.report_range), Gravity.BOTTOM | Gravity.RIGHT, -10, -10);
                activity.inputPopup.setOutsideTouchable(false);
            }
            activity.popupDismissed = false;
            activity.dismissOnScroll = false;
        }
        return false;
    }
}
