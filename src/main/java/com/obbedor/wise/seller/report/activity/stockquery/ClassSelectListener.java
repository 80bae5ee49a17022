/*
 * Starts the product class picker for StockQueryActivity with its class name, contact and SOB ids,
 * under classRequestCode.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.R;

final class ClassSelectListener implements View.OnClickListener {
	
	final StockQueryActivity activity; 
	
	ClassSelectListener(StockQueryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(ActivityActions.productClassSelectAction);
		// The current classId is sent only while contactId equals defaultContactId ignoring case;
		// for another contact an empty id goes instead. Both must be non-null, since toLowerCase
		// is called on each.
		if(activity.defaultContactId.toLowerCase().equals(activity.contactId.toLowerCase())) {
			intent.putExtra("ClassId", activity.classId);
		} else {
			intent.putExtra("ClassId", "");
		}
		intent.putExtra("ClassName", ((TextView)activity.findViewById(R.id.productClassName)).getText().toString());
		intent.putExtra("ContactId",activity.contactId);
		intent.putExtra("SOBId",activity.sobId);
		activity.startActivityForResult(intent, StockQueryActivity.classRequestCode);
	}
}
