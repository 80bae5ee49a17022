/*
 * Builds a centred tip dialog from tip_dialog_content, replacing the static instance on each
 * create call.
 */
package com.obbedor.app.core.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.obbedor.wise.seller.R;

/**
 * 提示对话框，点击外部可关闭
 * 
 */
public final class TipDialog extends Dialog {

	private TipDialog(Context context) {
		super(context, R.style.forecolor_list_dialog);
	}

	private static TipDialog instance = null;
	private Context context = null;

	public static TipDialog create(Context con) {
		instance = new TipDialog(con);
		// The later setCanceledOnTouchOutside(true) makes the dialog cancelable again, so a touch
		// outside closes it despite this call.
		instance.setCancelable(false);
		instance.setContentView(R.layout.tip_dialog_content);
		instance.setCanceledOnTouchOutside(true);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

}
