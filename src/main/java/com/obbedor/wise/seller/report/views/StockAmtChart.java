/*
 * Shows inbound, outbound and product stock amounts from a JSON response, as numbers and as
 * horizontal bars. showStockAmounts formats the three values and fills three AmtViews, showing the
 * product amount only with costProfitPermission. It then sizes each bar against the largest of the
 * three. Only the single-Context constructor inflates the layout.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;

import org.json.JSONObject;

/**
 * 入库、出库与库存金额汇总
 *
 */
public class StockAmtChart extends RelativeLayout
{
	private Context context = null;
	public StockAmtChart(Context con)
	{
		super(con);
		context = con;
		LayoutInflater.from(context).inflate(2130903151, this,true);
	}
	
    public StockAmtChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
	public final void showStockAmounts(JSONObject resJson)
	{
		String outAmt = DataUtils.getJsonString(resJson, "outamt");
		String inAmt = DataUtils.getJsonString(resJson, "inamt");
		String productAmt = DataUtils.getJsonString(resJson, "productamt");

		// The formatted strings are parsed further down, so formatPlainPrice output must be
		// parseable by Float.parseFloat.
		outAmt = FormatUtil.formatPlainPrice(outAmt);
		inAmt = FormatUtil.formatPlainPrice(inAmt);
		productAmt = FormatUtil.formatPlainPrice(productAmt);
		
		AmtView inAmtView = (AmtView)findViewById(2131296656);
		AmtView outAmtView = (AmtView)findViewById(2131296658);
		AmtView productAmtView = (AmtView)findViewById(2131296660);

		inAmtView.setAmount(inAmt,context.getResources().getColor(2131099672));
		outAmtView.setAmount(outAmt,context.getResources().getColor(2131099672));
		
		// Only the displayed product number depends on costProfitPermission; its bar below is always
		// sized from productAmt.
		if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission))
			productAmtView.setAmount(productAmt,context.getResources().getColor(2131099672));
		else
		{
		    productAmtView.setAmount("-",context.getResources().getColor(2131099672));
		    productAmtView.hideDecimal();
		}

		
		float inAmtValue = Float.parseFloat(inAmt);
		float outAmtValue = Float.parseFloat(outAmt);
		float proAmtValue = Float.parseFloat(productAmt);
		
		// maxAmt is the largest of the three values; for in=200, out=500 and product=1000 it is
		// 1000.
		float maxAmt = outAmtValue>inAmtValue?outAmtValue:inAmtValue;
		maxAmt = proAmtValue > maxAmt ? proAmtValue : maxAmt;
		ImageView inBarImg = (ImageView)findViewById(2131296657);
		ImageView outBarImg = (ImageView)findViewById(2131296659);
		ImageView productBarImg = (ImageView)findViewById(2131296661);

		// When the largest value is zero, all bars are hidden, so the divisions by maxAmt below do
		// not run.
		if(maxAmt==0)
		{
			inBarImg.setVisibility(View.GONE);
			outBarImg.setVisibility(View.GONE);
			productBarImg.setVisibility(View.GONE);
		}
		else
		{
			inBarImg.setVisibility(View.VISIBLE);
			outBarImg.setVisibility(View.VISIBLE);
			productBarImg.setVisibility(View.VISIBLE);
			// The width comes from BaseActivity.currentActivity, not from this view's context, so
			// that field must be set when this runs.
			int screenWidth = CommonUtils.getScreenWidth(BaseActivity.currentActivity);
			// The cast requires the bars' parent to be a LinearLayout; otherwise a
			// ClassCastException is thrown.
			LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams)inBarImg.getLayoutParams();
			// Each bar is its share of the screen width minus 40; with a width of 1080 and the
			// numbers above, the bars are 208, 520 and 1040 wide.
			params.width = (int)((inAmtValue/maxAmt)*(screenWidth-40));
			inBarImg.setLayoutParams(params);
			
			LinearLayout.LayoutParams params2  = (LinearLayout.LayoutParams)outBarImg.getLayoutParams();
			params2.width = (int)((screenWidth-40)*(outAmtValue/maxAmt));
			outBarImg.setLayoutParams(params2);

			LinearLayout.LayoutParams params3  = (LinearLayout.LayoutParams)productBarImg.getLayoutParams();
			params3.width = (int)((screenWidth-40)*(proAmtValue/maxAmt));
			productBarImg.setLayoutParams(params3);
		}
	}
}
