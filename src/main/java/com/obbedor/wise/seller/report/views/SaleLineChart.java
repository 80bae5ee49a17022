/*
 * Custom layout that turns the "PointList" array of a JSON response into a one-series line chart
 * of sale amounts, with one date label per point. showChart first calls parsePointList, which
 * appends each point's amount to values and its date to dates, sets hasData, and then calls
 * buildLineData to fill lineData. showChart then styles the LineChart and hands it lineData. When
 * the response is null or has no PointList, parsePointList swaps two views' visibility and returns
 * false, and showChart stops there. The gesture and selection callbacks are registered on the
 * chart but have empty bodies.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 折线图
 *
 */
public class SaleLineChart extends RelativeLayout 
	implements OnChartGestureListener,OnChartValueSelectedListener
{
	private Context context = null;
	/**
	 * dates and values are filled together in parsePointList, so index i of each list belongs to
	 * the same point; neither list is cleared, so a second showChart call appends to the points
	 * already held.
	 */
	ArrayList dates = new ArrayList();;
    List values = new ArrayList();
    LineData lineData = null;
    /**
     * Despite its name, this is set to the negation of DataUtils.hasNegativeFloat(values) and only
     * decides whether the Y axis starts at zero.
     */
    private boolean hasData = false;
	public SaleLineChart(Context con)
	{
		super(con);
		context = con;
		LayoutInflater.from(context).inflate(2130903131, this,true);
		
		typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
	}
	
    /**
     * This constructor inflates no layout and loads no typeface, so typeface stays null on this
     * path.
     */
    public SaleLineChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    private Typeface typeface;
    
    private LineData buildLineData()
    {
        ArrayList<Entry> valueSet = new ArrayList<Entry>();
        for(int i=0;i<values.size();i++)
        {
            // The cast works because parsePointList adds autoboxed float amounts; the X index is
            // the list position, which lines up with the date label at the same index.
            Entry v = new Entry((Float)values.get(i), i);
            valueSet.add(v);
        }

        LineDataSet barDataSet = new LineDataSet(valueSet, "");
        barDataSet.setLineWidth(2f);
        barDataSet.setCircleSize(5f);
        
        //最后一个点
        ArrayList<Integer> circleColorList = new ArrayList<Integer>();
        int listSize = values.size();
        // The last point gets its own circle colour and every earlier point shares the line
        // colour; with three values the list is [line, line, last].
        for (int i = 0; i < listSize; i++) {
            if(i==listSize-1)
            {
                circleColorList.add(context.getResources().getColor(2131099674));
            }
            else
            {
                circleColorList.add(context.getResources().getColor(2131099717));
            }
        }
        barDataSet.setCircleColors(circleColorList);
        
        barDataSet.setColor(context.getResources().getColor(2131099717));
        
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(barDataSet);

        // The dates act as X labels and must have the same size and order as the entries built
        // above.
        LineData lineData = new LineData(dates,dataSets);
        return lineData;
    }
    
    private boolean parsePointList(JSONObject resJson)
    {
        boolean flag = true;
        if(resJson!=null)
        {
            JSONArray jArr;
            // Any element that fails before the loop ends leaves the points read so far in the
            // lists.
            if(resJson!=null&&resJson.has("PointList"))
            {
               try
                {
                    jArr = resJson.getJSONArray("PointList");
                    if (jArr != null) {
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObj = jArr.getJSONObject(i);
                            String saleAmtStr = DataUtils.getJsonString(jObj, "saleamt");
                            saleAmtStr = FormatUtil.formatPlainPrice(saleAmtStr);
                            // The formatted string is parsed, so formatPlainPrice must return
                            // plain digits; a NumberFormatException from parseFloat is not caught
                            // by this method.
                            float saleAmt = Float.parseFloat(saleAmtStr);
                            LogUtil.error("saleAmt", saleAmt+"=====");
                            
                            String compareDate = DataUtils.getJsonString(jObj, "datestring");
                            values.add(saleAmt);
                            dates.add(compareDate);
                        }
                        
                        //如果有数据是负数的情况，则不从0开始，否则从0开始
                        boolean hasNegative = DataUtils.hasNegativeFloat(values);
                        // Example: values [-5, 10] give hasNegative true, so hasData is false and
                        // showChart lets the axis start below zero.
                        hasData = !hasNegative;

                        // The chart data is built only after every point has been appended.
                        lineData = buildLineData();
                    }
                }
                catch (JSONException e)
                {
                    // On a JSONException flag stays true, so showChart still goes on, using
                    // whatever lineData holds at that moment.
                    e.printStackTrace();
                }
            }
            else
            {
                // Hides one view and shows the other, the same swap as the null-response branch
                // below.
                findViewById(2131296593).setVisibility(View.GONE);
                findViewById(2131296436).setVisibility(View.VISIBLE);
                flag =false;
            }
        }
        else
        {
            findViewById(2131296593).setVisibility(View.GONE);
            findViewById(2131296436).setVisibility(View.VISIBLE);
            flag =false;
        }
        
        return flag;
    }
    
    public final void showChart(JSONObject resJson)
    {
        if(!parsePointList(resJson))
        {//无数据
            return;
        }
        
        // The chart view comes from the layout inflated by the single-Context constructor.
        LineChart lineChart = (LineChart) findViewById(2131296594);
        lineChart.setDrawYValues(true);
        lineChart.setDescription("");
        lineChart.setDrawVerticalGrid(false);
        lineChart.setDrawGridBackground(false);
        
        //x轴
        XLabels xl = lineChart.getXLabels();
        xl.setTextSize(11);
        xl.setCenterXLabelText(false);
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setAvoidFirstLastClipping(true);
        xl.setTypeface(typeface);
        
        //y轴
        YLabels yl = lineChart.getYLabels();
        yl.setSeparateThousands(false);
        yl.setTypeface(typeface);
        yl.setLabelCount(6);
        yl.setTextSize(11f);
        yl.setSeparateThousands(false);
        
        lineChart.setBackgroundColor(context.getResources().getColor(2131099672));
        xl.setTextColor(context.getResources().getColor(2131099686));
        yl.setTextColor(context.getResources().getColor(2131099686));
        lineChart.setBorderColor(context.getResources().getColor(2131099748));
        lineChart.setBorderWidth(2);
        lineChart.setGridColor(context.getResources().getColor(2131099717));
        
        // Data is set after styling and before the one-second animation along X.
        lineChart.setData(lineData);
        lineChart.animateX(1000);
        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setHighlightEnabled(false);
        lineChart.setOnChartGestureListener(this);
        lineChart.setDrawLegend(false);
        
        lineChart.setPadding(20, 0, 0, 20);
        // hasData true forces the Y axis to start at zero; false lets it follow the data, so
        // negative amounts can show.
        if(hasData)
            lineChart.setStartAtZero(true);
        else
            lineChart.setStartAtZero(false);
        lineChart.setDrawYValues(false);
    }

	/**
	 * This and the other callbacks below are registered in showChart, and their bodies are empty.
	 */
	@Override
	public void onChartLongPressed(MotionEvent me) 
	{
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) 
	{
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) 
	{
		
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2,
			float velocityX, float velocityY) 
	{
		
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex) 
	{
	}

	@Override
	public void onNothingSelected() 
	{	
	}
}
