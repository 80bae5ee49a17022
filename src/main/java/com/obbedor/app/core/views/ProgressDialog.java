/*
 * Builds a centred progress dialog from progress_dialog_content that the back key cannot cancel.
 * Each create call makes a new dialog and overwrites the static instance field, which nothing in
 * this class clears.
 */
package com.obbedor.app.core.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.obbedor.wise.seller.R;

/**
 * 进度对话框
 * 
 */
public final class ProgressDialog extends Dialog {

	private ProgressDialog(Context context) {
		super(context, R.style.forecolor_list_dialog);
	}


	private static ProgressDialog instance = null;
	private Context context = null;
	
	public static ProgressDialog create(Context con) {
		instance = new ProgressDialog(con);
		instance.setCancelable(false);
		instance.setContentView(R.layout.progress_dialog_content);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

}
