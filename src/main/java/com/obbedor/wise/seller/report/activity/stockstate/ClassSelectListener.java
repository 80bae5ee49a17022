/*
 * Opens the product-class picker from the stock search screen, passing along the current class,
 * the shown class name, the contact and the SOB id. The pick comes back through the activity's
 * result callback under the REQUEST_CLASS code.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.R;

final class ClassSelectListener implements View.OnClickListener {

    final StockStateSearchActivity activity;

    ClassSelectListener(StockStateSearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // An implicit intent resolved by action, so any activity that declares
        // productClassSelectAction can handle it.
        Intent intent = new Intent();
        intent.setAction(ActivityActions.productClassSelectAction);
        intent.putExtra("ClassId", activity.classId);
        // The name is read from the StateName label on screen rather than from a field, so the
        // picker gets exactly what the user currently sees.
        intent.putExtra("ClassName", ((TextView) activity.findViewById(R.id.StateName)).getText().toString());
        intent.putExtra("ContactId", activity.contactId);
        intent.putExtra("SOBId", activity.sobId);
        activity.startActivityForResult(intent, StockStateSearchActivity.REQUEST_CLASS);
    }

}
