/*
 * Row for a profit list entry: a title, an amount and a horizontal bar whose width is a fraction
 * of the screen. setItem shows the amount through AmtView and shows the bar only for head rows.
 * setItemWithRate instead shows formatted rate and amount texts and picks the bar artwork by
 * direction and fullness. Both methods look up views from profit_lst_item, which only the
 * single-argument constructor inflates, and both take the screen width from
 * BaseActivity.currentActivity.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.views.AmtView;

public class ProfitItem extends RelativeLayout {
    private Context context = null;

    public ProfitItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.profit_lst_item, this, true);
    }

    public ProfitItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void setItem(String title, String rate, String amount, boolean isHead) {
        TextView txtTitle = (TextView) findViewById(R.id.profit_item_title);
        txtTitle.setTextColor(getResources().getColor(R.color.new_text_primary));
        TextView rateTextView = (TextView) findViewById(R.id.profit_item_rate);
        rateTextView.setVisibility(View.GONE);

        TextView profitRate = (TextView) findViewById(R.id.profit_item_amount);
        AmtView txtAmount = (AmtView) findViewById(R.id.profit_item_amount_view);
        txtAmount.setIntegerTextSize(18);
        profitRate.setVisibility(View.GONE);

        ImageView inBar = (ImageView) findViewById(R.id.profit_item_in_bar);
        txtTitle.setText(title);

        LinearLayout rateLayout = (LinearLayout) findViewById(R.id.profit_item_amount_layout);
        rateLayout.setVisibility(View.GONE);

        // An empty rate leaves 0 here, which gives a zero-width bar.
        double profitRateF = 0.0;
        if (FormatUtil.hasValue(rate))
            profitRateF = FormatUtil.toScaledDouble(rate);

        // AmtView carries the amount in this mode, because the plain amount text, the rate text
        // and the amount layout are hidden above.
        txtAmount.setAmount(amount, this.getResources().getColor(R.color.make_label));

        RelativeLayout inBarRL = (RelativeLayout) findViewById(R.id.profit_item_in_bar_ll);
        if(isHead) {
            inBarRL.setVisibility(View.VISIBLE);

            int screenWidth = CommonUtils.getScreenWidth(BaseActivity.currentActivity);

            LayoutParams params = (LayoutParams) inBar.getLayoutParams();
            // The rate is used as a fraction of the screen width minus 50 px. On a 1080 px screen,
            // 0.4 gives (1080 − 50) × 0.4 = 412 px, and exactly 1 also switches to the full-bar
            // background.
            params.width = (int) ((double) (screenWidth - 50) * profitRateF);

            inBar.setLayoutParams(params);

            if (profitRateF == 1) {
                inBar.setBackgroundResource(R.drawable.progress_full_bg);
            } else {
                inBar.setBackgroundResource(R.drawable.progress_in_bg);
            }
        }else{
            inBarRL.setVisibility(View.GONE);
        }
    }

    public final void setItemWithRate(String title, String rate, String amount, boolean is_in, boolean isHead,boolean hideRate) {
        TextView txtTitle = (TextView) findViewById(R.id.profit_item_title);
        TextView profitRate = (TextView) findViewById(R.id.profit_item_rate);
        TextView txtAmount = (TextView) findViewById(R.id.profit_item_amount);
        ImageView inBar = (ImageView) findViewById(R.id.profit_item_in_bar);
        txtTitle.setText(title);

        double profitRateF = 0.0;
        if (FormatUtil.hasValue(rate))
            profitRateF = FormatUtil.toScaledDouble(rate);

        // The rate is passed through toPercentValue and formatMoneyString before the % suffix is
        // added.
        profitRate.setText(FormatUtil.formatMoneyString("" + FormatUtil.toPercentValue(profitRateF)) + "%");
        txtAmount.setText(FormatUtil.formatYuanPrice(amount));

        int screenWidth = CommonUtils.getScreenWidth(BaseActivity.currentActivity);

        LayoutParams params = (LayoutParams) inBar.getLayoutParams();
        params.width = (int) ((double) (screenWidth - 50) * profitRateF);

        inBar.setLayoutParams(params);

        // is_in picks the in or out artwork, and a rate of exactly 1 picks the full variant of
        // each.
        if (is_in) {
            if (profitRateF == 1) {
                inBar.setBackgroundResource(R.drawable.progress_full_bg);
            } else {
                inBar.setBackgroundResource(R.drawable.progress_in_bg);
            }
        } else {
            if (profitRateF == 1) {
                inBar.setBackgroundResource(R.drawable.progress_out_bg);
            } else {
                inBar.setBackgroundResource(R.drawable.progress_out_bg_);
            }
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.profit_item_amount_layout);

        // Head rows hide the amount layout. hideRate additionally hides the rate text and the
        // whole bar container.
        if(isHead){
            linearLayout.setVisibility(GONE);
        }else {
            linearLayout.setVisibility(VISIBLE);
        }

        if(hideRate){
            profitRate.setVisibility(GONE);
            findViewById(R.id.profit_item_in_bar_ll).setVisibility(GONE);
        }
    }
}
