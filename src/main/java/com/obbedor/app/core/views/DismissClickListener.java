/*
 * Closes the date range popup it was built with when the view it is attached to is clicked;
 * DateRangePopupWindow attaches it to its title bar.
 */
package com.obbedor.app.core.views;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final DateRangePopupWindow popup;
	
	DismissClickListener(DateRangePopupWindow popWindow){
		this.popup = popWindow;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
	}
}
