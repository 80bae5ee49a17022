/*
 * Turns touch gestures on a WheelView into scrolling. A down event stops a running scroll, a drag
 * scrolls by the vertical distance, and a fling hands off to the scroller and startFling.
 */
package com.obbedor.app.core.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{
	
	WheelGestureListener(WheelView wheelView)
	{
		super();
		this.wheelView = wheelView;
	}

	public final boolean onDown(MotionEvent motionevent)
	{
		if (wheelView.scrolling)
		{
			wheelView.scroller.forceFinished(true);
			wheelView.clearMessages();
			return true;
		} else
		{
			return false;
		}
	}

	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		// The fling starts from the absolute offset. For example, item 3 with height 40 and offset
		// 5 gives 125. A cyclic wheel is bounded by plus or minus Integer.MAX_VALUE; otherwise the
		// range is 0 to itemCount * itemHeight. Velocity is negated and halved.
		wheelView.pendingFling = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollOffset;
		int j;
		if (wheelView.cyclic)
		{
			j = 0x7fffffff;
		} else
		{
			j = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
		}
		int k;
		if (wheelView.cyclic)
		{
			k = -j;
		} else
		{
			k = 0;
		}
		wheelView.scroller.fling(0, wheelView.pendingFling, 0, (int)(-f1) / 2, 0, 0, k, j);
		wheelView.startFling();
		return true;
	}

	public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		wheelView.startScrolling();
		wheelView.doScroll((int)(-f1));
		return true;
	}
	
	final WheelView wheelView;

}
