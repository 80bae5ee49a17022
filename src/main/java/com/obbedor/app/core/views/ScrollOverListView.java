/*
 * ListView that passes vertical drags to a pluggable TouchCallback helper before scrolling
 * normally. ACTION_DOWN records the raw Y and notifies the helper. Each ACTION_MOVE then offers
 * the drag distance to the helper in this order: always through onTouchAt, then through onKeyEvent
 * when pulled down at the top, or canScrollUp when pushed up at the bottom. A true answer consumes
 * the event. ACTION_UP is consumed when the helper's canScrollDown is true.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollOverListView extends ListView {
	public ScrollOverListView(Context context) {
		super(context);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Raw Y of the previous touch event, so deltaY is the distance moved since the last event.
	 * Every path that returns updates it.
	 */
	private int lastTouchY;
	private TouchCallback overScrollHelper = new ScrollOverNoopListener(this);
	private int headerCount = 0;
	/**
	 * Trailing adapter rows left out of the bottom-edge test. It is 0 until enableBottomPosition
	 * sets it to 1.
	 */
	private int footerCount = 0;
	
	/**
	 * The adapter must be set first; otherwise this throws NullPointerException.
	 */
	public final void enableBottomPosition() {
		if (getAdapter() == null)
			throw new NullPointerException("You must set adapter before setBottonPosition!");
		else
			footerCount = 1;
	}

	public final void setOverScrollHelper(TouchCallback helper) {
		this.overScrollHelper = helper;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (this.overScrollHelper.canScrollDown()) {
					this.lastTouchY = (int) event.getRawY();
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				this.lastTouchY = (int) event.getRawY();
				this.overScrollHelper.onTouchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				int childs = getChildCount();
				if (childs == 0)
					return super.onTouchEvent(event);	
				
				// Example: an adapter count of 20 with footerCount 1 gives 19, so the bottom is
				// reached once firstVisiblePosition + childs >= 19.
				int items = getAdapter().getCount() - footerCount;
				int newTouchY = (int) event.getRawY();
				int deltaY = newTouchY - lastTouchY;
				int topItemTop = getChildAt(0).getTop();
				int listPaddingTop = getListPaddingTop();
				int bottomItemBottom = getChildAt(childs - 1).getBottom();
				int listEndPadding = getHeight() - getPaddingBottom();
				int firstVisiblePosition = getFirstVisiblePosition();
				
				if (this.overScrollHelper.onTouchAt(event, deltaY)) {
					this.lastTouchY = newTouchY;
					return true;
				}
				// The top edge means the first visible position is at or before the header count,
				// the first child is not above the top padding, and the finger moves down (deltaY
				// > 0).
				if (firstVisiblePosition <= headerCount && topItemTop >= listPaddingTop && deltaY > 0) {
						if (this.overScrollHelper.onKeyEvent(deltaY)) {
							this.lastTouchY = newTouchY;
							return true;
						}
				}
				else if (firstVisiblePosition + childs >= items
						&& bottomItemBottom <= listEndPadding && deltaY < 0) {
					if (this.overScrollHelper.canScrollUp()) {
							this.lastTouchY = newTouchY;
							return true;
					}
				}
			}
			this.lastTouchY = (int) event.getRawY();
			return super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
}
