/*
 * Closes the activity's guideDialog when tapped. It has the same body as
 * ProductStatisticsCloseListener, and both dismiss that same dialog.
 */
package com.obbedor.wise.seller.report.activity.sale;

import android.view.View;

final class ProductStatisticsDismissListener implements View.OnClickListener
{
    final SaleProductStatisticsActivity activity;

    ProductStatisticsDismissListener(SaleProductStatisticsActivity saleproductstatisticsactivity)
    {
        activity = saleproductstatisticsactivity;
    }

    public final void onClick(View v)
    {
        activity.guideDialog.dismiss();
    }
}
