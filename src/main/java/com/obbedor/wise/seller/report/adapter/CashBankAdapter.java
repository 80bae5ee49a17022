/*
 * Builds one row per cash/bank record, showing the creator, the work number, a time range, the
 * cash, bank and total amounts, and a horizontal bar split between cash and bank. getView inflates
 * a new row and fills the texts from the row map. It then sizes the two bar images from the parsed
 * cash and bank amounts against the screen width.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

public final class CashBankAdapter extends ArrayAdapter
{
	Activity activity = null;
	
	public CashBankAdapter(Activity biz,List objects) {
		super(biz, 0, objects);
		activity = biz;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflator =  ((Activity) getContext()).getLayoutInflater();
		View view = inflator.inflate(R.layout.cashbank_list_item,null);		
		
		Map<String,Object> data = (Map<String,Object>)getItem(position);
		TextView createusername = (TextView)view.findViewById(R.id.createusername);
		Button business_no = (Button)view.findViewById(R.id.business_no);
		TextView startdate = (TextView)view.findViewById(R.id.startdate);
		ImageView cashview = (ImageView)view.findViewById(R.id.cashview);
		ImageView bankview = (ImageView)view.findViewById(R.id.bankview);
		TextView cashamt = (TextView)view.findViewById(R.id.cashamt);
		TextView bankamt = (TextView)view.findViewById(R.id.bankamt);
		TextView totleamt = (TextView)view.findViewById(R.id.totleamt);
		
		
		String createusername_ = DataUtils.getMapString(data, "createusername");
		// The worknumber value is what the business_no button displays.
		String business_no_ = DataUtils.getMapString(data, "worknumber");
		String cashamt_ = DataUtils.getMapString(data, "cashamt");
		String bankamt_ = DataUtils.getMapString(data, "bankamt");
		String strstartdate_ = DataUtils.getMapString(data, "strstartdate");
		String strenddate_ = DataUtils.getMapString(data, "strenddate");
		String totleamt_ = DataUtils.getMapString(data, "totalreceamt");
		
		createusername.setText(createusername_);
		cashamt.setText(FormatUtil.formatYuanPrice(cashamt_));
		bankamt.setText(FormatUtil.formatYuanPrice(bankamt_));
		totleamt.setText(FormatUtil.formatYuanPrice(totleamt_));
		
		business_no.setText(business_no_);
		startdate.setText(FormatUtil.formatTimeRange(strstartdate_, strenddate_));
		
		double cash = FormatUtil.parseDoubleSafe(cashamt_);
		double bank = FormatUtil.parseDoubleSafe(bankamt_);
		
		// Screen width is taken through BaseActivity.currentActivity, not through the adapter's
		// own activity.
		int width = CommonUtils.getScreenWidth(BaseActivity.currentActivity);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) cashview.getLayoutParams();
		LinearLayout.LayoutParams llb = (LinearLayout.LayoutParams) bankview.getLayoutParams();
		// The bar span is the screen width less 116 pixels, and the two bars share it in
		// proportion. Example: width 1080 gives w 964, and cash 300 with bank 100 gives a bank bar
		// of 241 and a cash bar of 723 pixels, the int casts truncating.
		int w = width - 29 * 4;
		// A zero or negative amount counts as absent; when both are absent the whole cashbank bar
		// area is hidden, and when only one is present that bar takes the full span.
		if(cash <= 0 && bank <= 0)
		{
			view.findViewById(R.id.cashbank).setVisibility(View.GONE);
		}
		else if(cash <= 0 && bank > 0)
		{
			bankview.setBackgroundResource(R.drawable.daily_bg_blue);
			llb.width = w;
			bankview.setLayoutParams(llb);
			cashview.setVisibility(View.GONE);
		}
		else if(cash > 0 && bank <= 0)
		{
			cashview.setBackgroundResource(R.drawable.daily_bg_orange);
			ll.width = w;
			cashview.setLayoutParams(ll);
			bankview.setVisibility(View.GONE);
		}
		else{
			// Both amounts are positive in this branch, so total is above zero and the divisions
			// are defined.
			double total = cash + bank;
			llb.width = (int)((bank/total) * w);
			bankview.setLayoutParams(llb);
			ll.width = (int)((cash/total) * w);
			cashview.setLayoutParams(ll);
			
			bankview.setVisibility(View.VISIBLE);
			cashview.setVisibility(View.VISIBLE);
			bankview.setBackgroundResource(R.drawable.daily_bg_blue_top);
			cashview.setBackgroundResource(R.drawable.daily_bg_orange_top);
		}
		
		return view;
	}
}
