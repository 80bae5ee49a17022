/*
 * Hides the report screen's floating search popup once the list scrolls down and shows it again
 * when scrolling stops. The activity holds the state: lastFirstVisibleItem is the previous top
 * row, and popupHidden keeps the popup from being dismissed more than once per scroll.
 */
package com.obbedor.wise.seller.report.activity.vipsale;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;

import com.obbedor.wise.seller.R;

/*
 * listview滚动监听
 */
final class ReportScrollListener implements AbsListView.OnScrollListener {
	final VipSaleReportActivity activity;

	ReportScrollListener(VipSaleReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// A larger first visible index means the list moved down, for example from row 3 to row 4.
		if (firstVisibleItem > activity.lastFirstVisibleItem) {
			activity.scrolledDown = true;

			if (activity.scrolledDown && !activity.popupHidden) {
				activity.popupHidden = true;
				activity.searchPopup.dismiss();
			}
		}

		activity.lastFirstVisibleItem = firstVisibleItem;

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			activity.scrolledDown = false;
			activity.popupHidden = false;
			activity.searchPopup.showAtLocation((View) activity.findViewById(R.id.rootLayout), Gravity.BOTTOM | Gravity.RIGHT, -10, -10);
			break;
		}
	}
	
}
