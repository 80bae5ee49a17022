/*
 * Opens the product class picker from the search screen, sending the current classId, the label
 * shown in txtClass and the contact and SOB ids.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.R;

final class ClassPickerListener implements View.OnClickListener
{
	final StockQuerySearchActivity activity;

	ClassPickerListener(StockQuerySearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setAction(ActivityActions.productClassSelectAction);
		intent.putExtra("ClassId", activity.classId);
		intent.putExtra("ClassName", ((TextView)activity.findViewById(R.id.txtClass)).getText().toString());
		intent.putExtra("ContactId",activity.contactId);
		intent.putExtra("SOBId",activity.sobId);
		// The reply reaches StockQuerySearchActivity.onActivityResult, which only acts on it when
		// the picker returns result code 1.
		activity.startActivityForResult(intent, StockQuerySearchActivity.CLASS_REQUEST_CODE);
	}
}
