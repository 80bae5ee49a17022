/*
 * Shows a week of business figures. bindData reads daily records from a JSON array into sale
 * amount, profit and count series that share one list of date labels, and turns each series into
 * bar data. It fills the headline amounts and the rise or fall rate badges from the last day, then
 * sets up three bar charts. Each series' has-data flag decides whether its chart starts at zero.
 * Only the one-argument constructor inflates the layout, loads the font asset and sets the heading
 * text.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.report.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessStateChart extends RelativeLayout {

	private Context context = null;
	/**
	 * Date labels taken from SaleDate, used as the x labels of all three series.
	 */
	private ArrayList categories = null;

	private BarData saleBarData = null;
	private BarData profitBarData = null;
	private BarData countBarData = null;
	/**
	 * True unless DataUtils.hasNegativeFloat or hasNegativeInt reports the matching series; each
	 * flag chooses the zero-start and grid settings of its chart.
	 */
	private boolean hasSaleData = false;
	private boolean hasProfitData = false;
	private boolean hasCountData = false;
	private Typeface typeface;

	public BusinessStateChart(Context context) {
		super(context);
		this.context = context;
		typeface = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
		LayoutInflater.from(context).inflate(R.layout.business_state_chart,this, true);
		TextView textView = (TextView) findViewById(2131296340);
		textView.setText("今日销售额");
	}

	public BusinessStateChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void bindData(JSONArray array) {
		// The labels are reset even for a null array. The three BarData fields then keep what an
		// earlier call built, or null on the first call, and are still set on the charts.
		categories = new ArrayList();
		if (array != null) {
			List saleAmtVals = new ArrayList();
			List profitVals = new ArrayList();
			List countVals = new ArrayList();
			// Exactly seven entries are read; an index past the array's end throws JSONException,
			// which is caught, so that day is left out.
			int packDataLenth = 7;
			for (int i = 0; i < packDataLenth; i++) {
				JSONObject object;
				try {
					object = array.getJSONObject(i);
					String datestring = DataUtils.getJsonString(object,
							"SaleDate");
					float saleamt = Float.parseFloat(FormatUtil
							.formatPlainPrice(DataUtils.getJsonString(object,
									"SaleAmt")));
					float saleprofit = Float
							.parseFloat(FormatUtil.formatPlainPrice(DataUtils
									.getJsonString(object, "SaleProfitAmt")));

					int salecount = FormatUtil.parseIntSafe(DataUtils.getJsonString(object, "SaleCount"));

					// All four adds come after every parse has succeeded, so the lists stay the
					// same length.
					categories.add(datestring);
					saleAmtVals.add(saleamt);
					profitVals.add(saleprofit);
					countVals.add(salecount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			hasSaleData = !DataUtils.hasNegativeFloat(saleAmtVals);
			hasProfitData = !DataUtils.hasNegativeFloat(profitVals);
			hasCountData = !DataUtils.hasNegativeInt(countVals);

			// Seven is passed as the length even when fewer days were read; the count series goes
			// in the integer slot, with null in the float slot.
			saleBarData = DataUtils.createBarData(packDataLenth, context,
					2131099674, 45, saleAmtVals, null, categories);
			profitBarData = DataUtils.createBarData(packDataLenth, context,
					2131099678, 45, profitVals, null, categories);
			countBarData = DataUtils.createBarData(packDataLenth, context,
					2131099678, 45, null, countVals, categories);

			// The last parsed day stands for today; this needs at least one day to have parsed.
			float todayAmt = (Float) saleAmtVals.get(saleAmtVals.size() - 1);
			float todayProfit = (Float) profitVals.get(profitVals.size() - 1);
			int todayCount = (Integer) countVals.get(countVals.size() - 1);

			try {
				// Rates come from the array's final element, which is not the last day read when
				// the array is longer. With ten entries that all parse, the figures come from
				// index six but the rates come from index nine.
				JSONObject object = array.getJSONObject(array.length() - 1);
				boolean hasAmtRate = object.has("RelateAmtRate") && FormatUtil.hasValue("RelateAmtRate");
				boolean hasProfitRate = object.has("RelateProfitRate") && FormatUtil.hasValue("RelateProfitRate");
				boolean hasCountRate = object.has("RelateCountRate") && FormatUtil.hasValue("RelateCountRate");
				String tCount = DataUtils.getJsonString(object, "RelateCountRate");
				String tProfit = DataUtils.getJsonString(object, "RelateProfitRate");
				String tAmt = DataUtils.getJsonString(object, "RelateAmtRate");

				// A float prints in its shortest form, so 1234.5f becomes 1234.5 before it is
				// formatted as a price.
				String amtText = FormatUtil.formatPlainPrice(""+todayAmt);

				AmtView amtView = (AmtView) findViewById(R.id.businessStateAmt);
				amtView.setAmount(amtText, context.getResources().getColor(2131099672));
				ImageView iv = (ImageView) findViewById(R.id.businessStateAmtImage);
				TextView textView = (TextView) findViewById(R.id.businessStateAmtRate);
				if(hasAmtRate)
				{
					// When FormatUtil.hasValue rejects the rate text, the rate stays 0 and shows
					// the rise icon. A negative rate shows the fall icon with its absolute value,
					// so -3.5 shows as formatMoney(3.5) plus a percent sign. A NaN rate passes
					// neither test and leaves the badge as it was.
					float amtRate = 0;
					if(FormatUtil.hasValue(tAmt))
					{
						amtRate = Float.parseFloat(tAmt);
					}
					if (amtRate >= 0) {
						iv.setImageResource(R.drawable.rise);
						textView.setText(FormatUtil.formatMoney(amtRate)+ "%");
						findViewById(R.id.LV).setVisibility(View.VISIBLE);
					} else if (amtRate < 0) {
						iv.setImageResource(R.drawable.fall);
						textView.setText(FormatUtil.formatMoney(-amtRate)+ "%");
						findViewById(R.id.LV).setVisibility(View.VISIBLE);
					}
				}
				else{
					// INVISIBLE keeps the badge's space, so the layout does not shift.
					findViewById(R.id.LV).setVisibility(View.INVISIBLE);
				}

				String profitText = FormatUtil.formatPlainPrice(""+todayProfit);
				AmtView  profit = (AmtView) findViewById(R.id.businessStateProfit);
				// Without the cost-profit permission, a dash goes through setAmount, which appends
				// .00; hideDecimal then hides that and the symbol.
				if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission))
				{
					profit.setAmount(profitText, context.getResources().getColor(R.color.green));
				}
				else{
					profit.setAmount("-", context.getResources().getColor(R.color.green));
					profit.hideDecimal();
				}

				iv = (ImageView) findViewById(R.id.businessStateProfitImg);
				textView = (TextView) findViewById(R.id.businessStateProfitRate);
				if(hasProfitRate){
					float profitRate = 0;
					if(FormatUtil.hasValue(tProfit))
					{
						profitRate = Float.parseFloat(tProfit);
					}
					if (profitRate >= 0) {
						iv.setImageResource(R.drawable.rise_blu);
						textView.setText( FormatUtil.formatMoney(profitRate) + "%");
						findViewById(R.id.LP).setVisibility(
								View.VISIBLE);
					} else if (profitRate < 0) {
						// Only a falling profit changes LP's background; the rising branch leaves
						// whatever background LP already had.
						iv.setImageResource(R.drawable.fall_blu);
						textView.setText(FormatUtil.formatMoney(-profitRate) + "%");
						findViewById(R.id.LP).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.rect_tag_red));
						findViewById(R.id.LP).setVisibility(
								View.VISIBLE);
					}
				}
				else{
					findViewById(R.id.LP).setVisibility(View.INVISIBLE);
				}

				// Round-trips today's count through a string; the value does not change.
				int iTCount = Integer.parseInt("" + todayCount);
				TextView tv = (TextView) findViewById(2131296351);
				tv.setText("" + iTCount);

				iv = (ImageView) findViewById(R.id.businessStateCountImg);
				textView = (TextView) findViewById(R.id.businessStateCountImgRate);
				if(hasCountRate)
				{
					float countRate = 0;
					if(FormatUtil.hasValue(tCount))
					{
						countRate = Float.parseFloat(tCount);
					}
					if(countRate >= 0)
					{
						// Here the rising branch sets LC's background and the falling branch
						// leaves it as it was, the reverse of the profit badge.
						iv.setImageResource(R.drawable.rise_blu);
						textView.setText(FormatUtil.formatMoney(countRate)+ "%");
						findViewById(R.id.LC).setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.rect_tag_day));
						findViewById(R.id.LC).setVisibility(View.VISIBLE);
					}
					else if(countRate < 0)
					{
						iv.setImageResource(R.drawable.fall_blu);
						textView.setText(FormatUtil.formatMoney(-countRate)+ "%");
						findViewById(R.id.LC).setVisibility(View.VISIBLE);
					}
				}
				else{
					findViewById(R.id.LC).setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The first chart shows sale amounts, with a bordered grid, rounded bars, axis labels and
		// a one-second x animation.
		BarChart barChart = (BarChart) findViewById(R.id.barchart);
		barChart.setGridBackgroundPaintColor(context.getResources().getColor(2131099679));
		barChart.setBackgroundColor(context.getResources().getColor(2131099678));
		barChart.setDrawYValues(false);
		barChart.setRoundedCornerSize(6);
		barChart.setDescription("");
		if (hasSaleData) {
			barChart.setStartAtZero(true);
		} else {
			barChart.setStartAtZero(false);
		}
		barChart.setDrawVerticalGrid(false);
		barChart.setHighlightEnabled(false);

		barChart.setBorderColor(context.getResources().getColor(R.color.border_color));
		barChart.setDrawBorder(true);

		// 背景动画
		barChart.animateX(1000);

		// 单柱阴影
		barChart.setDrawBarShadow(false);
		// 图例
		barChart.setDrawLegend(false);
		// 网格线颜色
		barChart.setGridColor(context.getResources().getColor(R.color.white));

		barChart.setData(saleBarData);

		// x坐标说明
		XLabels xl = barChart.getXLabels();
		xl.setCenterXLabelText(true);
		xl.setTextColor(context.getResources().getColor(2131099672));
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTypeface(typeface);

		// y坐标说明
		YLabels yl = barChart.getYLabels();
		yl.setTypeface(typeface);
		yl.setLabelCount(5);
		yl.setTextColor(context.getResources().getColor(2131099672));
		yl.setSeparateThousands(false);


		// saleChart keeps a reference to the first chart so its grid colour can be set again while
		// the others are configured; it is set three times in all.
		BarChart saleChart = barChart;
		barChart = (BarChart) findViewById(R.id.barchart1);

		barChart.setBorderColor(context.getResources().getColor(R.color.white));
		saleChart.setGridColor(context.getResources().getColor(R.color.white));

		barChart.setGridBackgroundPaintColor(context.getResources().getColor(2131099679));
		barChart.setDrawYValues(false);
		barChart.setDescription("");
		barChart.setDrawVerticalGrid(false);
		barChart.setHighlightEnabled(false);
		barChart.setDrawBorder(false);
		barChart.animateX(1000);
		// The profit and count charts hide both label axes, though their label styling is still
		// applied below.
		barChart.setDrawXLabels(false);
		barChart.setDrawYLabels(false);

		// With no negative profit, the chart starts at zero with a border and no horizontal grid.
		// Otherwise it drops the zero start and the border, turns on the horizontal grid and sets
		// the only-zero-line option.
		if (hasProfitData) {
			barChart.setStartAtZero(true);
			barChart.setIsOnlyDrawZeroYGrid(false);
			barChart.setDrawBorder(true);
			barChart.setDrawHorizontalGrid(false);
		} else {
			barChart.setStartAtZero(false);
			barChart.setIsOnlyDrawZeroYGrid(true);
			barChart.setDrawBorder(false);
			barChart.setDrawHorizontalGrid(true);
		}
		barChart.setDrawBarShadow(false);
		barChart.setRoundedCornerSize(4);
		barChart.setDrawLegend(false);
		barChart.setData(profitBarData);

		xl = barChart.getXLabels();
		xl.setCenterXLabelText(true);
		xl.setTextColor(context.getResources().getColor(2131099672));
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTypeface(typeface);

		yl = barChart.getYLabels();
		yl.setTypeface(typeface);
		yl.setLabelCount(5);
		yl.setTextColor(context.getResources().getColor(2131099672));
		yl.setSeparateThousands(false);


		barChart = (BarChart) findViewById(R.id.barchart2);
		saleChart.setGridColor(context.getResources().getColor(2131099672));
		barChart.setBorderColor(context.getResources().getColor(R.color.white));
		barChart.setGridBackgroundPaintColor(context.getResources().getColor(2131099679));
		barChart.setDrawYValues(false);
		barChart.setDescription("");
		barChart.setDrawVerticalGrid(false);
		barChart.setHighlightEnabled(false);
		barChart.setDrawBorder(false);
		barChart.animateX(1000);
		barChart.setDrawXLabels(false);
		barChart.setDrawYLabels(false);

		// The same switch as the profit chart, driven by the count flag.
		if (hasCountData) {
			barChart.setStartAtZero(true);
			barChart.setIsOnlyDrawZeroYGrid(false);
			barChart.setDrawBorder(true);
			barChart.setDrawHorizontalGrid(false);
		} else {
			barChart.setStartAtZero(false);
			barChart.setIsOnlyDrawZeroYGrid(true);
			barChart.setDrawBorder(false);
			barChart.setDrawHorizontalGrid(true);
		}
		barChart.setDrawBarShadow(false);
		barChart.setRoundedCornerSize(4);
		barChart.setDrawLegend(false);
		barChart.setData(countBarData);


		xl = barChart.getXLabels();
		xl.setCenterXLabelText(true);
		xl.setTextColor(context.getResources().getColor(2131099672));
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTypeface(typeface);

		yl = barChart.getYLabels();
		yl.setTypeface(typeface);
		yl.setLabelCount(5);
		yl.setTextColor(context.getResources().getColor(2131099672));
		yl.setSeparateThousands(false);

	}
}
