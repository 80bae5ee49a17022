/*
 * Loading dialog that cannot be canceled, centred on screen, whose image background animation
 * starts when the window gains focus. A static field tracks the latest dialog. create and onStart
 * set it, and onStop clears it only if it still points to the dialog being stopped.
 */
package com.obbedor.app.core.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.obbedor.wise.seller.R;

/**
 * 加载中对话框，显示动画图片
 */
public final class LoadingDialog extends Dialog {

	private LoadingDialog(Context context) {
		super(context, R.style.forecolor_list_dialog);
	}

	private static LoadingDialog instance = null;
	private Context context = null;

	public static LoadingDialog create(Context con) {
		instance = new LoadingDialog(con);
		instance.setCancelable(false);
		instance.setContentView(R.layout.loading);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;

		return instance;
	}

	/**
	 * Starts the animation on the dialog held in the static field, which may be a different dialog
	 * from this one. It runs on every focus change, including a loss of focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance != null) {
			ImageView mImageView = (ImageView) instance
					.findViewById(R.id.loadingImageView);
			AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageView
					.getBackground();
			mAnimationDrawable.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		instance = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (instance == this) {
			instance = null;
		}
	}

}
