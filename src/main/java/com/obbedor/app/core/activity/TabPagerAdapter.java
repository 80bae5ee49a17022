/*
 * Feeds a fixed list of prebuilt tab Views to a ViewPager, one page per list entry. The View
 * itself is returned as the page key, so isViewFromObject only has to compare by identity.
 */
package com.obbedor.app.core.activity;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class TabPagerAdapter extends PagerAdapter{

	final Activity activity;
	public TabPagerAdapter(Activity baseTabListActivity,
			List views) {
		super();
		this.activity = baseTabListActivity;
		this.tabViews = views;
	}
	public List tabViews;
	

	 
	@Override
	public int getCount() {
		return tabViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View) tabViews.get(position), 0);
		return tabViews.get(position);
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) tabViews.get(position));
	}
	
	@Override
	public void finishUpdate(View container) {
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	
	@Override
	public Parcelable saveState() {
		// With null, no paging state is saved, and restoreState has nothing to read back.
		return null;
	}
	
	@Override
	public void startUpdate(View container) {
		
	}
}
