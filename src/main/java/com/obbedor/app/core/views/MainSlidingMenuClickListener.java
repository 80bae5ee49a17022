/*
 * Click listener that closes its MainSlidingMenu whenever the attached view is clicked.
 */
package com.obbedor.app.core.views;

import android.view.View;

/**
 * MainSlidingMenu 点击事件
 * 
 */
final class MainSlidingMenuClickListener implements View.OnClickListener {

	MainSlidingMenuClickListener(MainSlidingMenu slidingMenu) {

		this.menu = slidingMenu;
	}

	@Override
	public void onClick(View v) {
		menu.closeMenu();
	}
	
	final MainSlidingMenu menu;

}
