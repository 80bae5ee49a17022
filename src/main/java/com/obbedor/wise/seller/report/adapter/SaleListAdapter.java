/*
 * Binds each sale map in the list to a saleinfolistlayout row showing the sale number, the client
 * name, the received amount formatted as yuan, and a product summary. A member icon is shown only
 * for business type "5".
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 描述：销售单列表适配类<br>
 */
public final class SaleListAdapter extends ArrayAdapter {
	Activity activity = null;
	public SaleListAdapter(Activity activityContext, List objects) {
		super(activityContext, 0, objects);
		this.activity = activityContext;
	}

	/**
	 * 描述：重写getView方法<br>
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = null;
		try{
			// A new row is inflated on every call. If that fails, null is returned after the stack
			// trace is printed.
			vi = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.saleinfolistlayout, null);

			Map<String, Object> map = (Map) getItem(position);

			TextView saleno = (TextView) vi.findViewById(R.id.busino);
			TextView clientname= (TextView) vi.findViewById(R.id.clientname);
			TextView receamt = (TextView) vi.findViewById(R.id.receamt);
			TextView products = (TextView) vi.findViewById(R.id.products);
			ImageView isMember = (ImageView) vi.findViewById(R.id.ismember);
			
			// Unlike the other adapters, the map keys here are string literals written inline, so
			// they must match the maps exactly as written.
			String no = DataUtils.getMapString(map,"saleno");
			String cname = DataUtils.getMapString(map,"clientname");
			String amt = DataUtils.getMapString(map,"receamt");
			String prods = DataUtils.getMapString(map,"products");
			String busitype = DataUtils.getMapString(map,"busitype");
			
			saleno.setText(no);
			// When the client name is empty, the non-member label "非会员" is shown instead.
			clientname.setText(FormatUtil.defaultIfEmpty(cname, "非会员"));
			receamt.setText(FormatUtil.formatYuanAmount(amt));
			products.setText(prods);
			// Only the exact string "5" shows the icon. GONE removes its space for every other
			// type, including an empty one.
			if("5".equals(busitype)){
				isMember.setVisibility(View.VISIBLE);
			}else{
				isMember.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return vi;
	}
}
