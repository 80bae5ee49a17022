/*
 * Builds a popup for a data list's extra actions. The constructor inflates more_actionview, sizes
 * the window to its content, and applies the popup animation and a transparent background. The
 * caller decides where and when to show it.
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
 * 数据列表更多操作按钮弹出控件
 */
public final class ActionPopupWindow extends PopupWindow {
	
	private View contentView;

	public ActionPopupWindow(Activity context,
			View.OnClickListener onClickListener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 引用窗口布局
		contentView = inflater.inflate(R.layout.more_actionview, null);
		// 装载到弹出窗口当中
		setContentView(contentView);
		// 设置宽高
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 动画
		setAnimationStyle(R.style.PopupAnimation);
		// 窗口背景
		setBackgroundDrawable(new ColorDrawable(0));
		// Only the detail action button gets the caller's listener. Any other views in the layout
		// get no listener here.
		contentView.findViewById(R.id.detail_actionBtn).setOnClickListener(onClickListener);
	}
}
