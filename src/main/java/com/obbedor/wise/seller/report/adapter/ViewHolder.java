/*
 * Holds one inflated row view so that SelectAdapter can return it again for the same position.
 */
package com.obbedor.wise.seller.report.adapter;

import android.view.View;

public final class ViewHolder {
	private int position = -1000;
	private boolean checked = false;
	private View itemView = null;
	
	public final View getItemView() {
		return itemView;
	}

	public final void setItemView(View itemView) {
		this.itemView = itemView;
	}
}
