/*
 * Opens the shift record list for a tapped contact row of the one-day report. It reads contactid,
 * sobid and contactname from the row's map. Only when the contact id has a value does it start the
 * shift-record-list action, passing the activity's current day as yyyy-MM-dd and the three row
 * values as extras.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final OneDayReportActivity activity;
	final List dataList;

	ContactItemClickListener(OneDayReportActivity oneDayReportActivity,
			List dataList) {
		activity = oneDayReportActivity;
		this.dataList = dataList;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to or above the data size is ignored, so dataList.get cannot throw.
		if(position < dataList.size()){
			String selectId = DataUtils.getMapString((Map<String, Object>)dataList.get(position), "contactid");
			String sobId = DataUtils.getMapString((Map<String, Object>)dataList.get(position), "sobid");
			String name = DataUtils.getMapString((Map<String, Object>)dataList.get(position), "contactname");
			if(FormatUtil.hasValue(selectId)){
				Intent intent = new Intent();
				// The date comes from the activity's shared calendar, so it follows whichever day
				// the date controls last set.
				Date date = new Date(activity.calendar.getTimeInMillis());
				SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
				intent.putExtra("DateStr", formater.format(date));
				intent.putExtra("ContactId", selectId);
				intent.putExtra("SOBId", sobId);
				intent.putExtra("ContactName", name);
				intent.setAction(ActivityActions.shiftRecordListAction);
				activity.startActivity(intent);
			}
		}
	}
}
