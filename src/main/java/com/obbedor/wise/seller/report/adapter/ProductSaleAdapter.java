/*
 * Renders business document rows from Map items. Any item that has the showHead key becomes a date
 * header. Every other item becomes a detail row with its number, products, amounts, optional gross
 * profit and contact, and a label for its business type. The writeback value picks the status
 * image and whether text is drawn in the usual colours or all in white. Every call inflates a new
 * view.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.report.R;

import java.util.List;
import java.util.Map;

public final class ProductSaleAdapter extends ArrayAdapter {
    Activity activity = null;

    public ProductSaleAdapter(Activity activity, List data) {
        super(activity, 0, data);
        this.activity = activity;

        commonHelper = new AsyncImageLoader(activity);

    }
    public static String productNameKey = "productnames";
    public static String saleAmountKey = "abc_saleamt";
    public static String saleGrossProfitKey = "salegrossprofit";
    public static String discountAmountKey = "discountamt";
    public static String businessTypeKey = "businesstype";
    public static String businessNoKey = "businessno";
    public static String businessIdKey = "businessid";
    public static String businessDateKey = "businessdate";
    public static String writebackKey = "writeback";
    public static String contactNameKey = "contactname";

    AsyncImageLoader commonHelper = null;



    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each item is expected to be a Map keyed by the constants above.
        Map obj = (Map) getItem(position);
        View view = null;
        try {
            // This is read for every row, so an item without businessdate throws here and the
            // catch returns a null view.
            String businessdtitle = obj.get(businessDateKey).toString();

            // Only the presence of the key matters, not its value.
            if(obj.containsKey(ApiResult.showHead)){
               view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.lv_item_title_head2, null);

                TextView businessdate = (TextView) view.findViewById(R.id.businessdate);
                businessdate.setText(businessdtitle);
            }else{
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.listitem_product_sale, null);

                TextView tvbusinessno = (TextView) view.findViewById(R.id.businessno);
                TextView tvbusinesstype = (TextView) view.findViewById(R.id.businesstype);
                TextView tvproductname = (TextView) view.findViewById(R.id.productname);
                TextView amountDesc = (TextView) view.findViewById(R.id.tv_amountdesc);
                TextView tvsaleamt = (TextView) view.findViewById(R.id.saleamt);
                TextView tvgrossprofittitle = (TextView) view.findViewById(R.id.grossprofittitle);
                TextView tvsalegrossprofit = (TextView) view.findViewById(R.id.salegrossprofit);
                TextView tvdiscounttitle = (TextView) view.findViewById(R.id.discounttitle);
                TextView tvdiscountprice=(TextView)view.findViewById(R.id.discountprice);
                TextView tvcontactname=(TextView)view.findViewById(R.id.contactname);
                LinearLayout contactnameLayout = (LinearLayout) view.findViewById(R.id.contactname_layout);
                LinearLayout llDiscountprice = (LinearLayout) view.findViewById(R.id.llDiscountprice);
                TextView writeback = (TextView) view.findViewById(R.id.writeback);

                String businessno = DataUtils.getMapString(obj, businessNoKey);
                String bwriteback =  DataUtils.getMapString(obj, writebackKey);
                String productname =  DataUtils.getMapString(obj, productNameKey);
                String saleamt =  DataUtils.getMapString(obj, saleAmountKey);
                String salegrossprofit =  DataUtils.getMapString(obj, saleGrossProfitKey);
                String discountPriceStr = DataUtils.getMapString(obj,discountAmountKey);
                String businesstype = DataUtils.getMapString(obj, businessTypeKey);
                String contactName = DataUtils.getMapString(obj, contactNameKey);
                tvbusinessno.setText(businessno);
                tvproductname.setText(productname);
                tvsaleamt.setText(FormatUtil.formatYuanPrice(saleamt));
                tvdiscountprice.setText(FormatUtil.formatYuanPrice(discountPriceStr));
                // Gross profit appears only with costProfitPermission. Without it,
                // the row shows a dash placeholder in place of an amount.
                if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission)){
                    tvsalegrossprofit.setText(FormatUtil.formatYuanPrice(salegrossprofit));
                }else{
                    tvsalegrossprofit.setText(" -");
                }

                //满足两项登录条件时才显示联系人
                if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()){
                    contactnameLayout.setVisibility(View.VISIBLE);
                    tvcontactname.setText(contactName);
                }else{
                    contactnameLayout.setVisibility(View.GONE);
                }
                // Type "0" is labelled as a sales amount and "1" as a return amount. Any other
                // type keeps the label from the layout.
                if("0".equals(businesstype)){
                    amountDesc.setText("销售额：");
                }else if("1".equals(businesstype)){
                    amountDesc.setText("退货额：");
                }

                ImageView imageView = (ImageView) view.findViewById(R.id.writeback_img);

                // A writeback of "0" or an empty one counts as not written back. In that case,
                // sale rows (type "0") hide the image, while other types show return_goods and
                // hide the discount row. Labels get text_color_9 and values get text_color.
                if("0".equals(bwriteback) || FormatUtil.isEmptyString(bwriteback)){
                    if("0".equals(businesstype)){
                        imageView.setVisibility(View.GONE);;
                    }else{
                        imageView.setImageResource(R.drawable.return_goods);
                        imageView.setVisibility(View.VISIBLE);
                        llDiscountprice.setVisibility(View.GONE);;
                    }
                    tvbusinessno.setTextColor(activity.getResources().getColor(R.color.text_color_9));
                    tvbusinesstype.setTextColor(activity.getResources().getColor(R.color.text_color_9));
                    tvproductname.setTextColor(activity.getResources().getColor(R.color.text_color));
                    amountDesc.setTextColor(activity.getResources().getColor(R.color.text_color_9));
                    tvsaleamt.setTextColor(activity.getResources().getColor(R.color.text_color));
                    tvgrossprofittitle.setTextColor(activity.getResources().getColor(R.color.text_color_9));
                    tvsalegrossprofit.setTextColor(activity.getResources().getColor(R.color.text_color));
                    tvdiscounttitle.setTextColor(activity.getResources().getColor(R.color.text_color_9));
                    tvdiscountprice.setTextColor(activity.getResources().getColor(R.color.text_color)); //折后金额
                    writeback.setTextColor(activity.getResources().getColor(R.color.text_color_9));
                    tvcontactname.setTextColor(activity.getResources().getColor(R.color.text_color));
                }else{
                    // Written-back rows show sale_out_pic2 whatever the type, and all eleven text
                    // views turn white. The discount and contact layouts keep the visibility set
                    // above.
                    imageView.setImageResource(R.drawable.sale_out_pic2);
                    imageView.setVisibility(View.VISIBLE);

                    tvbusinessno.setTextColor(activity.getResources().getColor(R.color.s_color_white));
                    tvbusinesstype.setTextColor(activity.getResources().getColor(R.color.s_color_white));
                    tvproductname.setTextColor(activity.getResources().getColor(R.color.s_color_white));
                    amountDesc.setTextColor(activity.getResources().getColor(R.color.s_color_white));
                    tvsaleamt.setTextColor(activity.getResources().getColor(R.color.s_color_white));
                    tvgrossprofittitle.setTextColor(activity.getResources().getColor(R.color.s_color_white));
                    tvsalegrossprofit.setTextColor(activity.getResources().getColor(R.color.s_color_white));
                    tvdiscounttitle.setTextColor(activity.getResources().getColor(R.color.s_color_white)); //折后金额
                    tvdiscountprice.setTextColor(activity.getResources().getColor(R.color.s_color_white));
                    writeback.setTextColor(activity.getResources().getColor(R.color.s_color_white));
                    tvcontactname.setTextColor(activity.getResources().getColor(R.color.s_color_white));

                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
