/*
 * Opens the shift record detail action for a tapped shift row of the one-day report. It copies
 * createusername, strstartdate, strenddate, deviceid and userid from the row map into the name,
 * StartDate, EndDate, deviceid and userid extras.
 */
package com.obbedor.wise.seller.report.activity.oneday;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;

import java.util.List;
import java.util.Map;

final class ShiftItemClickListener implements AdapterView.OnItemClickListener {

	final OneDayReportActivity activity;
	final List dataList;
	ShiftItemClickListener(OneDayReportActivity oneDayReportActivity,
			List dataList) {
		activity = oneDayReportActivity;
		this.dataList = dataList;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to or above the data size is skipped so dataList.get cannot throw.
		if(position < dataList.size()){
			String name = DataUtils.getMapString((Map<String, Object>)dataList.get(position), "createusername");
			String startDate = DataUtils.getMapString((Map<String, Object>)dataList.get(position), "strstartdate");
			String endDate = DataUtils.getMapString((Map<String, Object>)dataList.get(position), "strenddate");
			String deviceid = DataUtils.getMapString((Map<String, Object>)dataList.get(position), "deviceid");
			String userid = DataUtils.getMapString((Map<String, Object>)dataList.get(position), "userid");
			// No field is checked for a value here, so a row with empty fields still opens the
			// detail screen, with empty extras.
			Intent intent = new Intent();
			intent
					.setAction(ActivityActions.shiftRecordDetailListAction);
			intent.putExtra("StartDate",startDate);
			intent.putExtra("EndDate",endDate);
			intent.putExtra("name", name);
			intent.putExtra("deviceid", deviceid);
			intent.putExtra("userid", userid);
			activity.startActivity(intent);
		}
	}
}
