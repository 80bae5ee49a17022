/*
 * Opens the product-class picker from the stock state screen. The current class is handed over
 * only when the chosen contact is the default one; otherwise the picker starts with no class. The
 * result returns under REQUEST_CLASS.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.R;

final class ContactSelectListener implements View.OnClickListener {

    final StockStateActivity activity;

    ContactSelectListener(StockStateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(ActivityActions.productClassSelectAction);
        // Case-insensitive match of the two ids; both must be non-null or toLowerCase throws.
        // Example: "AB12" and "ab12" count as equal, so the current classId is sent.
        if (activity.defaultContactId.toLowerCase().equals(activity.contactId.toLowerCase())) {
            intent.putExtra("ClassId", activity.classId);
        } else {
            // A different contact gets an empty class id, so a class chosen for another contact is
            // not carried over.
            intent.putExtra("ClassId", "");
        }
        intent.putExtra("ClassName", ((TextView) activity.findViewById(R.id.StateName)).getText().toString());
        intent.putExtra("ContactId", activity.contactId);
        intent.putExtra("SOBId", activity.sobId);
        activity.startActivityForResult(intent, StockStateActivity.REQUEST_CLASS);
    }

}
