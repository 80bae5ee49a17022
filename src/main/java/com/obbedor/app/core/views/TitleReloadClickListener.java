/*
 * Opens the title bar's menu popup when the view it is attached to is clicked.
 */
package com.obbedor.app.core.views;

import android.view.View;

final class TitleReloadClickListener implements View.OnClickListener {

	final TitleBarView titleBar;
	
	TitleReloadClickListener(TitleBarView titleBarView){
		this.titleBar = titleBarView;
	}
	
	@Override
	public final void onClick(View v) {
		titleBar.showMenuPopup();
	}

}
