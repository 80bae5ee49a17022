/*
 * Shows an employee sales ranking. Each row has a rank badge, the name, work number, sales count
 * and amount, an optional share-of-sales percentage with a proportional bar, and a contact name
 * that only corp-type-two root sessions see. The rank comes from the list position, so the list
 * must already be in rank order. The showRate flag, fixed at construction, decides whether the
 * percentage and bar are shown.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

public final class EmployeeRankAdapter extends ArrayAdapter {
	Activity activity = null;
	boolean showRate = true;
	
	public EmployeeRankAdapter(Activity biz,List objects,boolean showRate) {
		super(biz, 0, objects);
		activity = biz;
		
		this.showRate = showRate;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflator =  ((Activity) getContext()).getLayoutInflater();
		View view = inflator.inflate(R.layout.employee_list_item,null);		
		
		Map<String,Object> data = (Map<String,Object>)getItem(position);
		LinearLayout rank_num_ll = (LinearLayout)view.findViewById(R.id.rank_num_ll);
		TextView rank_num = (TextView)view.findViewById(R.id.rank_num);
		TextView employee_name = (TextView)view.findViewById(R.id.employee_name);
		TextView sale_rate = (TextView)view.findViewById(R.id.sale_rate);
		TextView work_number = (TextView)view.findViewById(R.id.work_number);
		ImageView rate_view = (ImageView)view.findViewById(R.id.rate_view);
		TextView sale_total = (TextView)view.findViewById(R.id.sale_total);
		TextView sale_amt = (TextView)view.findViewById(R.id.sale_amt);
		LinearLayout contact_ll = (LinearLayout)view.findViewById(R.id.contact_name_ll);
		TextView contact = (TextView)view.findViewById(R.id.contact_name);
		RelativeLayout rate_rl = (RelativeLayout)view.findViewById(R.id.rate_rl);
		
		String employeeName = DataUtils.getMapString(data, "employename");
		String workNumber = DataUtils.getMapString(data, "worknumber");
		String salesRate = DataUtils.getMapString(data, "salseamtproportion");
		String sale_sum = FormatUtil.formatStockQuantity(DataUtils.getMapString(data, "saletotal"));
		String sale_sum_amt = DataUtils.getMapString(data, "saleamt");
		String contactName = DataUtils.getMapString(data, "contactname");
		
		// Positions 0 to 2 get their own badge drawables, and 3 to 19 get top_other with the
		// number position+1, so position 7 shows 8; from position 20 on, the badge is hidden.
		if(position == 0)
		{
			rank_num_ll.setVisibility(View.VISIBLE);
			rank_num.setText("1");
			rank_num_ll.setBackgroundResource(R.drawable.top_one);
		}
		else if(position == 1)
		{
			rank_num_ll.setVisibility(View.VISIBLE);
			rank_num.setText("2");
			rank_num_ll.setBackgroundResource(R.drawable.top_two);
		}
		else if(position == 2)
		{
			rank_num_ll.setVisibility(View.VISIBLE);
			rank_num.setText("3");
			rank_num_ll.setBackgroundResource(R.drawable.top_three);
		}
		else if(position >= 3 && position <= 19)
		{
			rank_num_ll.setVisibility(View.VISIBLE);
			rank_num.setText((position + 1)+"");
			rank_num_ll.setBackgroundResource(R.drawable.top_other);
		}
		else{
			rank_num_ll.setVisibility(View.GONE);
		}
		
		employee_name.setText(employeeName);
		work_number.setText(workNumber);
		
		// A missing or empty proportion leaves rate at 0, which gives a zero-width bar.
		double rate = 0.0;
		if(FormatUtil.hasValue(salesRate))
			  rate = FormatUtil.toScaledDouble(salesRate);
		
		sale_amt.setText(FormatUtil.formatYuanPrice(sale_sum_amt));
		sale_total.setText(sale_sum);
		if(this.showRate){
			sale_rate.setVisibility(View.VISIBLE);
			rate_rl.setVisibility(View.VISIBLE);
			sale_rate.setText(FormatUtil.formatMoney(rate)+"%");
			
			int width = CommonUtils.getScreenWidth(BaseActivity.currentActivity);
			RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) rate_view.getLayoutParams();
			// The bar span is the screen width less 100 pixels, and rate is taken as a percentage
			// of it. Example: width 1080 gives w 980, and rate 25 gives 0.01 * 25 * 980 = 245
			// pixels.
			int w = width - 2*50;
			ll.width = (int)( 0.01 * rate * w);
			rate_view.setLayoutParams(ll);
			// Only a rate exactly equal to 1 gets the solid blue background; every other value,
			// including 100, gets the light one.
			if(rate == 1)
				  rate_view.setBackgroundResource(R.drawable.daily_bg_blue);
			else
				  rate_view.setBackgroundResource(R.drawable.daily_bg_blue_light);
		}else{
			sale_rate.setVisibility(View.GONE);
			rate_rl.setVisibility(View.GONE);
		}
		
		// The contact row follows the same session rule as the business-record rows: it is shown
		// only when both checks pass.
		if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()){
			  contact_ll.setVisibility(View.VISIBLE);
			  contact.setText(contactName);
		}else{ 
			  contact_ll.setVisibility(View.GONE);  
		}
		
		return view;
	}
}
