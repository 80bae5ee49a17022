/*
 * On a long press of the back control, asks the title bar to show the "返回" tip at the control's
 * bottom-right corner, then consumes the press.
 */
package com.obbedor.app.core.views;

import android.view.View;

final class BackLongClickListener implements View.OnLongClickListener {

	final TitleBarView titleBar;
	
	BackLongClickListener(TitleBarView titleBarView){
		this.titleBar = titleBarView;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		int x = v.getLeft() + v.getWidth();
		int y = v.getBottom();
		titleBar.showTip(x, y, "返回");
		return true;
	}

}
