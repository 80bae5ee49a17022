/*
 * Opens StockQueryActivity's filter popup below the top bar, then makes fadeView visible and calls
 * fadeContent(true).
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.view.Gravity;
import android.view.View;

import com.obbedor.app.core.views.DropDownPopupWindow;
import com.obbedor.wise.seller.R;

final class PopupOpenListener implements View.OnClickListener {
	
	final StockQueryActivity activity; 
	
	PopupOpenListener(StockQueryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {

		// Built once on the first click, with a new PopupConfirmListener and the isShowStop value
		// of that moment; later clicks show the same popup.
		if (activity.filterPopup == null) {
			activity.filterPopup = new DropDownPopupWindow(
					activity, new PopupConfirmListener(activity), activity.isShowStop);
		}
		activity.filterPopup.showAtLocation((View) activity.findViewById(R.id.topbar), 
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -10, -10);
		
		activity.fadeView.setVisibility(View.VISIBLE);
		
		activity.fadeContent(true);
	}
}
