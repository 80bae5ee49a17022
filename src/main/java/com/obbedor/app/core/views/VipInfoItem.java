/*
 * Row view that shows an icon, a key label and a value formatted as a yuan price, laid out from
 * vip_info_item_view.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

public class VipInfoItem extends RelativeLayout {
    /**
     * Kept only to inflate the layout in each constructor.
     */
    private Context context = null;
    /**
     * Used when the view is inflated from XML. The layout is attached as children of this view.
     */
    public VipInfoItem(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.vip_info_item_view, this, true);
    }
    
    /**
     * Used when the view is built in code. It inflates and attaches the same layout as the XML
     * constructor.
     */
    public VipInfoItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.vip_info_item_view, this, true);
    }
    
    /**
     * Both constructors inflate the item layout. These lookups need those child
     * views present. The value is shown through formatYuanPrice.
     */
    public final void bindInfo(int iconResId,String key,String value){
    	((ImageView)findViewById(R.id.service_image)).setImageResource(iconResId);
    	((TextView)findViewById(R.id.info_key)).setText(key);
    	((TextView)findViewById(R.id.info_value)).setText(FormatUtil.formatYuanPrice(value));
    }
}
