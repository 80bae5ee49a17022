/*
 * Opens the employee sale statistics screen for a tapped row. It takes that row's fields from its
 * map and the report period from the activity, and starts the screen through an intent action. Of
 * the row's fields, only the sale total is reformatted; the others pass through as the map's
 * strings.
 */
package com.obbedor.wise.seller.report.activity.employeesale;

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

final class EmployeeItemClickListener implements AdapterView.OnItemClickListener {
    final EmployeeSaleReportActivity activity;
    /**
     * Row maps in adapter order, indexed directly by the click position.
     */
    final List items;

    EmployeeItemClickListener(EmployeeSaleReportActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public final void onItemClick(AdapterView arg0, View arg1, int postion, long arg3) {
        // Positions at or past the end of items do nothing.
        if(postion < items.size()){

            Map entry = (Map)items.get(postion);
            String EmployeeName = DataUtils.getMapString(entry, "employename");
            String UserId = DataUtils.getMapString(entry, "userid");
            String SaleCount = FormatUtil.formatStockQuantity(DataUtils.getMapString(entry, "saletotal"));
            String SaleAmt = DataUtils.getMapString(entry, "saleamt");
            String SaleProfit = DataUtils.getMapString(entry, "salegross");
            String DiscountAmt = DataUtils.getMapString(entry,"salediscountamt");
            String ReturnAmt = DataUtils.getMapString(entry, "salereturnamt");
            String ContactName = DataUtils.getMapString(entry, "contactname");

            Intent intent = new Intent();
            intent.putExtra("EmployeeName", EmployeeName);
            intent.putExtra("UserId", UserId);
            // Takes the period label from the chart, as last set by the date filter listener.
            intent.putExtra("Duration", activity.dateChart.getDisplayText(true));
            intent.putExtra("SaleCount", SaleCount);
            intent.putExtra("SaleAmt", SaleAmt);
            intent.putExtra("SaleProfit", SaleProfit);
            intent.putExtra("ReturnAmt", ReturnAmt);
            intent.putExtra("DiscountAmt", DiscountAmt);

            String startDate = "";
            String endDate = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(activity.startCalendar.getTimeInMillis());
            Date enddate = new Date(activity.endCalendar.getTimeInMillis());

            // reportDateMode is static and shared with the date filter listener. In mode "1" (the
            // all-time option) both dates stay empty strings, so the target screen receives no
            // range.
            if(EmployeeSaleReportActivity.reportDateMode.equals("0")) {
                startDate = sdf.format(date);
                endDate = sdf.format(enddate);
            }

            intent.putExtra("StartDate", startDate);
            intent.putExtra("EndDate", endDate);
            // The contact and SOB ids come from the activity's current selection, not from the
            // row.
            intent.putExtra("ContactId", activity.selectedId);
            intent.putExtra("SOBId", activity.sobId);
            intent.putExtra("ContactName", ContactName);

            intent.setAction(ActivityActions.employeeSaleStatisticsAction);
            activity.startActivity(intent);
        }
    }

}
