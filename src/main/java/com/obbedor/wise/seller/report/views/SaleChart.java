/*
 * Shows sale totals from a JSON object. updateData reads SaleCount, SaleProfitAmt and SaleAmt,
 * puts the count in a TextView, and puts the amount and profit into AmtViews. The one-argument
 * constructor inflates the layout and keeps the embedded ReportDateChart for callers through
 * getDateChart.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

import org.json.JSONObject;

public class SaleChart extends RelativeLayout{
	private Context context = null;
	private ReportDateChart dateChart = null;
	
	public SaleChart(Context context) {
		super(context);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.function_report_salechart, this, true);
		dateChart = (ReportDateChart) findViewById(R.id.reportdatechart);
	}

	public SaleChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public ReportDateChart getDateChart(){
		return dateChart;
	}
	
	public void updateData(JSONObject data){
		// Each update makes the count panel visible, whatever state it was in.
		findViewById(R.id.sale_count_view).setVisibility(View.VISIBLE);

		String saleCount;
		String saleProfit;
		String saleMoney;
		
		
		saleCount = DataUtils.getJsonString(data, "SaleCount");
		saleCount = FormatUtil.formatStockQuantity(saleCount);
		
		// Profit is formatted even when a dash will replace it, because the permission check comes
		// later.
		saleProfit = DataUtils.getJsonString(data, "SaleProfitAmt");
		saleProfit = FormatUtil.formatPlainPrice(saleProfit);
		
		// Unlike the count and profit, the sale amount goes to its AmtView as read, without
		// passing through a FormatUtil formatter.
		saleMoney = DataUtils.getJsonString(data, "SaleAmt");
		
		AmtView saleAmtView = ((AmtView)findViewById(R.id.sale_account_amt));
		saleAmtView.setAmount(saleMoney, context.getResources().getColor(R.color.all_text));
		
		AmtView profitAmtView = ((AmtView)findViewById(R.id.sale_profit_amt));
		// Profit shows only with DataUtils.costProfitPermission. Otherwise it shows
		// "-" with the decimal part hidden.
		if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)){
			profitAmtView.setAmount(saleProfit, context.getResources().getColor(R.color.all_text));
		}else{
			profitAmtView.setAmount("-", context.getResources().getColor(R.color.all_text));
			profitAmtView.hideDecimal();
		}
		
		TextView countView = (TextView) findViewById(R.id.sale_count);
		countView.setText(saleCount);
	}
	
}
