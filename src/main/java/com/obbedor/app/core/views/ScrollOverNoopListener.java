/*
 * TouchCallback for a ScrollOverListView whose every method returns false. It never claims a key
 * or touch event and reports that the list can scroll neither up nor down.
 */
package com.obbedor.app.core.views;

import android.view.MotionEvent;

final class ScrollOverNoopListener implements TouchCallback
{

	ScrollOverNoopListener(ScrollOverListView listView)
	{
		this.listView = listView;
	}

	public final boolean onKeyEvent(int i)
	{
		return false;
	}

	public final boolean onTouchDown(MotionEvent motionevent)
	{
		return false;
	}

	public final boolean onTouchAt(MotionEvent motionevent, int i)
	{
		return false;
	}

	public final boolean canScrollUp()
	{
		return false;
	}

	public final boolean canScrollDown()
	{
		return false;
	}
	
	final ScrollOverListView listView;

}
