/*
 * Vertical picker wheel that draws the adapter's item names as one multi-line StaticLayout shifted
 * by scrollOffset, and draws the current item on its own in a larger bold paint on the middle
 * line. A drag reaches scroll(), which turns the pixels gathered so far into whole-item steps
 * through setCurrentItemInternal. Flings and snaps run a Scroller driven by Handler messages,
 * which end in snapToItem and then finishScrolling. Each item, adapter or scroll change drops the
 * cached layouts so that onDraw rebuilds them. Text sizes come from the screen height inside
 * measureWidth, which must run before any layout is built.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.callback.StatusCallback;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.ListDataSource;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {

	// extra spacing added between item lines
	public static int itemPadding = 15;

	//文本默认大小 将参数根据当前屏幕高度作调整
	public int primaryTextSize;
	/**
	 * Text sizes in pixels. Both stay 0 until measureWidth derives them from the screen height,
	 * and the current item is drawn with secondaryTextSize.
	 */
	public int secondaryTextSize;

	/**
	 * Computed while primaryTextSize is still 0, so it is 0 until measureWidth sets it to a fifth
	 * of the primary size. onDraw shifts everything up by this amount, and onMeasure takes twice
	 * it off the desired height.
	 */
	private int topOffset = primaryTextSize / 5;

	// adapter
	ListDataSource adapter = null;
	// Current value
	int currentItem = 0;

	// Widths
	private int itemsWidth = 0;
	/**
	 * Width given to the label layout. It is 0 without a label, and then the items are centered
	 * instead of aligned to the opposite side.
	 */
	private int labelWidth = 0;

	// Count of visible items
	private int visibleCount = 5;

	// Item height
	private int itemHeight = 0;

	// Cyclic
	boolean cyclic = false;

	// Scrolling
	private GestureDetector gestureDetector;
	/**
	 * Pixel offset of the wheel from the current item's resting place; a positive value moves
	 * toward earlier items. scroll() takes whole items out of it, and an item change or
	 * finishScrolling resets it to 0.
	 */
	int scrollOffset;

	// Fling detecting
	Scroller scroller;
	/**
	 * Last Scroller Y seen by the handler. Each step's delta is the old value minus the new Y, so
	 * it must be 0 before a new fling or snap starts.
	 */
	int pendingFling;

	// Layouts
	private StaticLayout itemsLayout;
	private StaticLayout labelLayout;
	/**
	 * Holds only the current item's name in selectedPaint. It is kept null while scrolling,
	 * because itemsLayout then draws the current item itself.
	 */
	private StaticLayout selectedLayout;

	private String label;
	private TextPaint itemPaint;
	private TextPaint selectedPaint;
	private TextPaint labelPaint;

	private Drawable selectionDrawable;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	Context context = null;
	/**
	 * Opaque white fading to transparent by the midpoint, then staying transparent, used for the
	 * top and bottom fade drawables.
	 */
	private static final int[] gradientColors = { 0xFFFFFFFF, 0x00FFFFFF,
			0x00FFFFFF };

	/**
	 * initGesture uses the constructor argument, so it can run before the context field is set.
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initGesture(context);
		this.context = context;
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initGesture(context);
		this.context = context;
	}
	
	final int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		} else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
			return itemHeight;
		}

		return getHeight() / visibleCount;
	}

	private String buildItemsText(boolean acceleration) {
		StringBuilder itemsText = new StringBuilder();
		// With visibleCount 5 this is 3, so there are 7 lines: three above the current item, the
		// current item and three below.
		int addItems = visibleCount / 2 + 1;

		for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
			// The current item's line is left blank unless scrolling, since selectedLayout draws
			// it when the wheel is at rest.
			if (acceleration || i != currentItem) {
				String text = getItemText(i);
				if (text != null) {
					itemsText.append(text);
				}
			}
			if (i < currentItem + addItems) {
				itemsText.append("\n");
			}
		}

		return itemsText.toString();
	}

	/**
	 * Initializes gesture listeners
	 * 
	 * @param context
	 *            the current context
	 */
	private void initGesture(Context context) {
		// Long press is turned off so that a drag after holding still produces onScroll events.
		gestureDetector = new GestureDetector(context,
				gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);
	}

	/**
	 * Returns text item by index
	 * 
	 * @param index
	 *            the item index
	 * @return the item or null
	 */
	private String getItemText(int index) {
		String ret = null;
		if (adapter != null && adapter.getCount() != 0) {
			int count = adapter.getCount();

			// Out-of-range indices give null unless cyclic. Example with 10 items: -3 wraps to 7
			// and 12 wraps to 2.
			if ((index >= 0 && index < count) || cyclic) {
				while (index < 0) {
					index = count + index;
				}
				index %= count;
				ret = adapter.getItemName(index);
			}
		}

		return ret;
	}
	
	/**
	 * Calculates control width and creates text layouts
	 * 
	 * @param widthSize
	 *            the input layout width
	 * @param mode
	 *            the layout mode
	 * @return the calculated control width
	 */
	private int measureWidth(int widthSize, int mode) {
		// Integer division comes first: a 1920 px screen gives 1920 / 140 = 13, times 4 = 52, and
		// 1920 / 130 = 14, times 5 = 70, so the selected text is larger.
		int screenHeight = CommonUtils.getScreenHeight(BaseActivity.currentActivity);
		primaryTextSize = screenHeight / 140 * 4;
		secondaryTextSize = screenHeight / 130 * 5;
		topOffset = primaryTextSize / 5;
		// init paints
		if (itemPaint == null) {
			// The paints are built only once, so a later measure with another screen height does
			// not change their sizes.
			itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			itemPaint.setTextSize(primaryTextSize);
		}

		if (selectedPaint == null) {
			selectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG
					| Paint.FAKE_BOLD_TEXT_FLAG);
			selectedPaint.setTextSize(secondaryTextSize);
			selectedPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
		}

		if (labelPaint == null) {
			labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
					| Paint.DITHER_FLAG);
			labelPaint.setTextSize(24);
			labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFAAAAAA);
			labelPaint.setColor(0xFFAAAAAA);
		}

		// use selection drawable
		if (selectionDrawable == null) {
			selectionDrawable = this.getContext().getResources()
					.getDrawable(R.drawable.transparent);
		}

		// use shadows drawables
		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					gradientColors);
		}

		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
					gradientColors);
		}

		// The background resource is applied again on every measure.
		this.setBackgroundResource(R.drawable.wheel_bg);// wheel_bg

		int width = widthSize;
		// With an adapter, the item column is two "0" glyphs wide plus 10 px; without one it is
		// just 10 px.
		int size = adapter == null ? 0 : 2;
		if (size > 0) {
			itemsWidth = (int) (FloatMath.ceil(Layout.getDesiredWidth("0",
					itemPaint)) * size);
		} else {
			itemsWidth = 0;
		}
		itemsWidth += 10; // make it some more

		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label,
					selectedPaint));
		}

		boolean recalculate = false;
		// EXACTLY takes the given width and splits it. Otherwise the desired width is items plus
		// label, plus an 8 px gap when there is a label, at least the suggested minimum, and cut
		// to widthSize under AT_MOST.
		if (mode == MeasureSpec.EXACTLY) {
			width = widthSize;
			recalculate = true;
		} else {
			width = itemsWidth + labelWidth;
			if (labelWidth > 0) {
				width += 8;
			}

			width = Math.max(width, getSuggestedMinimumWidth());

			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
				recalculate = true;
			}
		}

		if (recalculate) {
			// recalculate width
			int pureWidth = width - 4 * 2;
			if (pureWidth <= 0) {
				itemsWidth = labelWidth = 0;
			}
			if (labelWidth > 0) {
				double newWidthItems = (double) itemsWidth * pureWidth
						/ (itemsWidth + labelWidth);
				itemsWidth = (int) newWidthItems;
				labelWidth = pureWidth - itemsWidth;
			} else {
				itemsWidth = pureWidth + 2 * 4;
			}
		}

		// Layouts are built only when there is item width; a zero width leaves them null.
		if (itemsWidth > 0) {
			buildLayouts(itemsWidth, labelWidth);
		}

		return width;
	}

	final void setCurrentItemInternal(int index) {
		if (adapter != null && adapter.getCount() != 0) {
			// Without an adapter or items the call is ignored. Out-of-range indices are dropped
			// unless cyclic; with 12 items, -1 wraps to 11 and 12 to 0.
			if (index < 0 || index >= adapter.getCount()) {
				if (!cyclic) {
					return;
				} else {
					while (index < 0) {
						index += adapter.getCount();
					}
					index %= adapter.getCount();
				}
			}
			
			// Setting the same index does nothing and fires no callback.
			if (index != currentItem) {
				// recreate items layout texts
				itemsLayout = null;
				selectedLayout = null;
				scrollOffset = 0;

				// change current value
				int old = currentItem;
				currentItem = index;

				//fire status
				for (StatusCallback changeListener : changeListeners) {
					// Listeners get the new index in the order they were added, after currentItem
					// has changed.
					changeListener.onStatus(currentItem);
				}

				invalidate();
			}

		} // Else ignore all actions
	}
	
	/**
	 * Creates item layouts if necessary
	 * 
	 * @param itemsWidth
	 *            the width available for items
	 * @param labelWidth
	 *            the width available for label
	 */
	private void buildLayouts(int itemsWidth, int labelWidth) {
		// calculate layout width
		boolean recreate = itemsLayout == null
				|| itemsLayout.getWidth() > itemsWidth;

		// recreate items layouts
		if (recreate || itemsLayout.getWidth() > itemsWidth) {
			// While scrolling, the center line carries the current item's text, because
			// selectedLayout is dropped then. With a label, the text is aligned to the opposite
			// side so that it sits next to the label.
			String itemsText = buildItemsText(scrolling);
			itemsLayout = new StaticLayout(itemsText, itemPaint, itemsWidth,
					labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_CENTER, 1, itemPadding, false);
		} else {
			// An existing layout that is narrower than the new width is widened in place instead
			// of being rebuilt.
			itemsLayout.increaseWidthTo(itemsWidth);
		}

		// recreate label if scrolling is not in progress and selection layout
		if (!scrolling
				&& (selectedLayout == null || selectedLayout.getWidth() > itemsWidth)) {
			// A missing adapter or a null name gives an empty selected line.
			String selectedText = adapter != null ? adapter
					.getItemName(currentItem) : null;
			if (selectedText == null) {
				selectedText = "";
			}
			selectedLayout = new StaticLayout(selectedText, selectedPaint,
					itemsWidth,
					labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_CENTER, 1, itemPadding, false);
		} else if (scrolling) {
			// Dropped while scrolling so that the current item is not drawn twice.
			selectedLayout = null;
		} else {
			selectedLayout.increaseWidthTo(itemsWidth);
		}

		if (labelWidth > 0) {
			// recreate label layout
			recreate = labelLayout == null
					|| labelLayout.getWidth() > labelWidth;
			if (recreate || labelLayout.getWidth() > labelWidth) {
				// The label is built with the same line spacing, so it lines up with the item
				// rows.
				labelLayout = new StaticLayout(label, labelPaint, labelWidth,
						Layout.Alignment.ALIGN_NORMAL, 1, itemPadding, false);
			} else {
				labelLayout.increaseWidthTo(labelWidth);
			}
		}
	}
	
	/**
	 * Justifies the wheel to the nearest item
	 */
	final void snapToItem() {
		// Without an adapter there is nothing to align to.
		if(adapter == null)	return ;
		pendingFling = 0;
		int scroll = scrollOffset;
		int itemHeight = getItemHeight();
		// A positive offset points toward earlier items, so it checks that one exists; a negative
		// offset checks that the current item is not the last.
		boolean notAtEnd = scroll > 0 ? currentItem > 0 : currentItem < adapter
				.getCount() - 1; // 是否是最后一个值了
		// With an item height of 60 and an offset of 40, scroll becomes 40 - 61 = -21. The
		// animation adds 21 px, scroll() reaches 61 and moves back one item, leaving 1 px. An
		// offset of 20 is under half, so it animates back to 0.
		if ((cyclic || notAtEnd) && Math.abs((float) scroll) > (float) itemHeight / 2) {
			if (scroll < 0) {
				scroll += itemHeight + 1;
			} else {
				scroll -= itemHeight + 1;
			}
		}
		// A gap of at most 1 px needs no animation and finishes at once.
		if (Math.abs(scroll) > 1) {
			scroller.startScroll(0, 0, 0, scroll, 400); // scrolling is actually just starting  
			// scrolling handler
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		} else {
			finishScrolling();
		}
	}
	
	/**
	 * startMessage drives flings, which snap when done; endMessage drives snaps, which finish when
	 * done.
	 */
	private final int startMessage = 0;
	private final int endMessage = 1;
	
	/**
	 * Animation handler
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that created the view. Each message moves the
			// scroller on and applies the change since the last Y as a scroll step.
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = pendingFling - currY;
			pendingFling = currY;

			if (delta != 0) {
				scroll(delta);
			}

			// keep animating until the scroller has finished
			if (!scroller.isFinished()) {
				// The same what code is posted again, so a fling stays a fling until it ends in
				// snapToItem, and a snap ends in finishScrolling.
				sendEmptyMessage(msg.what);
			} else if (msg.what == startMessage) {
				snapToItem();
			} else {
				finishScrolling();
			}
		}
	};

	/**
	 * Removes pending animation messages
	 */
	private void clearMessages() {
		handler.removeMessages(startMessage);
		handler.removeMessages(endMessage);
	}

	/**
	 * Restarts the animation with the scroll message
	 */
	private void sendScrollMessage() {
		// Removing queued messages first keeps a single animation loop running.
		clearMessages();
		handler.sendEmptyMessage(startMessage);
	}

	/**
	 * Marks scrolling as started
	 */
	private void startScrolling() {
		if (!scrolling) {
			// The flag makes buildItemsText fill the center line and keeps selectedLayout null
			// until finishScrolling clears it.
			scrolling = true;
			for (Object scrollingListener : scrollListeners) {
			}
		}
	}
	
	/**
	 * Notified by setCurrentItemInternal each time the current index changes.
	 */
	private List<StatusCallback> changeListeners = new LinkedList<StatusCallback>();
	List scrollListeners = new LinkedList();
	
	/**
	 * Gets current value
	 * 
	 * @return the current value
	 */
	public final int getCurrentItem() {
			return currentItem;
	}

	/**
	 * Sets the current value
	 * 
	 * @param index
	 *            the current value index to set
	 */
	public final void setCurrentItem(int index) {
		setCurrentItemInternal(index);
	}

	
	/**
	 * Add wheel changes listener
	 * 
	 * @param changeListener
	 *            the listener
	 */
	public final void addChangeListener(StatusCallback changeListener) {
		this.changeListeners.add(changeListener);
	}

	/**
	 * Sets the adapter
	 * 
	 * @param adapter
	 *            the adapter
	 */
	public final void setAdapter(ListDataSource adapter) {
		// currentItem is kept as it was; only the cached layouts and the offset are reset.
		this.adapter = adapter;
		itemsLayout = null;
		selectedLayout = null;
		scrollOffset = 0;
		invalidate();
	}

	/**
	 * Sets the label
	 * 
	 * @param label
	 *            the label
	 */
	public final void setLabel(String label) {
		// The label layout is dropped only when the text really changes.
		if (this.label == null || !this.label.equals(label)) {
			this.label = label;
			labelLayout = null;
			invalidate();
		}
	}

	/**
	 * Sets if scorlling cycled
	 */
	public final void setCyclic(){
		// The cached layouts are also dropped, so that the empty lines past the ends are rebuilt
		// with wrapped items.
		this.cyclic = true;
		invalidate();

		itemsLayout = null;
		selectedLayout = null;
		scrollOffset = 0;
	}

	/**
	 * Resets scrolling
	 */
	final void finishScrolling() {
		// Clears the flag and drops the layouts, so the next onDraw blanks the center line again
		// and builds selectedLayout. Any offset left over is discarded.
		if (scrolling) {
			for (Object scrollingListener : scrollListeners) {
			}
			scrolling = false;
		}

		itemsLayout = null;
		selectedLayout = null;
		scrollOffset = 0;

		invalidate();
	}
	
	/**
	 * Scroll the wheel
	 * 
	 * @param delta
	 *            the scrolling value
	 */
	private void scroll(int delta) {
		scrollOffset += delta;

		int itemHeight = getItemHeight();
		// Division truncates toward zero. Example: with an item height of 60, currentItem 5 and
		// offset 130, count is 2, pos is 3 and 10 px remain.
		int count = scrollOffset / itemHeight;

		int pos = currentItem - count;
		int itemCount = adapter.getCount();

		if (cyclic && itemCount > 0) {
			// fix position by rotating
			while (pos < 0) {
				pos += itemCount;
			}
			pos %= itemCount;
		} else if (scrolling) {
			// When dragging past an end, only the possible steps are taken and the rest stays in
			// the offset. Example: item 1 with offset 130 moves to item 0 and keeps 70 px, which
			// snapToItem later animates back to 0.
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= itemCount) {
				count = currentItem - itemCount + 1;
				pos = itemCount - 1;
			}
		} else {
			// When not dragging, pos is clamped but count is not, so the whole number of items is
			// still taken out of the offset.
			pos = Math.min(Math.max(pos, 0), itemCount - 1);
		}

		// The offset is saved before setCurrentItemInternal resets it, so the sub-item remainder
		// survives the item change.
		int offset = scrollOffset;
		if (pos != currentItem) {
			setCurrentItemInternal(pos);
		} else {
			invalidate();
		}

		offset -= count * itemHeight;
		scrollOffset = offset;
		// Example: with a height of 300, an offset of 700 becomes 700 % 300 + 300 = 400.
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}
	
	/**
	 * Draws the wheel
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Layouts are built lazily. If no width has been measured yet, the current width is
		// measured as EXACTLY, which also creates the paints.
		if (itemsLayout == null) {
			if (itemsWidth == 0) {
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				buildLayouts(itemsWidth, labelWidth);
			}
		}

		if (itemsWidth > 0) {
			canvas.save();
			// Skip padding space and hide a part of top and bottom items
			canvas.translate(0, -topOffset);

			canvas.save();
			canvas.translate(0, -itemsLayout.getLineTop(1) + scrollOffset);
			// Other items are drawn grey and the selected one black, both through shared paint
			// objects that are recolored on every draw.
			itemPaint.setColor(0xFFAAAAAA);
			this.itemPaint.drawableState = getDrawableState();
			itemsLayout.draw(canvas);
			canvas.restore();

			// draw value layout
			selectedPaint.setColor(0xFF000000);
			this.selectedPaint.drawableState = getDrawableState();

			Rect bounds = new Rect();
			// Line visibleCount / 2, which is 2, is the middle visible row and the anchor for the
			// label and the selected text.
			itemsLayout.getLineBounds(visibleCount / 2, bounds);

			// draw label
			if (labelLayout != null) {
				canvas.save();
				// The label goes to the right of the items with an 8 px gap and does not move with
				// scrollOffset.
				canvas.translate(itemsLayout.getWidth() + 8, bounds.top);
				labelLayout.draw(canvas);
				canvas.restore();
			}

			// draw current value
			if (selectedLayout != null) {
				canvas.save();
				// The selected text follows scrollOffset, so it moves with the rest during a
				// partial drag.
				canvas.translate(0, bounds.top + scrollOffset);
				selectedLayout.draw(canvas);
				canvas.restore();
			}

			canvas.restore();
		}

		// draw selection and shadows
		int center = this.getHeight() / 2;
		int offset = this.getItemHeight() / 2;
		selectionDrawable.setBounds(0, center - offset, getWidth(), center
				+ offset);
		selectionDrawable.draw(canvas);

		// The shadows use fixed pixel bounds: the top fade covers y 0 to 200 and the bottom fade
		// covers 150 to the bottom.
		topShadow.setBounds(0, 0, getWidth(), 200);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, 150, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	/**
	 * Measures view
	 * 
	 * @param widthMeasureSpec
	 *            the width measure specification
	 * @param heightMeasureSpec
	 *            the height measure specification
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// measureWidth also sets the text sizes and builds the layouts that the height below
		// depends on.
		int width = measureWidth(widthSize, widthMode);

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// desired height, checked against our minimum height
			if (itemsLayout == null) {
				height = 0;
			} else {
				// Example: an item height of 60 with a topOffset of 10 gives 300 - 20 - 15 = 265.
				// Without layouts the desired height is 0.
				height = Math.max(getItemHeight() * visibleCount - topOffset * 2
						- itemPadding, getSuggestedMinimumHeight());
			}

			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);
	}

	/**
	 * Scroll the wheel
	 * 
	 * @param event
	 *            the motion event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without an adapter, touches are still consumed but ignored.
		if (adapter != null) {
			// A release that the detector did not handle, as after a plain drag, snaps at once. A
			// handled fling snaps when its animation ends.
			if (!gestureDetector.onTouchEvent(event)
					&& event.getAction() == MotionEvent.ACTION_UP) {
				snapToItem();
			}
		}
		return true;
	}
	
	boolean scrolling;
	
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during an animation stops the scroller and drops queued steps; scrolling
			// stays true until a later finishScrolling.
			if (scrolling) {
				scroller.forceFinished(true);
				clearMessages();
				return true;
			}
			return false;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			pendingFling = 0;
			// Velocity is negated and Y is unbounded; the handler turns the Scroller's Y changes
			// into scroll deltas.
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE,
					Integer.MAX_VALUE);
			sendScrollMessage();
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				final float distanceX, final float distanceY) {
			startScrolling();
			// distanceY is the previous position minus the current one, so negating it makes a
			// downward drag positive, moving toward earlier items.
			scroll((int) -distanceY);
			return true;
		}
	};
}
