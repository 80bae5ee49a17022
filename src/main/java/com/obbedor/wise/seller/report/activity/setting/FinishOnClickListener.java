/*
 * Dialog button listener that closes the share screen by finishing the activity held by its
 * ShareHandler.
 */
package com.obbedor.wise.seller.report.activity.setting;

import android.content.DialogInterface;

final class FinishOnClickListener
	implements DialogInterface.OnClickListener
{
	final ShareHandler handler;
	
	FinishOnClickListener(ShareHandler paramShareHandler)
	{
	  this.handler = paramShareHandler;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int paramInt)
	{
	  this.handler.activity.finish();
	}
}
