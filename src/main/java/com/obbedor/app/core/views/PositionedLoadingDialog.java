/*
 * Loading dialog placed vertically by the caller, which the back key or a touch outside can close.
 * create centres it, offsets it by top_height on y, and starts the image animation at once rather
 * than waiting for focus. A static field holds the latest created dialog, and dismiss clears it
 * only if it still points to the dismissed dialog.
 */
package com.obbedor.app.core.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obbedor.wise.seller.R;

/**
 * 可设置位置的加载中对话框
 * 
 */
public final class PositionedLoadingDialog extends Dialog {

	private PositionedLoadingDialog(Context context) {
		super(context, R.style.forecolor_list_dialog);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (instance == this) {
			instance = null;
		}
	}

	private static PositionedLoadingDialog instance = null;
	private Context context = null;

	/**
	 * 显示Loading图片，并可以设置Dialog位置
	 * 
	 * @param con
	 * @param top_height 纵向位置
	 * @return
	 */
	public static PositionedLoadingDialog create(Context con, int top_height) {
		instance = new PositionedLoadingDialog(con);
		instance.setCancelable(true);
		instance.setCanceledOnTouchOutside(true);
		instance.setContentView(R.layout.positioned_loading);
		Window window = instance.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		// With CENTER gravity, y is an offset from the centre, so a top_height of 100 moves the
		// dialog 100 pixels below centre.
		params.y = top_height;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
		ImageView mImageView = (ImageView) instance
				.findViewById(R.id.positioned_loading_image);
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageView
				.getBackground();
		mAnimationDrawable.start();
		return instance;
	}
}
