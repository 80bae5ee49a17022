/*
 * Popup window hosting a DropDownView. The constructor inflates dropdown_popupwindow, makes it
 * full width with content height, and applies the popup animation and a transparent background. It
 * then seeds the DropDownView with the given value and attaches the caller's listener to the
 * finish button. The selection is read back through getValue.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obbedor.wise.seller.R;

/**
 * 下拉列表弹出控件
 */
public final class DropDownPopupWindow extends PopupWindow {

	DropDownView dropDownView = null;
	private View contentView;
	
	public DropDownPopupWindow(Activity context,
			View.OnClickListener onClickListener, String value) {

		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 引用窗口布局
		contentView = inflater.inflate(R.layout.dropdown_popupwindow, null);
		// 装载到弹出窗口当中
		setContentView(contentView);
		// 设置宽高
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 动画
		setAnimationStyle(R.style.PopupAnimation);
		// 窗口背景
		setBackgroundDrawable(new ColorDrawable(0));

		dropDownView = (DropDownView) contentView
				.findViewById(R.id.dropdown);
		dropDownView.setValue(value);
		contentView.findViewById(R.id.dropdown_finish).setOnClickListener(onClickListener);
	}

	/**
	 * Reads from the inner DropDownView, so the result reflects any change made since
	 * construction, not the initial value.
	 */
	public String getValue(){
		return dropDownView.getValue();
	}
	

}
