/*
 * Renders an employee sales summary. updateChart first calls bindTotals, which fills the total
 * amount, profit and count labels and builds bar data for five staff slots. When data was present,
 * updateChart then styles the BarChart and gives it that data. bindTotals leaves its results in
 * fields (barData, staffNames, startAtZero and the three totals), and updateChart reads those
 * fields afterwards. With a null response the chart is hidden, a no-data tip is shown, and the
 * totals labels still show whatever the fields last held.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeSaleChart extends RelativeLayout{
	private Context context = null;
    /**
     * Staff names for the X axis, rebuilt on each bindTotals call; after a StaffList is read it
     * has five entries, parallel to the bar values.
     */
    private ArrayList staffNames = null;
    private BarData barData = null;
    /**
     * True when none of the five bar values is negative, so the Y axis can begin at zero.
     */
    private boolean startAtZero = false;
    private Typeface tf;
    /**
     * Totals keep their values between calls: if TotalData cannot be read, the labels show the
     * previous response's figures, or the initial empty and zero strings.
     */
    String saleAmount = "";
    String saleProfit = "";
    String saleCount = "0";
	
	public EmployeeSaleChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		LayoutInflater.from(context).inflate(R.layout.function_report_employesalechart, this, true);
	}

	private boolean bindTotals(JSONObject jsonObject){
        staffNames = new ArrayList();
        boolean bindChartInfo = false;
        //有数据时显示柱状图并隐藏无数据提示，反之隐藏柱状图并显示提示
        if(jsonObject != null){
        	bindChartInfo = true;
        	findViewById(R.id.staff_sale_amt_barchat).setVisibility(View.VISIBLE);
        	findViewById(R.id.nodatatip).setVisibility(View.GONE);
            
	        try {
	            // A missing TotalData object throws here and skips all three reads, so none of the
	            // total fields is updated.
	            JSONObject j1 = jsonObject.getJSONObject("TotalData");
	            saleAmount = DataUtils.getJsonString(j1,"SaleAmt");
	            saleProfit = DataUtils.getJsonString(j1,"SaleProfit");
	            saleCount = DataUtils.getJsonString(j1,"SaleCount");
	            saleCount = FormatUtil.formatStockQuantity(saleCount);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }

	        // Without StaffList, barData is not rebuilt and keeps whatever an earlier call
	        // produced, yet the method still returns true.
	        if(jsonObject.has("StaffList")){
	            ArrayList vals1 = new ArrayList();
	            try {
                    JSONArray jsonArray = jsonObject.getJSONArray("StaffList");
                    int l = jsonArray.length();
	                // Always five slots. With a StaffList of two entries, slots 0 and 1 take their
	                // saleamt and employename, while slots 2 to 4 get amount 0 and an empty name,
	                // so the chart keeps five bars.
	                for(int i = 0;i < 5;i++){
	                	String saleAmt = "0"; 
	                	String staffName = "";
	                	
	                	if(l > i){
	                		JSONObject janStaff = jsonArray.getJSONObject(i);
	                		saleAmt = DataUtils.getJsonString(janStaff,"saleamt");
	                		staffName = DataUtils.getJsonString(janStaff,"employename");
	                	}
	                	
	                    staffNames.add(staffName);
	                    vals1.add(Float.parseFloat(saleAmt));
	                }

                    // For example, values 10, -3, 0, 0, 0 contain a negative, so startAtZero is
                    // false and the axis may extend below zero.
                    startAtZero = !DataUtils.hasNegativeFloat(vals1);
                    ArrayList colors = new ArrayList();
                    //设置颜色
                    colors.add(context.getResources().getColor(R.color.staff_sale_color1));
                    colors.add(context.getResources().getColor(R.color.chart_primary));
                    colors.add(context.getResources().getColor(R.color.staff_sale_color3));
                    colors.add(context.getResources().getColor(R.color.staff_sale_color4));
                    colors.add(context.getResources().getColor(R.color.staff_sale_color5));
	                //创建显示数据
	                barData = DataUtils.createBarData(5, context, R.color.chart_primary, 60f, vals1,  null, staffNames);
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
		}else{
	    	//隐藏柱状图，显示无数据提示
	    	findViewById(R.id.staff_sale_amt_barchat).setVisibility(View.GONE);
	    	findViewById(R.id.nodatatip).setVisibility(View.VISIBLE);
		}
        
        ((TextView)findViewById(R.id.sale_account_amt)).setText(FormatUtil.formatYuanPrice(saleAmount));
        TextView profitView = (TextView)findViewById(R.id.sale_profit_amt);
        // Profit shows only with DataUtils.costProfitPermission; otherwise "-".
        if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)){
        	profitView.setText(FormatUtil.formatYuanPrice(saleProfit));
        }else{
        	profitView.setText("-");
        }
        
        ((TextView)findViewById(R.id.sale_count)).setText(saleCount);
        // True whenever the response was non-null, which tells updateChart to configure and fill
        // the chart.
        return bindChartInfo;
	}
	
	public void updateChart(JSONObject jsonObject){
		if(bindTotals(jsonObject))
		{
	        BarChart mChart = (BarChart) findViewById(R.id.staff_sale_amt_barchat);
	        mChart.setGridBackgroundPaintColor(context.getResources().getColor(R.color.button_default_forecolor));
	        mChart.setBackgroundColor(context.getResources().getColor(R.color.header_background));
	        mChart.setDrawYValues(false);
	        mChart.setDescription("");
	        mChart.setRoundedCornerSize(6);
	        mChart.setDrawVerticalGrid(false);
	        mChart.setHighlightEnabled(false);
	        // Set on each call in both directions, so a later response with all non-negative
	        // values restores a zero baseline after one with negatives.
	        if(startAtZero)
	        mChart.setStartAtZero(true);
	        else
	        mChart.setStartAtZero(false);
	        mChart.setBorderColor(context.getResources().getColor(R.color.light_dark_gray));
	        mChart.setDrawBorder(true);
	        mChart.animateX(1000);
	        mChart.setDrawBarShadow(false);
	        mChart.setDrawLegend(false);
	        mChart.setDrawXLabels(true);
	        mChart.setGridColor(context.getResources().getColor(R.color.light_dark_gray));
			mChart.setData(barData);//绑定创建好的数据
			{   // X-Axis Style
	            XLabels xLabels = mChart.getXLabels();
	            xLabels.setCenterXLabelText(true);
	            xLabels.setTextColor(context.getResources().getColor(R.color.all_text));
	            xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
	            xLabels.setTypeface(tf);
	            
	            // Y-Axis Style
	            YLabels yLabels = mChart.getYLabels();
	            yLabels.setTypeface(tf);
	            yLabels.setLabelCount(5);
	            yLabels.setTextColor(context.getResources().getColor(R.color.all_text));
	            yLabels.setSeparateThousands(false);//不使用千位分隔符
	        }
		}
	}
}
