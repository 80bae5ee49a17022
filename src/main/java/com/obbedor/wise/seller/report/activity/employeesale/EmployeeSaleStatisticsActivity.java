/*
 * Shows one employee's sales totals, all passed in as intent extras, and opens the detail list for
 * the same employee and period. onCreate fills the header, the branch row and the amount fields
 * straight from the extras. The query button forwards the identifying extras unchanged to the
 * detail screen.
 */
package com.obbedor.wise.seller.report.activity.employeesale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.request.ReportRequests;

public class EmployeeSaleStatisticsActivity extends BaseActivity implements
        View.OnClickListener {

    ReportRequests dataLoader = null;

    @Override
    public void onClick(View view) {
        // query_btn forwards eight extras from this screen's intent under the same names: UserId,
        // EmployeeName, Duration, StartDate, EndDate, ContactId, SOBId and ContactName. These are
        // the values EmployeeSaleDetailActivity reads for its header and every page query.
        switch (view.getId()) {
            case R.id.query_btn:
                Intent intent = new Intent();
                String employeeName = DataUtils.getIntentString(getIntent(),
                        "EmployeeName");
                String duration = DataUtils
                        .getIntentString(getIntent(), "Duration");
                String employeeId = DataUtils.getIntentString(getIntent(), "UserId");
                String startDate = DataUtils.getIntentString(getIntent(), "StartDate");
                String endDate = DataUtils.getIntentString(getIntent(), "EndDate");
                String contactId = DataUtils.getIntentString(getIntent(), "ContactId");
                String sobId = DataUtils.getIntentString(getIntent(), "SOBId");
                String contactName = DataUtils.getIntentString(getIntent(), "ContactName");

                intent.putExtra("UserId", employeeId);
                intent.putExtra("EmployeeName", employeeName);
                intent.putExtra("Duration", duration);
                intent.putExtra("StartDate", startDate);
                intent.putExtra("EndDate", endDate);
                intent.putExtra("ContactId", contactId);
                intent.putExtra("SOBId", sobId);
                intent.putExtra("ContactName", contactName);
                intent.setAction(ActivityActions.employeeSaleDetailAction);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.employee_statistics);

        TitleBarView title = (TitleBarView) findViewById(R.id.title_bar);
        title.setTitleText("员工销售统计");

        dataLoader = new ReportRequests(this);

        View btnReport = findViewById(R.id.query_btn);
        btnReport.setOnClickListener(this);

        // All figures are read as strings and passed to the views as given; this screen does no
        // formatting or arithmetic on them.
        String employeeName = DataUtils.getIntentString(getIntent(),
                "EmployeeName");
        String duration = DataUtils.getIntentString(getIntent(), "Duration");
        String SaleCount = DataUtils.getIntentString(getIntent(), "SaleCount");
        String SaleAmt = DataUtils.getIntentString(getIntent(), "SaleAmt");
        String SaleProfit = DataUtils.getIntentString(getIntent(), "SaleProfit");
        String ReturnAmt = DataUtils.getIntentString(getIntent(), "ReturnAmt");
        String DiscountAmt = DataUtils.getIntentString(getIntent(), "DiscountAmt");
        String contactName = DataUtils.getIntentString(getIntent(), "ContactName");

        TextView tvEmployee = (TextView) this.findViewById(R.id.employee_name);
        TextView tvDuration = (TextView) this.findViewById(R.id.duration);
        TextView tvBranchName = (TextView) this.findViewById(R.id.tv_branch_name);
        FormEditText tvSaleCount = (FormEditText) this.findViewById(R.id.product_count);
        FormEditText tvSaleAmt = (FormEditText) this.findViewById(R.id.sale_amt);
        FormEditText tvSaleProfit = (FormEditText) this.findViewById(R.id.sale_profit);
        FormEditText tvReturnAmt = (FormEditText) this.findViewById(R.id.return_amt);
        FormEditText tvDiscountAmt = (FormEditText) this.findViewById(R.id.discount_amt);

        tvEmployee.setText(employeeName);
        tvDuration.setText(duration);
        // Same rule as the detail screen: the branch name row is shown only for a root login of
        // corp type two.
        if (LoginSession.getInstance().isCorpTypeTwo()) {
            if (LoginSession.getInstance().isRoot()) {
                findViewById(R.id.rl_branch_name).setVisibility(View.VISIBLE);
                tvBranchName.setText(contactName);
            } else {
                findViewById(R.id.rl_branch_name).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.rl_branch_name).setVisibility(View.GONE);
        }


        // Count and amount fields take the raw extra strings. SaleProfit alone depends on a
        // permission check.
        tvSaleCount.setValue(SaleCount);
        tvSaleAmt.setValue(SaleAmt);
        // Profit is shown only with costProfitPermission. Without it, the field is
        // reset instead of showing SaleProfit.
        if (DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)) {
            tvSaleProfit.setValue(SaleProfit);
        } else {
            tvSaleProfit.resetValue();
        }
        // Return and discount amounts are shown whatever the permissions.
        tvReturnAmt.setValue(ReturnAmt);
        tvDiscountAmt.setValue(DiscountAmt);
    }


}
