/*
 * Drives a WheelView scroll animation one message at a time. Each message advances the scroller,
 * scrolls the view by the change since the stored position, and re-posts the same what while the
 * scroller runs. Once it finishes, what 0 calls snapToItem and any other value calls
 * resetScrolling.
 */
package com.obbedor.app.core.views;

import android.os.Handler;
import android.os.Message;

final class WheelScrollHandler extends Handler
{
	WheelScrollHandler(WheelView wheelView) {
        super();
        this.wheelView = wheelView;
    }
	
	public final void handleMessage(Message msg) {
		wheelView.scroller.computeScrollOffset();
        int currX = wheelView.scroller.getCurrY();
        // delta is the previous position minus the current one, so a stored 200 and a current 180
        // scroll by 20.
        int delta = wheelView.pendingFling - currX;
        wheelView.pendingFling = currX;    
        if (delta != 0) wheelView.doScroll(delta);
        if (Math.abs(currX - wheelView.scroller.getFinalY()) <= 0) {
        	currX = wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        if (!wheelView.scroller.isFinished()) {
        	wheelView.handler.sendEmptyMessage(msg.what);
        }
        else if (msg.what == 0) {
        	wheelView.snapToItem();
        }
        else {
        	wheelView.resetScrolling();
        }
	}
	
	final WheelView wheelView;
}
