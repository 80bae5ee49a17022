/*
 * Full-screen popup holding a start/end date picker seeded from two Calendars, under a title bar
 * that dismisses the popup when tapped. Callers read the chosen range back through getStartDate
 * and getEndDate, which both ask the picker at call time. Apart from the title bar, no click
 * listeners are wired here. Both width and height fill the parent, with the AnimBottom animation
 * and a transparent background.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.views.RangeDatePicker;

import java.util.Calendar;

public final class DateRangePopupWindow extends PopupWindow{
	 RangeDatePicker rangePicker =null;
	 Activity activity;
	 /**
	  * contentView is public, so callers can reach views inside the popup directly.
	  */
	 public View contentView;
	 
	 public DateRangePopupWindow(Activity acitivity,Calendar startDate,Calendar endDate) {
	        super(acitivity);  
	        LayoutInflater layoutInflater = (LayoutInflater)acitivity.getSystemService("layout_inflater");
	        contentView = layoutInflater.inflate(R.layout.popupwindow_range_date_picker, null);
	        
		    // 设置DateRangePopupWindow的View   
	        this.setContentView(contentView);  
		    // 设置DateRangePopupWindow弹出窗体的宽   
	        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
		    // 设置DateRangePopupWindow弹出窗体的高   
	        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);  
		    // 设置DateRangePopupWindow弹出窗体动画效果   
	        this.setAnimationStyle(R.style.AnimBottom);  
		    // 实例化一个ColorDrawable颜色为透明   
	        ColorDrawable dw = new ColorDrawable(0x00000000);   
		    // 设置DateRangePopupWindow弹出窗体的背景   
	        this.setBackgroundDrawable(dw);   
	        
	        // The inflated layout must hold a TitleBarView with id title, or this cast and the
	        // calls that follow fail.
	        TitleBarView title = (TitleBarView)contentView.findViewById(R.id.title);
	        title.setTitleText("筛选日期");
	        title.setTitleIcon();
	        
	        this.activity = acitivity;
	        // Months stay zero-based, as Calendar reports them, for both dates.
	        int startYear = startDate.get(Calendar.YEAR);
	        int startMon = startDate.get(Calendar.MONTH);
	        int startDay = startDate.get(Calendar.DATE);
	        
	        int endYear = endDate.get(Calendar.YEAR);
	        int endMon = endDate.get(Calendar.MONTH);
	        int endDay = endDate.get(Calendar.DATE);
	        rangePicker = new RangeDatePicker(contentView);
	        // The screen height goes into the picker before init, as in the single-date popups.
	        rangePicker.height = CommonUtils.getScreenHeight(this.activity);
	        rangePicker.init(startYear, startMon, startDay,endYear, endMon, endDay);
	        
	        // DismissClickListener keeps a reference to this popup and calls dismiss on it.
	        title.setTitleClickListener(new DismissClickListener(this));
	  }
	
	public final Calendar getStartDate(){
		return rangePicker.getStartDate();
	}
	
	public final Calendar getEndDate(){
		return rangePicker.getEndDate();
	}
		
}
