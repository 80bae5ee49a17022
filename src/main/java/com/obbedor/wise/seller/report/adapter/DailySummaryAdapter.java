/*
 * Renders a daily-settlement list in which some maps are section headers and the rest each hold
 * one cash, bank and total line. A header row shows the contactname value followed by 日结统计 (daily
 * settlement statistics). Other rows format the three amounts as yuan prices. Failures inside the
 * try are printed, and the method returns the view built so far, or null.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

public final class DailySummaryAdapter extends ArrayAdapter
{
	Activity activity = null;
	AsyncImageLoader imageLoader = null;
	
	public DailySummaryAdapter(Activity biz,List objects) {
		super(biz, 0, objects);
		activity = biz;
		imageLoader = new AsyncImageLoader(biz);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		//定义 View
		View view = null;
		
		//Adapter的数据源
		Map<String,Object> data = (Map<String,Object>)getItem(position);
		
		try 
		{
			// contactname is read for every row before the header check, so body rows must carry
			// it too, even though only headers display it.
			String keyName = data.get("contactname").toString();
			

			 // The presence of the ApiResult.showHead key, not its value, marks a header row.
			 if(data.containsKey(ApiResult.showHead)){ 
				 LayoutInflater inflator =  ((Activity) getContext()).getLayoutInflater();
				 view = inflator.inflate(R.layout.list_head,null);
				 TextView CategoryName = (TextView)view.findViewById(R.id.head_text);
				 CategoryName.setText(keyName + " 日结统计");
			 }else{
				 //转换View中的文件数据至实际Layout
				 LayoutInflater inflator =  ((Activity) getContext()).getLayoutInflater();
                 view = inflator.inflate(R.layout.daily_summary_one_item,null);
             
                 TextView cashamt_ = (TextView)view.findViewById(R.id.cashamt);
                 TextView bankamt_ = (TextView)view.findViewById(R.id.bankamt);
                 TextView totleamt_ = (TextView)view.findViewById(R.id.totleamt);
                 
                 // These keys begin with capitals, unlike the lowercase keys read by the other
                 // adapters in this package.
                 String bankamt = DataUtils.getMapString(data, "BankAmt"); //银行
                 String cashamt = DataUtils.getMapString(data, "CashAmt"); //现金
                 String totleamt = DataUtils.getMapString(data, "TotalAmt"); //总计

                 cashamt_.setText(FormatUtil.formatYuanPrice(cashamt));
                 bankamt_.setText(FormatUtil.formatYuanPrice(bankamt));
                 totleamt_.setText(FormatUtil.formatYuanPrice(totleamt));
			 }
		 }
		catch(Exception ex){
			ex.printStackTrace();
		 }
		return view;
	}
}
