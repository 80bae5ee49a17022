/*
 * Builds a guide row with a title and an optional icon; create constructs it in code and picks the
 * icon and colour from a status code.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

public class ProductClassListGuideView extends LinearLayout{
	Context context;
	private TextView titleView;
	private ImageView iconView;
	private String title;
	private String detail;
	public ProductClassListGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.report_product_class_list_guide_view, this, true);
		titleView = (TextView) findViewById(R.id.title);
		iconView = (ImageView) findViewById(R.id.icon);
	}

	/**
	 * Status 0 hides the icon. Status 2 shows a gray down arrow and grays the title. Any other
	 * value leaves the icon and colour as the layout defines them. title and detail are kept in
	 * the view's fields.
	 */
	public static ProductClassListGuideView create(Context context,String title,String detail, int status) {
		ProductClassListGuideView view = new ProductClassListGuideView(context, null);
		view.title = title;
		view.detail = detail;
		view.titleView.setText(title);
		if(status == 0)
			view.iconView.setVisibility(View.GONE);
		else if(status == 2){
			view.iconView.setImageResource(R.drawable.arrow_down_gray);
			view.titleView.setTextColor(view.context.getResources().getColor(R.color.gray3_value));
		}
		return view;
	}
}
