/*
 * Handles clicks on the dialog's cancel button: it passes the dialog and -2
 * (DialogInterface.BUTTON_NEGATIVE) to the optional listener, then dismisses the dialog whether or
 * not a listener was given.
 */
package com.obbedor.app.core.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements android.view.View.OnClickListener 
{

	final DialogInterface.OnClickListener negativeListener;
	final Dialog dia;

	NegativeClickListener(
			DialogInterface.OnClickListener negativeListener,
			Dialog dia) 
	{
		this.negativeListener = negativeListener;
		this.dia = dia;
	}
	
	@Override
	public final void onClick(View paramView) 
	{
		if (negativeListener != null) {
			negativeListener.onClick(dia, -2);
		}
		dia.dismiss();
	}

}
