/*
 * Shows one client's sales totals passed in by the report screen and links to that client's bill
 * list. onCreate fills the header and form fields from intent extras. It hides profit figures
 * without the cost-profit permission and hides the store name unless the user is a root user of
 * corp type two. The detail button forwards the client, period, store and IsAll extras, but not
 * the totals.
 */
package com.obbedor.wise.seller.report.activity.vipsale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.request.ReportRequests;

/**
 * 会员销售报表-销售统计Activity
 *
 */
public class VipSaleStatisticsActivity extends BaseActivity implements  View.OnClickListener{

	/**
	 * Only btnGetDetail is handled; other ids fall through the switch.
	 */
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
			case R.id.btnGetDetail:
			{
				Intent intent = new Intent();

		        // Values are re-read from this screen's intent at click time, so the detail screen
		        // gets exactly what the report screen sent.
		        String clientCode = DataUtils.getIntentString(getIntent(),"ClientCode");
		        String clientName = DataUtils.getIntentString(getIntent(),"ClientName");
		        String duration = DataUtils.getIntentString(getIntent(),"Duration");
				String clientId= DataUtils.getIntentString(getIntent(),"ClientId");
				String startDate=DataUtils.getIntentString(getIntent(),"StartDate");
		        String endDate=DataUtils.getIntentString(getIntent(),"EndDate");
				String contactId = DataUtils.getIntentString(getIntent(), "ContactId");
				String sobId = DataUtils.getIntentString(getIntent(), "SOBId");
				String isAll=DataUtils.getIntentString(getIntent(), "IsAll");
				
				// ContactName is forwarded so the detail screen can show the store for root users
				// of corp type two.
				intent.putExtra("ContactName", DataUtils.getIntentString(getIntent(), "ContactName"));
				intent.putExtra("IsAll",isAll);
				intent.putExtra("ClientId",clientId);
				intent.putExtra("ClientCode",clientCode);
				intent.putExtra("ClientName", clientName);
				intent.putExtra("Duration", duration);
				intent.putExtra("StartDate", startDate);
				intent.putExtra("EndDate", endDate);
				intent.putExtra("ContactId", contactId);
				intent.putExtra("SOBId",sobId);
				intent.setAction(ActivityActions.vipSaleDetailAction);
				startActivity(intent);
			}
			break;
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.vipsalestatistics);
		TitleBarView titleBar=(TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("会员销售统计");
		
		reportService = new ReportRequests(this);
		
        findViewById(R.id.btnGetDetail).setOnClickListener(this);
        
        String clientCode = DataUtils.getIntentString(getIntent(),"ClientCode");
        String clientName = DataUtils.getIntentString(getIntent(),"ClientName");
        String duration = DataUtils.getIntentString(getIntent(),"Duration");

		// These totals arrive as strings; of them, only the item count was reformatted by the
		// report screen.
		String saleCount = DataUtils.getIntentString(getIntent(),"SaleCount");
		String saleAmt = DataUtils.getIntentString(getIntent(),"SaleAmt");
		String saleProfit = DataUtils.getIntentString(getIntent(),"SaleProfit");
		String saleProfitRate = DataUtils.getIntentString(getIntent(),"SaleProfitRate");
		String returnAmt = DataUtils.getIntentString(getIntent(),"ReturnAmt");
		
		TextView clientCodeView = (TextView) findViewById(R.id.client_code);
		TextView clientNameView = (TextView) findViewById(R.id.client_name);
		TextView durationView = (TextView) findViewById(R.id.report_duration);
		FormEditText saleCountView = (FormEditText) findViewById(R.id.sale_count);
		FormEditText saleAmtView = (FormEditText) findViewById(R.id.sale_amt);
		FormEditText saleProfitView = (FormEditText) findViewById(R.id.sale_profit);
		FormEditText saleProfitRateView = (FormEditText) findViewById(R.id.sale_profit_rate);
		FormEditText returnAmtView = (FormEditText) findViewById(R.id.return_amt);
		
		clientCodeView.setText(clientCode);
		clientNameView.setText(clientName);
		durationView.setText(duration);
		saleCountView.setValue(saleCount);
		saleAmtView.setValue(saleAmt);
		// Profit and margin are shown only with costProfitPermission. Without it,
		// profit is cleared and margin shows "-".
		if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission))
		{
			saleProfitView.setValue(saleProfit);		
			// The formatted margin falls back to "0.00" when empty and then gets a percent sign,
			// so an empty result shows as "0.00%".
			saleProfitRateView.setValue(FormatUtil.defaultIfEmpty(FormatUtil.formatMoneyString(saleProfitRate), "0.00") +  "%"); 
		}else{
			saleProfitView.resetValue();
			saleProfitRateView.setValue("-");
		}
		// The return amount is shown whatever the permission.
		returnAmtView.setValue(returnAmt);
		
		String contactName = DataUtils.getIntentString(getIntent(),"ContactName");
		TextView contactNameView = (TextView)findViewById(R.id.contact_name);
		// This is the same store-name rule as the detail screen: visible only for a root user of
		// corp type two.
		if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()){
			findViewById(R.id.contact_name_panel).setVisibility(View.VISIBLE);
			contactNameView.setText(contactName);
		}else{
			findViewById(R.id.contact_name_panel).setVisibility(View.GONE);
		}
	}

	ReportRequests reportService=null;

}
