/*
 * Turns each map in the list into either a date header row or a sales/return record row for a
 * business-record report. getView reads the row map by the key constants declared below and fills
 * labels, counts and amounts through FormatUtil. It then picks labels, an icon and a whole-row
 * colour scheme from the business type and the write-back value. What the profit and contact
 * fields show also depends on the logged-in session's permission and corp/root checks. Every step
 * runs inside one try block, so an exception is printed and the method returns whatever view had
 * been inflated by then, which is null if the failure comes before inflation.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public final class BusinessRecordAdapter extends ArrayAdapter
{
	/**
	 * Keys read from each row map by getView; being public, other code can build or read row maps
	 * with the same names.
	 */
	public static String WRITE_BACK_KEY = "writeback";
	public static String UNIT_NAME_KEY = "unitname";
	public static String CLIENT_NAME_KEY = "clientname";
	public static String BUSINESS_NO_KEY = "businessno";
	public static String ABC_SALE_AMT_KEY = "abc_saleamt";
	public static String ABC_SALE_COUNT_KEY = "abc_salecount";
	public static String DISCOUNT_AMT_KEY = "discountamt";
	public static String SALE_GROSS_PROFIT_KEY = "salegrossprofit";
	public static String BUSINESS_TYPE_KEY = "businesstype";
	public static String BUSINESS_ID_KEY = "businessid";
	public static String BUSINESS_DATE_KEY = "businessdate";
	public static String CONTACT_NAME_KEY = "contactname";
	/**
	 * The activity given to the constructor; getView takes colour resources from it, while
	 * inflation goes through getContext(), which holds the same object passed to super.
	 */
	Activity activity = null;
	AsyncImageLoader imageLoader = null;
	
	/**
	 * Resource id 0 is passed to ArrayAdapter because getView inflates its own layouts and does
	 * not use the default text-view binding.
	 */
	public BusinessRecordAdapter(Activity biz,List objects) {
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
			// businessdate is read before the header check, so every row, header or not, must
			// carry it; a missing key throws here, and the catch returns a null view.
			String keyName = data.get(BUSINESS_DATE_KEY).toString();
			

			 // A row holding the ApiResult.showHead key is a section header that shows the date
			 // text; only the key's presence matters, its value is never read.
			 if(data.containsKey(ApiResult.showHead)){ 
				 LayoutInflater inflator =  ((Activity) getContext()).getLayoutInflater();
				 view = inflator.inflate(R.layout.list_head,null);
				 TextView CategoryName = (TextView)view.findViewById(R.id.head_text);
				 CategoryName.setText(keyName);
			 }else{
				 //转换View中的文件数据至实际Layout
				 LayoutInflater inflator =  ((Activity) getContext()).getLayoutInflater();
                 view = inflator.inflate(R.layout.business_record_item,null);
             
               //声明一些TextView
			    TextView businessNo_tv = (TextView)view.findViewById(R.id.business_seq_no);
				TextView member_tv = (TextView)view.findViewById(R.id.member_tv);
				TextView member_name_tv = (TextView)view.findViewById(R.id.member_name);
				TextView qty_tv = (TextView)view.findViewById(R.id.qty_tv);
				TextView qty = (TextView)view.findViewById(R.id.qty);
				TextView amt_tv = (TextView)view.findViewById(R.id.amt_tv);
				TextView amt = (TextView)view.findViewById(R.id.amt);
				TextView discount_amt_tv = (TextView)view.findViewById(R.id.discount_amt_tv);
				TextView discount_amt = (TextView)view.findViewById(R.id.discount_amt);
				TextView profit_amt_tv = (TextView)view.findViewById(R.id.profit_amt_tv);
				TextView profit_amt = (TextView)view.findViewById(R.id.profit_amt);
				TextView contact_name = (TextView)view.findViewById(R.id.contact_name);
				
				LinearLayout contact_name_ll = (LinearLayout)view.findViewById(R.id.contact_name_ll);
				LinearLayout profit_rl = (LinearLayout)view.findViewById(R.id.profit_rl);
				
				TextView aim = (TextView)view.findViewById(R.id.aim);
                 
                 String writeBack = DataUtils.getMapString(data, WRITE_BACK_KEY);
                 String business_no = DataUtils.getMapString(data, BUSINESS_NO_KEY);
                 // clientname feeds the member field, while contactname feeds the separate contact
                 // row that only corp-type-two root sessions see.
                 String contact_name_ = DataUtils.getMapString(data, CLIENT_NAME_KEY);
                 String sale_count = FormatUtil.formatStockQuantity(DataUtils.getMapString(data, ABC_SALE_COUNT_KEY));
                 String sale_amt = DataUtils.getMapString(data, ABC_SALE_AMT_KEY);//销售额
                 String sale_discount = DataUtils.getMapString(data, DISCOUNT_AMT_KEY);//优惠额
                 String profit_amt_ = DataUtils.getMapString(data, SALE_GROSS_PROFIT_KEY);//利润额
                 String unitName = DataUtils.getMapString(data, UNIT_NAME_KEY);
                 String bussinessType = DataUtils.getMapString(data, BUSINESS_TYPE_KEY);//业务类型
                 String contact_nameTwo = DataUtils.getMapString(data, CONTACT_NAME_KEY);
                 
                 businessNo_tv.setText(business_no);
                 // defaultIfEmpty supplies 非会员 (non-member) as the fallback text for the member
                 // name.
                 member_name_tv.setText(FormatUtil.defaultIfEmpty(contact_name_, "非会员"));
                 // Count and unit are joined with no space, so a formatted count 3 and unit 件 show
                 // as 3件.
                 qty.setText(sale_count + unitName);
                 amt.setText(FormatUtil.formatYuanPrice(sale_amt));
                 discount_amt.setText(FormatUtil.formatYuanPrice(sale_discount));
                 profit_amt.setText(FormatUtil.formatYuanPrice(profit_amt_));
                 
                 // Only holders of costProfitPermission see the profit. Others get " -",
                 // which overrides the value set just above.
                 if(DataUtils.hasFunctionPermission(DataUtils.costProfitPermission))
               	  profit_amt.setText(FormatUtil.formatYuanPrice(profit_amt_));
               	 else 
               		  profit_amt.setText(" -");
                   
                 // The contact row appears only when both session checks pass; otherwise it is
                 // GONE and takes no space in the row.
                 if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()){
   				  contact_name_ll.setVisibility(View.VISIBLE);
   				  contact_name.setText(contact_nameTwo);
                 }else{ 
   				  contact_name_ll.setVisibility(View.GONE);  
                 }
 				
                 if("0".equals(bussinessType)){//如果是销售业务
              	    qty_tv.setText("销售量：");
              	    amt_tv.setText("销售额：");
                 }else{
              	    qty_tv.setText("退货量：");
              	    amt_tv.setText("退货额：");
                 }
                 
                 ImageView flag = (ImageView)view.findViewById(R.id.icon_flag);
                 // A write-back value of "0" or empty counts as not written back. Example: type
                 // "1" with writeBack "" shows the profit_kill_icon flag and hides the profit row,
                 // while type "0" with writeBack "0" hides the flag; both then take the gray
                 // scheme.
                 if("0".equals(writeBack) || FormatUtil.isEmptyString(writeBack))
				 {
					if("0".equals(bussinessType)){//销售业务没有标记
						
						  flag.setVisibility(View.GONE);
						  
					 }else{
						  flag.setImageResource(R.drawable.profit_kill_icon);
						  flag.setVisibility(View.VISIBLE);
						  // Nothing later in this method shows profit_rl again, so a return row
						  // that is not written back never shows its profit line.
						  profit_rl.setVisibility(View.GONE);
						  
					 }
					  // Both branches recolour the same thirteen text views, labels and values
					  // alike, so a field added to the row layout has to be added to both colour
					  // lists.
					  businessNo_tv.setTextColor(activity.getResources().getColor(R.color.gray_font_big));
					  member_tv.setTextColor(activity.getResources().getColor(R.color.gray_font_big));
		              member_name_tv.setTextColor(activity.getResources().getColor(R.color.gray_font));
		              
		              qty_tv.setTextColor(activity.getResources().getColor(R.color.gray_font_big));
					  qty.setTextColor(activity.getResources().getColor(R.color.gray_font));
					  
					  amt_tv.setTextColor(activity.getResources().getColor(R.color.gray_font_big));
					  amt.setTextColor(activity.getResources().getColor(R.color.gray_font));
					  
					  discount_amt_tv.setTextColor(activity.getResources().getColor(R.color.gray_font_big));
					  discount_amt.setTextColor(activity.getResources().getColor(R.color.gray_font));
					  
					  profit_amt_tv.setTextColor(activity.getResources().getColor(R.color.gray_font_big));
					  profit_amt.setTextColor(activity.getResources().getColor(R.color.gray_font));
					  
					  aim.setTextColor(activity.getResources().getColor(R.color.gray_font_big));
					  contact_name.setTextColor(activity.getResources().getColor(R.color.gray_font));
				}
				else{
					  // Any other write-back value marks the record as written back: the
					  // writeback_icon flag shows whatever the business type, the profit row stays
					  // visible and every text turns green.
					  flag.setImageResource(R.drawable.writeback_icon);
					  flag.setVisibility(View.VISIBLE);
		              businessNo_tv.setTextColor(activity.getResources().getColor(R.color.green));
		              member_tv.setTextColor(activity.getResources().getColor(R.color.green));
		              member_name_tv.setTextColor(activity.getResources().getColor(R.color.green));
		              
		              qty_tv.setTextColor(activity.getResources().getColor(R.color.green));
					  qty.setTextColor(activity.getResources().getColor(R.color.green));
					  
					  amt_tv.setTextColor(activity.getResources().getColor(R.color.green));
					  amt.setTextColor(activity.getResources().getColor(R.color.green));
					  
					  discount_amt_tv.setTextColor(activity.getResources().getColor(R.color.green));
					  discount_amt.setTextColor(activity.getResources().getColor(R.color.green));
					  
					  profit_amt_tv.setTextColor(activity.getResources().getColor(R.color.green));
					  profit_amt.setTextColor(activity.getResources().getColor(R.color.green));
					  
					  aim.setTextColor(activity.getResources().getColor(R.color.green));
					  contact_name.setTextColor(activity.getResources().getColor(R.color.green));
				}
			 }
		 }
		catch(Exception ex){
			// Any failure while binding, such as a failed cast or a missing key, is only printed;
			// the row is returned as far as it was built.
			ex.printStackTrace();
		 }
		return view;
	}
}
