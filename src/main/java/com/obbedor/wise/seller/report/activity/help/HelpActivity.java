/*
 * Shows a four-page swipe guide with one indicator dot per page. The last page's image button
 * hands off to HelpDoneClickListener, which reads isFirst to decide whether to start the login
 * screen before closing. onCreate inflates the pages, attaches the adapter and registers the
 * activity as the page listener, then sets up the dots. Throughout, the dot of the current page is
 * disabled and every other dot is enabled. Any exception inside onCreate is caught and ignored,
 * which leaves the screen partly set up.
 */
package com.obbedor.wise.seller.report.activity.help;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.TabPagerAdapter;
import com.obbedor.wise.seller.report.R;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	
	/** 帮助向导控件  **/
	private ViewPager viewPager;
	
	/** 帮助向导，对应的适配器  **/
	private TabPagerAdapter pagerAdapter;
	
	/** 帮助向导，展示的页面  **/
	private List pages;
	
	/** 帮助向导，导航点  **/
	private ImageView[] dots;
	
	/** 帮助向导当前页数  **/
	private int currentPage2;
	
	int initialPage = 1; //滑动的起始页面
	
	public static String EXTRA_IS_FIRST = "IS_FIRST";
	
	/**
	 * Taken from EXTRA_IS_FIRST in onCreate and read by HelpDoneClickListener when the guide is
	 * finished.
	 */
	boolean isFirst = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it is already false while the base class's onCreate runs.
		this.autoLoginEnabled = false;
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_help);
			
			isFirst = this.getIntent().getBooleanExtra(EXTRA_IS_FIRST, false);
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			pages = new ArrayList();
			
			pages.add(layoutInflater.inflate(R.layout.help1, null));
	        pages.add(layoutInflater.inflate(R.layout.help2, null));
	        pages.add(layoutInflater.inflate(R.layout.help3, null));
	        View helpView4 = layoutInflater.inflate(R.layout.help4, null);
	        pages.add(helpView4);

            // Only the fourth page carries the finish control.
            ImageView gotoLogin = (ImageView)helpView4.findViewById(R.id.goto_login);
            gotoLogin.setOnClickListener(new HelpDoneClickListener(this));
	        
	        pagerAdapter = new TabPagerAdapter(this, pages);
	        
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			
			confirmExit();
		} catch (Exception e) {
		}
	}

	/**
	 * Requires the guideCircle layout to have at least as many children as there are pages, each
	 * of them an ImageView.
	 */
	private void confirmExit() {
		LinearLayout pointLayout = (LinearLayout)findViewById(R.id.guideCircle);  
		
		dots = new ImageView[pages.size()];
		
		for (int i = 0; i < pages.size(); i++) {  
            dots[i] = (ImageView) pointLayout.getChildAt(i);  
            dots[i].setEnabled(true);
        }
  
        // Starts on page 0, whose dot is the only disabled one.
        currentPage2 = 0;  
        dots[currentPage2].setEnabled(false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Ignores positions outside 0..size-1 and reselection of the page that is already current.
		if(arg0<0||arg0>pages.size()-1||currentPage2==arg0){
			return;
		}  
		  
		// For example, moving from page 0 to page 2 disables dot 2 and re-enables dot 0.
		dots[arg0].setEnabled(false);    
		dots[currentPage2].setEnabled(true);  
		  
		currentPage2	 = arg0;
	}

}
