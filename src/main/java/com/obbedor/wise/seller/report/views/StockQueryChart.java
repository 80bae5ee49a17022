/*
 * Search box layout whose single-Context constructor inflates the view and wires each listener
 * with a reference to this view. The text watcher also gets the search-image container, and a
 * click on that container goes to a separate listener.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StockQueryChart extends RelativeLayout
{
	Context context = null;
	TextView searchInput = null;
	String keyword = "";
	public boolean expanded = false;

	public StockQueryChart(Context con)
	{
		super(con);
		context = con;
		LayoutInflater.from(context).inflate(2130903154, this,true);
		searchInput = (TextView)findViewById(2131296672);
		LinearLayout searchImg = (LinearLayout)findViewById(2131296432);
		searchInput.addTextChangedListener(new SearchTextWatcher(this, searchImg));

		searchInput.setOnEditorActionListener(new SearchEditorListener(this));
		
		findViewById(2131296673).setOnClickListener(new StockQueryMainClickListener(this));
		
		searchImg.setOnClickListener(new ClearSearchClickListener(this));
	}
	
    /**
     * This constructor inflates nothing and attaches no listeners, so searchInput stays null.
     */
    public StockQueryChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
}
