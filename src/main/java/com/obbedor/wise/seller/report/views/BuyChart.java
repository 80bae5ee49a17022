/*
 * Shows buy totals from a JSON object. updateData reads the BuyCount and BuyAmt fields, formats
 * them through FormatUtil, and writes the count into a TextView and the amount into an AmtView.
 * The one-argument constructor inflates the layout and keeps the embedded ReportDateChart, which
 * callers reach through getDateChart to drive date navigation.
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

public class BuyChart extends RelativeLayout{
	private Context context = null;
	private ReportDateChart dateChart = null;
	
	public BuyChart(Context context) {
		super(context);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.function_report_buychart, this, true);
		dateChart = (ReportDateChart) findViewById(R.id.reportdatechart);
	}

	public BuyChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public ReportDateChart getDateChart(){
		return dateChart;
	}
	
	public void updateData(JSONObject data){
		// Each update makes the count panel visible, whatever state it was left in.
		findViewById(R.id.buy_count_view).setVisibility(View.VISIBLE);

		String buyCount;
		String buyMoney;
		
		
		buyCount = DataUtils.getJsonString(data, "BuyCount");
		// The count and the amount use different formatters: stock-quantity formatting for the
		// count and plain-price formatting for the amount that feeds the AmtView.
		buyCount = FormatUtil.formatStockQuantity(buyCount);
		
		buyMoney = DataUtils.getJsonString(data, "BuyAmt");
		buyMoney = FormatUtil.formatPlainPrice(buyMoney);
		
		AmtView buyAmtView = (AmtView) findViewById(R.id.buy_account_amt);
		// The amount shows only with DataUtils.buyPricePermission. Otherwise it
		// shows "-" with the decimal part hidden.
		if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)){
			buyAmtView.setAmount(buyMoney, context.getResources().getColor(R.color.all_text));
		}else{
			buyAmtView.setAmount("-", context.getResources().getColor(R.color.all_text));
			buyAmtView.hideDecimal();
		}
		
		TextView countView = (TextView) findViewById(R.id.buy_count);
		countView.setText(buyCount);
	}
}
