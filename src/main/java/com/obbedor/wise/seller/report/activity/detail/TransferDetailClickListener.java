/*
 * Opens the bill product detail screen for one transfer line when the attached view is clicked.
 * The listener holds the owning TransferDetailActivity and that line's field map. It copies
 * selected map entries into intent extras, fixes BillType at 4 and starts the screen with the bill
 * product detail action.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;

import java.util.Map;

final class TransferDetailClickListener implements View.OnClickListener {
    final TransferDetailActivity activity;
    final Map detailParams;

    TransferDetailClickListener(TransferDetailActivity activity1, Map map) {
        activity = activity1;
        detailParams = map;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // The lower-case map keys are renamed to the extra names the detail screen is given. For
        // example, trancount becomes count, tranprice becomes price, tranamt becomes amt and
        // tranremark becomes remark.
        intent.putExtra("ProductName", DataUtils.getMapString(detailParams, "productname"));
        intent.putExtra("Barcode", DataUtils.getMapString(detailParams, "barcode"));
        intent.putExtra("ProductImg", DataUtils.getMapString(detailParams, "productimg"));
        intent.putExtra("count", DataUtils.getMapString(detailParams, "trancount"));
        intent.putExtra("price", DataUtils.getMapString(detailParams, "tranprice"));
        intent.putExtra("amt", DataUtils.getMapString(detailParams, "tranamt"));
        intent.putExtra("unitname", DataUtils.getMapString(detailParams, "unitname"));
        intent.putExtra("remark", DataUtils.getMapString(detailParams, "tranremark"));
        intent.putExtra("BillType", 4);
        intent.setAction(ActivityActions.billProductDetailAction);
        activity.startActivity(intent);
    }
}
