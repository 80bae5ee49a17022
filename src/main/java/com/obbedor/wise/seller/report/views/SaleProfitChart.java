/*
 * Shows income against expense from a JSON response, both as scaled images and as three AmtView
 * amounts. Both constructors inflate the same layout and keep the ReportDateChart child, which
 * getDateChart returns. showAmounts first picks one of three panels from the two permissions and
 * the sign of the amounts. It then picks which image is larger and sets label texts, and finally
 * fills the account, income and expense AmtViews according to which permissions are held.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;

import org.json.JSONObject;

/**
 * Shows income against expense as two images, with the smaller one scaled to the larger, plus
 * three amount views. What is visible depends on buyPricePermission and costProfitPermission.
 */
public class SaleProfitChart extends RelativeLayout
{
	private Context context = null;
	private ReportDateChart dateChart = null;
	public SaleProfitChart(Context con)
	{
		super(con);
		context = con;
		LayoutInflater.from(context).inflate(2130903136, this,true);
		dateChart = (ReportDateChart)this.findViewById(2131296361);
	}
	
    public SaleProfitChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(2130903136, this,true);
        dateChart = (ReportDateChart)this.findViewById(2131296361);
    }

    public final ReportDateChart getDateChart()
    {
        return dateChart;
    }
    
	/**
	 * resJson is used without a null check, so it must not be null.
	 */
	public final void showAmounts(JSONObject resJson)
	{
	    
	    // This view is made visible before any branch runs, so it shows whatever the amounts are.
	    findViewById(2131296603).setVisibility(View.VISIBLE);

	    String inAmt = DataUtils.getJsonString(resJson, "InAmt");
        String outAmt = DataUtils.getJsonString(resJson, "OutAmt");
        String accountAmt = "";
        // AccountAmt takes precedence over ProfitAmt; when neither key is present, accountAmt
        // stays an empty string.
        if (resJson.has("AccountAmt"))
            accountAmt = DataUtils.getJsonString(resJson, "AccountAmt");
        else if (resJson.has("ProfitAmt"))
            accountAmt = DataUtils.getJsonString(resJson, "ProfitAmt");

        // The yuan-formatted strings only go into the image labels; the AmtViews below get
        // formatPlainPrice output instead.
        String yuanInAmt = FormatUtil.formatYuanPrice(inAmt);
        String yuanOutAmt = FormatUtil.formatYuanPrice(outAmt);

        // The raw JSON strings are parsed, not the formatted ones, so a non-numeric value throws
        // NumberFormatException here.
        float inAmtFloat = Float.parseFloat(inAmt);
        float outAmtFloat = Float.parseFloat(outAmt);

        // Without either permission, the view with id 2131296616 is shown in place of both the
        // image panel and the view with id 2131296436.
        if (!DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)
                && !DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)) {
            findViewById(2131296608).setVisibility(View.GONE);
            findViewById(2131296436).setVisibility(View.GONE);
            findViewById(2131296616).setVisibility(View.VISIBLE);
        } else if (!(inAmtFloat <= 0) || !(outAmtFloat <= 0)) {
            findViewById(2131296608).setVisibility(View.VISIBLE);
            findViewById(2131296436).setVisibility(View.GONE);
            findViewById(2131296616).setVisibility(View.GONE);

            // When income is larger, the left image uses drawable 2130837580, the right one uses
            // 2130837525 and is sized relative to income.
            if (inAmtFloat > outAmtFloat) {
                TextView text = (TextView) findViewById(2131296611);
                text.setText("收入" + yuanInAmt);

                TextView text1 = (TextView) findViewById(2131296615);
                text1.setText("支出" + yuanOutAmt);
                
                ImageView leftImg = (ImageView) findViewById(2131296610);
                leftImg.setBackgroundResource(2130837580);

                ImageView rightImg = (ImageView) findViewById(2131296613);
                rightImg.setBackgroundResource(2130837525);
                rightImg.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightImg
                        .getLayoutParams();

                // The right image's side is 300 times the expense-to-income ratio, with the ratio
                // held to at least 0.08. For in=1000 and out=200 the side is 60; for out=10 the
                // ratio 0.01 is raised to 0.08, giving 24.
                double n = outAmtFloat / inAmtFloat;
                if (n < 0.08) {
                    n = 0.08;
                }

                params.height = (int) (300 * n);
                params.width = (int) (300 * n);
                rightImg.setLayoutParams(params);

                // The secondary image labels show only with buyPricePermission, and the left label
                // view only with costProfitPermission.
                if (outAmtFloat > 0
                        && DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)) {
                    findViewById(2131296612).setVisibility(View.VISIBLE);
                    findViewById(2131296614).setVisibility(View.VISIBLE);
                } else {
                    findViewById(2131296612).setVisibility(View.GONE);
                    findViewById(2131296614).setVisibility(View.GONE);
                }

                if (DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)) {
                    findViewById(2131296609).setVisibility(View.VISIBLE);
                } else {
                    findViewById(2131296609).setVisibility(View.GONE);
                }

            } else if (inAmtFloat == outAmtFloat) {
                ImageView leftImg = (ImageView) findViewById(2131296610);
                leftImg.setBackgroundResource(2130837580);

                ImageView rightImg = (ImageView) findViewById(2131296613);
                rightImg.setVisibility(View.GONE);

                TextView text = (TextView) findViewById(2131296611);
                if (DataUtils.hasFunctionPermission(DataUtils.costProfitPermission))
                    text.setText("收入" + yuanInAmt);
                else if (DataUtils.hasFunctionPermission(DataUtils.buyPricePermission))
                    text.setText("支出" + yuanOutAmt);

                findViewById(2131296612).setVisibility(View.GONE);
                findViewById(2131296614).setVisibility(View.GONE);

            } else if (inAmtFloat < outAmtFloat) {
                TextView text = (TextView) findViewById(2131296611);
                text.setText("支出" + yuanOutAmt);

                TextView text1 = (TextView) findViewById(2131296615);
                text1.setText("收入" + yuanInAmt);
                
                ImageView leftImg = (ImageView) findViewById(2131296610);
                leftImg.setBackgroundResource(2130837525);

                ImageView rightImg = (ImageView) findViewById(2131296613);
                rightImg.setBackgroundResource(2130837580);
                rightImg.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightImg
                        .getLayoutParams();

                // Example: in=50 and out=500 give a ratio of 0.1, so the image side is 30.
                double n = inAmtFloat / outAmtFloat;
                if (n < 0.08) {
                    n = 0.08;
                }

                params.height = (int) (300 * n);
                params.width = (int) (300 * n);
                rightImg.setLayoutParams(params);

                // When expense is larger, the secondary labels need costProfitPermission and the left
                // label view needs buyPricePermission.
                if (inAmtFloat > 0
                        && DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)) {
                    findViewById(2131296612).setVisibility(View.VISIBLE);
                    findViewById(2131296614).setVisibility(View.VISIBLE);

                } else {
                    findViewById(2131296612).setVisibility(View.GONE);
                    findViewById(2131296614).setVisibility(View.GONE);
                }

                if (DataUtils.hasFunctionPermission(DataUtils.buyPricePermission))
                    findViewById(2131296609).setVisibility(View.VISIBLE);
                else
                    findViewById(2131296609).setVisibility(View.GONE);
            }
        }
        else
        {
        	findViewById(2131296608).setVisibility(View.GONE);
        	findViewById(2131296436).setVisibility(View.VISIBLE);
        	findViewById(2131296616).setVisibility(View.GONE);
        }


        // In each amount view, income needs costProfitPermission, expense needs buyPricePermission
        // and the account amount needs both. A missing permission shows "-" with decimals hidden.
        // The four branches cover every combination.
        AmtView account = (AmtView) findViewById(2131296346);
        AmtView inAmtView = (AmtView) findViewById(2131296606);
        AmtView outAmtView = (AmtView) findViewById(2131296607);

        if (DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)
                && DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)) {
            // All three views use the same colour resource in every branch; only the text and the
            // hidden decimals differ.
            account.setAmount(FormatUtil.formatPlainPrice(accountAmt),
                    context.getResources().getColor(2131099672));
            inAmtView.setAmount(FormatUtil.formatPlainPrice(inAmt),
                    context.getResources().getColor(2131099672));
            outAmtView.setAmount(FormatUtil.formatPlainPrice(outAmt),
                    context.getResources().getColor(2131099672));
        } else if (!DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)
                && !DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)) {
            account.setAmount("-",
                    context.getResources().getColor(2131099672));
            account.hideDecimal();

            inAmtView.setAmount("-",
                    context.getResources().getColor(2131099672));
            inAmtView.hideDecimal();

            outAmtView.setAmount("-",
                    context.getResources().getColor(2131099672));
            outAmtView.hideDecimal();
        } else if (DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)
                && !DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)) {
            account.setAmount("-",
                    context.getResources().getColor(2131099672));
            account.hideDecimal();

            inAmtView.setAmount("-",
                    context.getResources().getColor(2131099672));
            inAmtView.hideDecimal();

            outAmtView.setAmount(FormatUtil.formatPlainPrice(outAmt),
                    context.getResources().getColor(2131099672));
        } else if (!DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)
                && DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)) {
            account.setAmount("-",
                    context.getResources().getColor(2131099672));
            account.hideDecimal();

            inAmtView.setAmount(FormatUtil.formatPlainPrice(inAmt),
                    context.getResources().getColor(2131099672));

            outAmtView.setAmount("-",
                    context.getResources().getColor(2131099672));
            outAmtView.hideDecimal();
        }
	}
}
