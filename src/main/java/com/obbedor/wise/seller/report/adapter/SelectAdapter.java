/*
 * Builds rows for a single-choice list and caches each built row in the static holders list by
 * position, so a later call for a cached position returns that view unchanged. The row text and
 * code come from keys chosen by CommonSelectActivity.classType. The check mark shows when the code
 * matches CommonSelectActivity.selectedId, ignoring case.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;

import java.util.List;
import java.util.Map;

public final class SelectAdapter extends BaseItemAdapter {

	Activity activity = null;
	/**
	 * The value is kept between calls, so if classType matches neither case, the previous row's
	 * code is compared.
	 */
	String selectedCode="";
	
	public SelectAdapter(Activity activity, List objs) {
		super(activity, objs);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View retView = null;
		
		try {
			// Because holders is static, cached views persist across adapter instances.
			if (position < holders.size()) {
				retView = ((ViewHolder) holders.get(position)).getItemView();
			} else {
				retView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.select_list_item, null);
				
				try {
					ViewHolder holder = new ViewHolder();
					holder.setItemView(retView);
					
					try {
						// Adding at an index beyond the current size throws; the empty catch lets
						// the row be built without being cached.
						holders.add(position, holder);
					} catch (Exception e) {
					}
					
					Map item = (Map) getItem(position);
					
					TextView tvName = (TextView) retView.findViewById(R.id.tvName); 
					ImageView imgSelect = (ImageView) retView.findViewById(R.id.imgSelect);
					
					if(CommonSelectActivity.classType.equals(ActivityActions.registerAction))
					{
						tvName.setText(item.get("Name").toString());
						selectedCode = item.get("Code").toString();
					}
					else if(CommonSelectActivity.classType.equals(CommonSelectActivity.branchClassType))
					{
						tvName.setText(item.get("contactname").toString());
						selectedCode = item.get("contactid").toString();
					}
					
					if(selectedCode.toLowerCase().equals(CommonSelectActivity.selectedId.toLowerCase()))
						imgSelect.setVisibility(View.VISIBLE);
					else
						imgSelect.setVisibility(View.GONE);
				}catch (Exception e) {
				}
			}
		} catch (Exception e) {
			// The recycled view is used only if the outer code throws, for example when the
			// inflate or the cast fails.
			retView = convertView;
		}
		return retView;
	}


}
