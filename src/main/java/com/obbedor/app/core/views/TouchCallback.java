/*
 * Declares callbacks for touch-down, touch at a position, scroll limits and key codes, each giving
 * a boolean result back to the caller.
 */
package com.obbedor.app.core.views;

import android.view.MotionEvent;

public interface TouchCallback {
	boolean onTouchDown(MotionEvent motionEvent);
	boolean onTouchAt(MotionEvent motionEvent, int position);
	boolean canScrollUp();
	boolean canScrollDown();
	boolean onKeyEvent(int keyCode);
}
