/*
 * Member sales ranking view that inflates its own layout and exposes the date control it contains.
 * renderChart hands a JSON object to bindClientData. There, ClientCount fills the sales, profit
 * and count totals, and ClientList fills one row per client plus the pie slices. When the input is
 * missing, empty or has no positive amounts, the detail panel is swapped for a no-data panel and
 * no pie is drawn. bindClientData and renderChart share the pieData and clientNames fields, so
 * binding must come before the pie is configured.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.Legend;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.views.VipInfoItem;
import com.obbedor.wise.seller.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员销量排行图、数据
 */
public class VipSaleChart extends RelativeLayout{
	private Context context = null;
	/**
	 * Filled in ClientList order, one name per pie slice. It is rebuilt on every bindClientData
	 * call.
	 */
	private ArrayList clientNames = null;
	/**
	 * Set only when the amounts pass hasPositiveValues; renderChart then passes it to the pie
	 * chart.
	 */
	private PieData pieData = null;
	private ReportDateChart dateChart = null;
	private  Typeface typeface;
	public VipSaleChart(Context context) {
		super(context);
		this.context = context;
		// The font from assets is applied to the pie chart's value and center text.
		typeface = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
		// attachToRoot is true, so the layout's views become children of this view and the
		// findViewById calls here and below search them.
		LayoutInflater.from(context).inflate(R.layout.vip_sale_chart, this, true);
		dateChart = (ReportDateChart) findViewById(R.id.chart_date);
	}
	
	public VipSaleChart(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		typeface = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
		LayoutInflater.from(context).inflate(R.layout.vip_sale_chart, this, true);
		dateChart = (ReportDateChart) findViewById(R.id.chart_date);
	}

	/**
	 * 值中是否有非零值且没有负数。
	 */
	private static boolean hasPositiveValues(List<Float> values){
		// A null or empty list stays all zero and gives false. For example, [0, 3.5] gives true,
		// and [2, -1] gives false because any negative counts.
		boolean isAllZero = true;
		boolean isHaveNegative = false;
		float tempValue;
		if(null != values){
			for(int i = 0 ; i < values.size() ; i ++){
				tempValue = values.get(i);
				if(tempValue != 0){
					isAllZero = false;
				}
				if(tempValue < 0){
					isHaveNegative = true;
				}
			}
		}
		return !(isAllZero || isHaveNegative);
	}
	
	/**
	 * Returns false on every path that shows the no-data panel.
	 */
	private boolean  bindClientData(JSONObject obj){
		boolean hasData = true;
		// A fresh list on each call, so names from an earlier render do not accumulate.
		clientNames = new ArrayList();
		if(obj != null){
			List<Float> clientData = new ArrayList<Float>();
			if(obj.has("ClientCount")){
				VipInfoItem infoItem = null;
				findViewById(R.id.chart_client_monthly_sale_info).setVisibility(View.VISIBLE);
				findViewById(R.id.no_data_info).setVisibility(View.GONE);
				// A JSONException in the totals is only logged and leaves hasData true, so
				// ClientList can still drive the chart.
				try{
					JSONObject clientCount = obj.getJSONObject("ClientCount");
					String saleAmt = FormatUtil.formatYuanPrice(DataUtils.getJsonString(clientCount,"SaleAmt"));//销售总额
					String saleProfitAmt = FormatUtil.formatYuanPrice(DataUtils.getJsonString(clientCount,"SaleProfitAmt"));//销售总额利润
					String saleCount = FormatUtil.formatStockQuantity(DataUtils.getJsonString(clientCount,"SaleCount"));
					((TextView)findViewById(R.id.client_sale_amt)).setText(saleAmt);
					TextView profitView = (TextView)findViewById(R.id.client_sale_profit);
					// Profit is shown only with the cost/profit permission; otherwise a dash is
					// shown.
					if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)){
						profitView.setText(saleProfitAmt);
					}
					else{
						profitView.setText("-");
					}
					((TextView)findViewById(R.id.client_sale_total)).setText(FormatUtil.defaultIfEmpty(saleCount, "0"));
				}catch(JSONException e){
					e.printStackTrace();
				}
				
				JSONArray clientDetail = null;
				try {
					// A missing ClientList is logged and leaves clientDetail null, which the check
					// below turns into the no-data view.
					clientDetail = obj.getJSONArray("ClientList");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if(clientDetail != null && clientDetail.length() > 0){
					JSONObject client = null;
					LinearLayout clientLayout = (LinearLayout)findViewById(R.id.layout_client_sale_info);
					// Rows are removed first so that a repeated render replaces them rather than
					// appending.
					clientLayout.removeAllViews();
					// Icons and colours are matched to clients by position. icons.get(i) covers
					// six entries; a seventh would throw IndexOutOfBoundsException, which the
					// JSONException handler does not catch.
					List<Integer> icons = new ArrayList<Integer>();
					icons.add(R.drawable.icon_user_1);
					icons.add(R.drawable.icon_user_2);
					icons.add(R.drawable.icon_user_3);
					icons.add(R.drawable.icon_user_4);
					icons.add(R.drawable.icon_user_5);
					icons.add(R.drawable.icon_user_6);
					try {
						String clientAmt = null,clientName;
						for(int i = 0 ; i < clientDetail.length() ; i ++){
							client = clientDetail.getJSONObject(i);
							clientAmt = DataUtils.getJsonString(client,"SaleAmt");
							clientName = DataUtils.getJsonString(client,"ClientName");
							clientNames.add(clientName);
							float singleClientData = 0f;
							// An absent or empty SaleAmt counts as 0 in the pie, while the raw
							// string is still shown in the row.
							if(FormatUtil.hasValue(clientAmt)){
								singleClientData = Float.parseFloat(clientAmt);
							}
							
							clientData.add(singleClientData);
							infoItem = new VipInfoItem(context);
							infoItem.bindInfo(icons.get(i), clientName, clientAmt);
							clientLayout.addView(infoItem);
						}
						
						ArrayList<Integer> colors = new ArrayList<Integer>();
						colors.add(context.getResources().getColor(R.color.data_color_1));
						colors.add(context.getResources().getColor(R.color.data_color_2));
						colors.add(context.getResources().getColor(R.color.data_color_3));
						colors.add(context.getResources().getColor(R.color.data_color_4));
						colors.add(context.getResources().getColor(R.color.data_color_5));
						colors.add(context.getResources().getColor(R.color.data_color_6));
						
						// Amounts that are all zero or include a negative switch to the no-data
						// view instead of building a pie.
						if(hasPositiveValues(clientData)){
							pieData = DataUtils.createPieData(clientData,clientNames,colors);
						}
						else{//没有数据。
							findViewById(R.id.chart_client_monthly_sale_info).setVisibility(View.GONE);
							findViewById(R.id.no_data_info).setVisibility(View.VISIBLE);
							hasData = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						hasData = false;
					}
				}
				else{
					findViewById(R.id.chart_client_monthly_sale_info).setVisibility(View.GONE);
					findViewById(R.id.no_data_info).setVisibility(View.VISIBLE);
					hasData = false;
				}
			}
			else{
				findViewById(R.id.chart_client_monthly_sale_info).setVisibility(View.GONE);
				findViewById(R.id.no_data_info).setVisibility(View.VISIBLE);
				hasData = false;
			}
		}
		else{
			findViewById(R.id.chart_client_monthly_sale_info).setVisibility(View.GONE);
			findViewById(R.id.no_data_info).setVisibility(View.VISIBLE);
			hasData = false;
		}
		return hasData;
	}
	
	/**
	 * 日期控件。
	 */
	public final ReportDateChart getDateChart(){
		return dateChart;
	}
	
	public final void renderChart(JSONObject obj){
		// chart_line is made visible before binding, whatever the outcome.
		findViewById(R.id.chart_line).setVisibility(View.VISIBLE);
		boolean hasData = bindClientData(obj);
		if(hasData){
			PieChart v = (PieChart) findViewById(R.id.chart_client_monthly_sale);
			v.setValueTypeface(typeface);
			v.setDescription("");
			v.setHoleRadius(0);
			v.setHoleColor(getResources().getColor(R.color.textview_hint_color));
			// 设置透明圆半径
			v.setTransparentCircleRadius(65);
			// 设置中间的文字
			v.setCenterText("");
			v.setCenterTextTypeface(typeface);
			v.setCenterTextSize(18);
			// Slices show their share of the total rather than raw amounts.
			v.setUsePercentValues(true);
			v.setData(pieData);
			v.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
			v.animateXY(900,900);
			
			v.setBackgroundColor(context.getResources().getColor(R.color.business_bg_color));
			// This later call replaces the earlier setHoleRadius(0), leaving a hole of radius 5.
			v.setHoleRadius(5);
			v.setDrawXValues(false);
			v.setDrawYValues(true);
			v.setDescription("");
			v.setHighlightEnabled(true);
			v.animateX(1000);
			v.setDrawLegend(false);
			// Two fixed decimals, e.g. 25.5 shows as 25.50 and 0.5 as .50.
			v.setValueFormatter(new DecimalFormat("#.00"));
		}
	}
}
