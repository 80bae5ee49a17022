/*
 * Shows one sales trend chart with its title and totals. setTitle picks a heading from a period
 * code and a hyphenated date string. bindChart turns every entry of a JSON array into one bar
 * series and styles the chart, and bindSummary fills the total amount, profit and count texts. The
 * constructor inflates the layout and loads the font asset used for the axis labels.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

public class BusinessStateSaleChart extends RelativeLayout {

    private Context context = null;
    /**
     * Labels from each entry's datestring, rebuilt on every bindChart call.
     */
    private ArrayList dates = null;
    private BarData saleData = null;
    /**
     * True unless DataUtils.hasNegativeFloat reports the amounts; it chooses whether the axis
     * starts at zero.
     */
    private boolean hasData = false;

    private Typeface typeface;

    public BusinessStateSaleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
        LayoutInflater.from(context).inflate(R.layout.business_stat_sale_chart,this, true);
    }

    /**
     * The date string is split on hyphens for every period, so it must not be null; period 1 also
     * needs at least one hyphen. Given A-B, period 1 reads A年B月销售额走势 and period 2 reads A年销售额走势.
     * Codes other than 0 to 2 leave the title unchanged.
     */
    public final void setTitle(int curPeriod,String dateString){
        TextView textView = (TextView) findViewById(2131296357);
        String strString[] = dateString.split("-");
        if (curPeriod==0){
            textView.setText("近7日销售额走势");
        }else if (curPeriod==1){
            textView.setText(strString[0]+"年"+strString[1]+"月销售额走势");
        }else if(curPeriod==2){
            textView.setText(strString[0]+"年销售额走势");
        }
    }

    /**
     * Unlike BusinessStateChart, this reads every array entry. A malformed entry is skipped
     * through the caught JSONException, yet array.length() is still passed to createBarData. A
     * null array leaves saleData as an earlier call set it.
     */
    public final void bindChart(JSONArray array)
    {
        dates = new ArrayList();
        if (array != null)
        {
            List saleAmtVals = new ArrayList();
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object;
                try
                {
                    object = array.getJSONObject(i);
                    String datestring = DataUtils.getJsonString(object, "datestring");
                    float saleamt = Float.parseFloat(FormatUtil.formatPlainPrice(DataUtils.getJsonString(object,"saleamt")));

                    dates.add(datestring);
                    saleAmtVals.add(saleamt);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            hasData = !DataUtils.hasNegativeFloat(saleAmtVals);

            saleData = DataUtils.createBarData(array.length(), context,2131099674, 45, saleAmtVals, null, dates);
        }

        BarChart barChart = (BarChart) findViewById(R.id.barchart);
        barChart.setGridBackgroundPaintColor(context.getResources().getColor(2131099679));
        barChart.setBackgroundColor(context.getResources().getColor(2131099678));
        barChart.setDrawYValues(false);
        barChart.setRoundedCornerSize(6);
        barChart.setDescription("");
        if (hasData)
        {
            barChart.setStartAtZero(true);
        }
        else
        {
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
        barChart.setGridColor(context.getResources().getColor(R.color.border_color));

        barChart.setData(saleData);

        // x坐标说明
        XLabels xl = barChart.getXLabels();
        xl.setCenterXLabelText(true);
        xl.setTextColor(context.getResources().getColor(2131099672));
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setTypeface(typeface);
        xl.setAvoidFirstLastClipping(true);
        // y坐标说明
        YLabels yl = barChart.getYLabels();
        yl.setSeparateThousands(false);
        yl.setTypeface(typeface);
        // Four y labels here, against five on the BusinessStateChart charts.
        yl.setLabelCount(4);
        yl.setTextColor(context.getResources().getColor(2131099672));
    }

    /**
     * 绑定总销售额，销售利润，销售单数
     */
    public final void bindSummary(JSONObject js)
    {
        // Both amounts go through formatYuanPrice, while the count is shown as the raw string.
        String totalSaleAmt = FormatUtil.formatYuanPrice(DataUtils.getJsonString(js, "SaleAmt"));
        String totalProfit = FormatUtil.formatYuanPrice(DataUtils.getJsonString(js, "SaleProfit"));
        String totalSaleCount = DataUtils.getJsonString(js, "SaleCount");
        TextView saleAmt = (TextView) findViewById(R.id.businessStateAmt);
        TextView saleProfit = (TextView) findViewById(R.id.businessStateProfit);
        TextView saleCount = (TextView) findViewById(2131296356);
        // Without the cost-profit permission, the profit shows a dash and its colour is changed;
        // with the permission, its colour is not touched.
        if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission))
        {
            saleProfit.setText(totalProfit);
        }
        else
        {
            saleProfit.setText("-");
            saleProfit.setTextColor(getResources().getColor(2131099672));
        }
        saleAmt.setText(totalSaleAmt);
        saleCount.setText(totalSaleCount);
    }
}
