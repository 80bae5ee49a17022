/*
 * Read-only form row that inflates form_menu_textview. It sets its label from the "label"
 * attribute and shows the required mark and divider line according to "mustinput" and "showline".
 * setValue later reveals the value text with a color chosen by the caller.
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

import com.obbedor.wise.seller.report.R;

public class MenuView extends RelativeLayout {
    private LinearLayout extraLayout = null;
    private Context context;
    private AttributeSet attrs;

    TextView labelView = null;   //标签

    TextView valueView = null;      //值显示

    ImageView mustInputIcon = null; //必填标志

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        LayoutInflater.from(context).inflate(R.layout.form_menu_textview, this, true);

        labelView = (TextView) findViewById(R.id.label);

        mustInputIcon = (ImageView) findViewById(R.id.must_icon);

        extraLayout = (LinearLayout) findViewById(R.id.extra_layout);

        valueView = (TextView) findViewById(R.id.menu_value);

        context.obtainStyledAttributes(attrs, R.styleable.Form).recycle();
        // Without the attribute, the mark is INVISIBLE rather than GONE, so it keeps its space in
        // the row.
        boolean mustInput = AttributeUtil.getBooleanAttribute(attrs, "mustinput", false);
        if (!mustInput) {
            mustInputIcon.setVisibility(View.INVISIBLE);
        } else {
            mustInputIcon.setVisibility(View.VISIBLE);
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.line_ll);
        if (AttributeUtil.getBooleanAttribute(attrs, "showline", true)) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        String lbl = AttributeUtil.getStringAttribute(attrs, "label");
        labelView.setText(lbl);
    }

    /**
     * color is a packed ARGB value for setTextColor, not a resource id. The value view is made
     * visible on every call, even if it was visible already.
     */
    public final void setValue(String value, int color) {
        this.valueView.setVisibility(View.VISIBLE);
        this.valueView.setText(value);
        this.valueView.setTextColor(color);
    }
}
