/*
 * Bottom popup with a single date picker set to a given Calendar day and an OK button that runs
 * the caller's listener. The caller reads the picked day back through getSelectedDate. The type
 * argument chooses which quick-pick day buttons are visible. The popup spans the full width, wraps
 * its content height, slides in with the AnimBottom style and has a transparent background.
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

public final class DatePopupWindow extends PopupWindow{
	 SingleDatePicker datePicker;
	 Activity activity;
	 
	 private View contentView;
	 
	 public DatePopupWindow(Activity activity,View.OnClickListener click,int type,Calendar date) {
	        super(activity);  
	        // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
	        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService("layout_inflater");
	        contentView = layoutInflater.inflate(R.layout.date_picker_popup_window, null);
	        
		    // 设置DatePopupWindow的View   
	        this.setContentView(contentView);  
		    // 设置DatePopupWindow弹出窗体的宽   
	        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
		    // 设置DatePopupWindow弹出窗体的高   
	        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
		    // 设置DatePopupWindow弹出窗体动画效果   
	        this.setAnimationStyle(R.style.AnimBottom);  
		    // 实例化一个ColorDrawable颜色为透明   
	        ColorDrawable dw = new ColorDrawable(0x00000000);   
		    // 设置DatePopupWindow弹出窗体的背景   
	        this.setBackgroundDrawable(dw);   
	        this.activity = activity;
	        int year = date.get(Calendar.YEAR);
	        // Calendar.MONTH is zero-based, so January arrives as 0, and it goes to the picker
	        // unchanged.
	        int mon = date.get(Calendar.MONTH);
	        int day = date.get(Calendar.DATE);
	        datePicker = new SingleDatePicker(contentView);
	        // The picker's height field is set from the screen height before init runs on the next
	        // line.
	        datePicker.height = CommonUtils.getScreenHeight(this.activity);
	        datePicker.init(year, mon, day);	 	        
	        
	        //确定
	        View pwBtn = contentView.findViewById(R.id.btn_ok);
	        // Only the OK button gets a listener here; what it does, such as reading
	        // getSelectedDate, is up to the caller.
	        pwBtn.setOnClickListener(click);
	        
	        // Type 0 shows yesterday, today and view_c; type 1 hides yesterday but shows the other
	        // two; type 2 hides both day buttons and keeps view_c. Any other value leaves the
	        // visibility set in the inflated layout.
	        switch(type){
	        case 0:
	        	//昨天，今天
	        	View forYesterday = contentView.findViewById(R.id.btn_yesterday);
	        	forYesterday.setVisibility(View.VISIBLE);
	        	View forToday = contentView.findViewById(R.id.btn_today);
	        	forToday.setVisibility(View.VISIBLE);
	        	View forViewC = contentView.findViewById(R.id.view_c);
	        	forViewC.setVisibility(View.VISIBLE);
	        	break;
	        case 1:
	        	//今天
	        	contentView.findViewById(R.id.btn_yesterday).setVisibility(View.GONE);
	        	contentView.findViewById(R.id.btn_today).setVisibility(View.VISIBLE);
	        	contentView.findViewById(R.id.view_c).setVisibility(View.VISIBLE);
	        	break;
	        case 2:
	        	//隐藏昨天，今天
	        	contentView.findViewById(R.id.btn_yesterday).setVisibility(View.GONE);
	        	contentView.findViewById(R.id.btn_today).setVisibility(View.GONE);
	        	contentView.findViewById(R.id.view_c).setVisibility(View.VISIBLE);
	        	break;
	        }
	  }
	
	/**
	 * Asks the picker each time, so the result is the selection at the moment of the call.
	 */
	public final Calendar getSelectedDate(){
		return datePicker.getDate();
	}
		
}
