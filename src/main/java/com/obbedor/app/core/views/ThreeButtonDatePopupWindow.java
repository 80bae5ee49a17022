/*
 * Bottom popup with a single date picker set to a given Calendar day and three buttons, this week,
 * reset and OK, each wired to a listener the caller supplies. The popup only attaches the
 * listeners; acting on them and reading getSelectedDate is left to those handlers. It spans the
 * full width, wraps its height, slides in with the AnimBottom style and has a transparent
 * background.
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
import com.obbedor.wise.seller.report.views.SingleDatePicker;

import java.util.Calendar;

public final class ThreeButtonDatePopupWindow extends PopupWindow{
	 SingleDatePicker datePicker;
	 Activity activity;
	 
	 private View contentView;
	 
	 public ThreeButtonDatePopupWindow(Activity activity,View.OnClickListener okclick ,View.OnClickListener thisWeekClick,View.OnClickListener resetclick,Calendar date) {
	        super(activity);  
	        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService("layout_inflater");
	        contentView = layoutInflater.inflate(R.layout.three_button_date_picker_popup_window, null);
	        
		    // 设置ThreeButtonDatePopupWindow的View   
	        this.setContentView(contentView);  
		    // 设置ThreeButtonDatePopupWindow弹出窗体的宽   
	        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
		    // 设置ThreeButtonDatePopupWindow弹出窗体的高   
	        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
		    // 设置ThreeButtonDatePopupWindow弹出窗体动画效果   
	        this.setAnimationStyle(R.style.AnimBottom);  
		    // 实例化一个ColorDrawable颜色为透明   
	        ColorDrawable dw = new ColorDrawable(0x00000000);   
		    // 设置ThreeButtonDatePopupWindow弹出窗体的背景   
	        this.setBackgroundDrawable(dw);   
	        this.activity = activity;
	        // Year, zero-based month and day of month go to the picker exactly as the Calendar
	        // reports them.
	        int year = date.get(Calendar.YEAR);
	        int mon = date.get(Calendar.MONTH);
	        int day = date.get(Calendar.DATE);
	        datePicker = new SingleDatePicker(contentView);
	        // The screen height must be in the picker before init, which follows.
	        datePicker.height = CommonUtils.getScreenHeight(this.activity);
	        datePicker.init(year, mon, day);	        
	        
	        //本周、重置
	        View pwBtnThisWeek = contentView.findViewById(R.id.btn_this_week);
	        // Each listener is attached as given; a null leaves that button with no click handler.
	        pwBtnThisWeek.setOnClickListener(thisWeekClick);
	        View pwBtnReset = contentView.findViewById(R.id.btn_reset);
	        pwBtnReset.setOnClickListener(resetclick);
	        
	        //确定
	        View pwBtnOk = contentView.findViewById(R.id.btn_ok);
	        pwBtnOk.setOnClickListener(okclick);
	        
	  }
	
	/**
	 * Asks the picker, so the result is the selection at the moment of the call.
	 */
	public final Calendar getSelectedDate(){
		return datePicker.getDate();
	}
		
}
