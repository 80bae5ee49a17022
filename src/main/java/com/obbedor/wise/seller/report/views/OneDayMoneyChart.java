/*
 * Shows one day's takings split into cash and bank-card amounts. updateData reads CashAmt, BankAmt
 * and TotalAmt, writes each into its AmtView, and draws a two-slice pie chart of cash against
 * card. The pie appears only when both amounts are above zero; otherwise a no-data tip replaces
 * it. The constructor loads the OpenSans typeface, inflates the layout, keeps the embedded
 * ReportDateChart for callers through getDateChart, and fixes the two legend labels.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.Legend;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OneDayMoneyChart extends RelativeLayout{
	private Context context = null;
	/**
	 * Two legend labels, cash first and bank card second, in the same order as the values added in
	 * updateData.
	 */
	private ArrayList legendLabels = null;
	private PieData pieData = null;
	private ReportDateChart dateChart = null;
	
	private Typeface tf;
	public OneDayMoneyChart(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors inflate the layout here.
	 */
	public OneDayMoneyChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		
		LayoutInflater.from(context).inflate(R.layout.function_report_onedaymoneychart, this, true);
		dateChart = (ReportDateChart) findViewById(R.id.reportdatechart);
		legendLabels = new ArrayList();
        legendLabels.add("现金收银");
        legendLabels.add("银联卡");
	}
	
	public ReportDateChart getDateChart(){
		return dateChart;
	}
	
	public void updateData(JSONObject jsonObject){
		try {
			boolean hasData = false;
			if(jsonObject != null){
				ArrayList vals1 = new ArrayList();
				
				//加载现金收银金额
				String cashValue = DataUtils.getJsonString(jsonObject, "CashAmt");
				cashValue = FormatUtil.formatPlainPrice(cashValue);
				
				// Parsing the formatted string rather than the raw field means the slice value
				// matches what the AmtView shows.
				vals1.add(Float.parseFloat(cashValue));
				AmtView cashAmtView = ((AmtView)findViewById(R.id.todaycashamt));
				cashAmtView.setAmount(cashValue,context.getResources().getColor(R.color.all_text));
				
				//加载银行卡收银金额
				String bankValue = DataUtils.getJsonString(jsonObject, "BankAmt");
				bankValue = FormatUtil.formatPlainPrice(bankValue);
				
				vals1.add(Float.parseFloat(bankValue));
				AmtView bankAmtView = ((AmtView)findViewById(R.id.todaybankamt));
				bankAmtView.setAmount(bankValue, context.getResources().getColor(R.color.all_text));
				
				//加载总收银金额
				String totalValue = DataUtils.getJsonString(jsonObject, "TotalAmt");
				// The total is displayed only and is not part of the pie, whose slices come from
				// cash and bank alone.
				totalValue = FormatUtil.formatPlainPrice(totalValue);

				AmtView totalAmtView = ((AmtView)findViewById(R.id.todaytotalamt));
				totalAmtView.setAmount(totalValue, context.getResources().getColor(R.color.all_text));
				
				//设置饼图颜色
				ArrayList colors = new ArrayList();
				colors.add(context.getResources().getColor(R.color.type_bank_color));
				colors.add(context.getResources().getColor(R.color.chart_primary));
				
				//现金或银行卡金额有一个不大于0时显示无数据提示，否则显示饼图
				if(Float.parseFloat(cashValue) <= 0.0f || Float.parseFloat(bankValue) <= 0.0f){
			        findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);
			        findViewById(R.id.datamoney_chart).setVisibility(View.GONE);
			        hasData = false;
				}else{
			        findViewById(R.id.nodatatip).setVisibility(View.GONE);
			        findViewById(R.id.datamoney_chart).setVisibility(View.VISIBLE);
					// pieData is rebuilt only on this branch, and the configuration below runs
					// only when hasData is true, so a hidden chart is left untouched.
					pieData = DataUtils.createPieData(vals1, legendLabels, colors);
					hasData = true;
				}
			}else{
				//加载提示没有数据布局
		        findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);
		        findViewById(R.id.datamoney_chart).setVisibility(View.GONE);
		        hasData = false;
			}
			
			if(hasData)
			{
				PieChart mChart = (PieChart) findViewById(R.id.datamoney_chart);
				
				mChart.setValueTypeface(tf);
				mChart.setDescription("");
				mChart.setHoleRadius(0f);
				mChart.setHoleColor(getResources().getColor(R.color.pie_hole_color));
				mChart.setTransparentCircleRadius(65f);
				mChart.setCenterText("");
				mChart.setCenterTextTypeface(tf);
				mChart.setCenterTextSize(18f);
				// With percent values on, cash 30 and bank 70 are labelled as shares of 100, which
				// the #.00 formatter below prints as 30.00 and 70.00.
				mChart.setUsePercentValues(true);
				
		        mChart.setData(pieData);
		        
		        mChart.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		        mChart.animateXY(900, 900);
		        mChart.setBackgroundColor(context.getResources().getColor(R.color.header_background));
		        mChart.setHoleRadius(5f);
		        mChart.setDrawXValues(false);
		        mChart.setDrawYValues(true);
		        mChart.setDescription("");
		        mChart.setHighlightEnabled(true);
		        mChart.animateX(1000);
		        mChart.setDrawLegend(false);
		        mChart.setValueFormatter(new DecimalFormat("#.00"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
