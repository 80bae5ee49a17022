/*
 * Single-line TextView that scrolls its text as an endless marquee. It reports itself as focused
 * at all times, because TextView runs the marquee for a focused view.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class RunText extends TextView {

	public RunText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSingleLine();
		this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee without end rather than stopping after a fixed number
		// of passes.
		this.setMarqueeRepeatLimit(-1);
		this.setHorizontallyScrolling(true);
	}

	// 始终视为获得焦点，使跑马灯持续滚动
	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Only forwards to the superclass.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
}
