/*
 * Builds the rows of a client sales ranking from Map items, reading each value through the key
 * constants below. Positions 0 to 19 get a rank badge: the first three use their own drawables,
 * positions 3 to 19 use a numbered badge, and later rows hide the badge.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.report.R;

import java.util.List;
import java.util.Map;

public final class ClientRankAdapter extends ArrayAdapter {
    Activity activity = null;

    /**
     * The activity is stored, but getView inflates through getContext cast to Activity.
     */
    public ClientRankAdapter(Activity activity, List data) {
        super(activity, 0, data);
        this.activity = activity;

    }

    /**
     * Keys into each row map. getView reads only saleitems, clientname and saleamt.
     */
    public static String saleItemsKey = "saleitems";
    public static String saleAmountKey = "saleamt";
    public static String clientNameKey = "clientname";
    public static String clientIdKey = "clientid";
    public static String returnAmountKey = "returnamt";
    public static String clientCodeKey = "clientcode";
    public static String grossProfitKey = "salegrossprofit";
    public static String businessTypeKey = "busitype";
    public static String grossProfitMarginKey = "salegrossprofitmargin";

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            // A new view is inflated on every call; convertView is not reused.
            view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.listitem_client_rank, null);

            Map obj = (Map) getItem(position);
            LinearLayout rank_bg = (LinearLayout) view.findViewById(R.id.rank_bg);

            TextView ranktext = (TextView) view.findViewById(R.id.ranktext);

            TextView tvclientname = (TextView) view.findViewById(R.id.clientname);
            TextView tvsaleamt = (TextView) view.findViewById(R.id.saleamt);
            // Despite the variable name, this view shows the item count read with saleItemsKey.
            TextView tvsalegrossprofit = (TextView) view.findViewById(R.id.saleitems);

            // An empty result is shown as "0" further down, through defaultIfEmpty.
            String saleitems = FormatUtil.formatStockQuantity(DataUtils.getMapString(obj, saleItemsKey));
            String clientname =  DataUtils.getMapString(obj, clientNameKey);
            String saleamt =  DataUtils.getMapString(obj, saleAmountKey);


            // The badge shows position plus one. For example, position 5 gives 5+1 = 6, then "6",
            // with the rank_num background.
            if(position==0){
                rank_bg.setVisibility(View.VISIBLE);
                ranktext.setText("1");
                rank_bg.setBackgroundResource(R.drawable.rank_1);
            }else if(position==1){
                rank_bg.setVisibility(View.VISIBLE);
                ranktext.setText("2");
                rank_bg.setBackgroundResource(R.drawable.rank_2);
            }else if(position==2){
                rank_bg.setVisibility(View.VISIBLE);
                ranktext.setText("3");
                rank_bg.setBackgroundResource(R.drawable.rank_3);
            }else if(position>=3&&position<=19){
                rank_bg.setVisibility(View.VISIBLE);
                ranktext.setText(position+1+"");
                rank_bg.setBackgroundResource(R.drawable.rank_num);
            }else{
                // From position 20 on, which is the 21st row, no badge is shown.
                rank_bg.setVisibility(View.GONE);
            }

            tvclientname.setText(clientname);
            tvsalegrossprofit.setText(FormatUtil.defaultIfEmpty(saleitems,"0"));
            tvsaleamt.setText(FormatUtil.formatYuanPrice(saleamt));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
