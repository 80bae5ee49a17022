/*
 * Handles the title bar's back click in two ways. While the bar is in search mode, it clears the
 * search field's focus, hides the soft keyboard for that field's window and leaves search mode
 * with empty text. Otherwise it finishes the screen.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TitleBackClickListener implements View.OnClickListener {
	final TitleBarView titleBar;
	final Context context;
	
	/**
	 * context must be an Activity, because the non-search branch casts it to call finish.
	 */
	TitleBackClickListener(TitleBarView titleBarView,Context context){
		this.titleBar = titleBarView;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		if(titleBar.searching){
			titleBar.searchEdit.clearFocus();
			InputMethodManager m = (InputMethodManager) titleBar.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        m.hideSoftInputFromWindow(titleBar.searchEdit.getWindowToken(), 0);
			titleBar.setSearchMode(false,"");
		}else{
			((Activity)context).finish();
		}
	}
}
