/*
 * Shows a titled product-class panel with a detail section that can be shown or hidden. bind sets
 * the title and key, setDetailVisible toggles the detail panel, hideExtraPanel removes the extra
 * panel, and getContentPanel hands callers the container where they place chart content. Click and
 * long-click listeners are routed to the title and picture panel instead of the whole view.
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

public class ProductClassView extends LinearLayout{
	Context context;
	private TextView titleView;
	private ImageView arrowIcon = null;
	private LinearLayout detailPanel = null;
	private LinearLayout extraPanel = null;
	private LinearLayout contentPanel = null;
	private String title;
	private String key;
	public ProductClassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.report_product_class_view, this, true);
		titleView = (TextView) findViewById(R.id.title);
		arrowIcon = (ImageView) findViewById(R.id.arrow);
		detailPanel = (LinearLayout) findViewById(R.id.detail_panel);
		extraPanel = (LinearLayout) findViewById(R.id.extra_panel);
		contentPanel = (LinearLayout) findViewById(R.id.chart_content_panel);
	}

	/**
	 * Replaces the arrow image with the white down-arrow drawable.
	 */
	public void setArrowIcon(){
		arrowIcon.setImageResource(R.drawable.arrow_down_white);
	}
	
	public void bind(String title,String key){
		this.title = title;
		this.key = key;
		titleView.setText(title);
	}
	
	public void setDetailVisible(boolean visible){
		if(visible)
			detailPanel.setVisibility(View.VISIBLE);
		else
			detailPanel.setVisibility(View.GONE);
	}
	
	public LinearLayout getContentPanel(){
		return contentPanel;
	}
	
	public void hideExtraPanel(){
		extraPanel.setVisibility(View.GONE);
	}
	
	/**
	 * Taps on the title or the picture panel reach the listener; taps elsewhere in the view do
	 * not, because the listener is never set on this view itself.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		titleView.setOnClickListener(listener);
		findViewById(R.id.pic_panel).setOnClickListener(listener);
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		titleView.setOnLongClickListener(listener);
		findViewById(R.id.pic_panel).setOnLongClickListener(listener);
	}
}
