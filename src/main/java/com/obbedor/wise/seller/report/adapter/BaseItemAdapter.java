/*
 * Array adapter base whose two static lists are shared by every subclass instance; SelectAdapter
 * caches its row views in holders by position.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseItemAdapter  extends ArrayAdapter{
	public static List holders = new ArrayList();
	public static List pendingItems = new ArrayList();
	
	public BaseItemAdapter(Activity activity, List objs) {
		super(activity, 0, objs);
	}
}
