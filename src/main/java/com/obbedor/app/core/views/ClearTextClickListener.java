/*
 * Empties the title bar's search field whenever the view it is attached to is clicked.
 */
package com.obbedor.app.core.views;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final TitleBarView titleBar;
	
	ClearTextClickListener(TitleBarView titleBarView){
		this.titleBar = titleBarView;
	}

	@Override
	public final void onClick(View v) {
		titleBar.searchEdit.setText("");		
	}
}
