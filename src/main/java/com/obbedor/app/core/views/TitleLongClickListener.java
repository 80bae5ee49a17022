/*
 * On a long press, asks the title bar to show a fixed tip text near the middle of the screen, just
 * below the given layout, then consumes the press.
 */
package com.obbedor.app.core.views;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

final class TitleLongClickListener implements View.OnLongClickListener {

	final TitleBarView titleBar;
	final WindowManager windowManager;
	final LinearLayout layout;
	final String text;
	
	TitleLongClickListener(TitleBarView titleBarView,WindowManager winMan,LinearLayout linearLayout,String tipText){
		this.titleBar = titleBarView;
		this.windowManager = winMan;
		this.layout = linearLayout;
		this.text = tipText;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		// Example: a display 1080 px wide gives x = 540 - 40 = 500; y is the layout's bottom edge
		// in its parent's coordinates.
		int x = this.windowManager.getDefaultDisplay().getWidth()/2 - 40;
		int y = this.layout.getBottom();
		titleBar.showTip(x, y, this.text);
		return true;
	}
}
