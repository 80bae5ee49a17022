/*
 * Handles clicks on the dialog's OK button: it passes the dialog and -1
 * (DialogInterface.BUTTON_POSITIVE) to the optional listener, then dismisses the dialog whether or
 * not a listener was given.
 */
package com.obbedor.app.core.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements android.view.View.OnClickListener 
{

	final DialogInterface.OnClickListener positiveListener;
	final Dialog dia;

	PositiveClickListener(
			DialogInterface.OnClickListener positiveListener,
			Dialog dia) 
	{
		this.positiveListener = positiveListener;
		this.dia = dia;
	}
	
	@Override
	public final void onClick(View paramView) 
	{
		if (positiveListener != null) {
			positiveListener.onClick(dia, -1);
		}
		dia.dismiss();
	}

}
