/*
 * Opens the filter action popup when a finger lifts, gated by two flags on the activity. MOVE sets
 * popupArmed. UP shows the popup only if popupDismissed is set, then clears both flags, so each
 * raise of popupDismissed allows at most one show. Returning false leaves the event to the view's
 * own handling.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obbedor.app.core.views.ActionPopupWindow;
import com.obbedor.wise.seller.R;

final class DatePopupTouchListener
    implements View.OnTouchListener
{
    final SaleReportActivity activity;

    DatePopupTouchListener(SaleReportActivity salereportactivity)
    {
        activity = salereportactivity;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
        	activity.popupArmed = true;
        } else
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            if(activity.popupDismissed)
            {
                // Created lazily and kept in filterPopup. With INPUT_METHOD_NEEDED and ADJUST_PAN,
                // the soft keyboard can open for fields in the popup and the window pans instead
                // of resizing.
                if(activity.filterPopup == null)
                {
                	activity.filterPopup = new ActionPopupWindow(activity,activity.filterClickListener);
                	activity.filterPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                	activity.filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                activity.filterPopup.showAtLocation((View) activity.findViewById(R.id.top_layout), Gravity.BOTTOM | Gravity.RIGHT, -10, -10);
                activity.filterPopup.setOutsideTouchable(false);
            }
            // Both flags are reset on every lift, whether or not the popup was shown.
            activity.popupDismissed = false;
            activity.popupArmed = false;
        }
        return false;
    }
}
