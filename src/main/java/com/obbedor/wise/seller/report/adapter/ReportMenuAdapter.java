/*
 * Lists report menu entries whose items are code strings, turning each code into a fixed Chinese
 * label and an icon. getView inflates a new row each time and matches the code against a chain of
 * equals checks. The list passed to the constructor is stored as is, and getCount and getItem read
 * it directly.
 */
package com.obbedor.wise.seller.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表菜单列表，按菜单编号显示名称和图标。
 */

public final class ReportMenuAdapter extends BaseAdapter{
	
	private List items = new ArrayList();
	private Context context = null;
	private LayoutInflater inflater = null; 
	
	public ReportMenuAdapter(Context context, List objects) {
		
		this.items = objects;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);  	
	}
	
	@Override
	public final int getCount()
	{
		return items.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position)
	{
		// Every item reports id 0, so ids cannot tell the rows apart.
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		View view = inflater.inflate(R.layout.report_menu_left_list_item,null);
		TextView menu_list_name = (TextView)view.findViewById(R.id.report_menu_name);
		ImageView menu_list_icon = (ImageView)view.findViewById(R.id.menu_list_icon);
		// Items must be Strings; an element of any other type fails this cast.
		String menu_key = (String) items.get(position);
		// Icon numbers do not follow code order (300109 uses icon 6 and 300106 uses icon 7), so
		// check both when adding an entry. A code that matches no branch keeps the layout's own
		// text and icon.
		if("300109".equals(menu_key)){
			menu_list_name.setText("经营状况报告");
			menu_list_icon.setImageResource(R.drawable.menu_list_icon_6);
		}else if("300101".equals(menu_key)){
			menu_list_name.setText("日结报表");
			menu_list_icon.setImageResource(R.drawable.menu_list_icon_1);
		}else if("300102".equals(menu_key)){
			menu_list_name.setText("库存查询");
			menu_list_icon.setImageResource(R.drawable.menu_list_icon_2);
		}else if("300103".equals(menu_key)){
			menu_list_name.setText("商品销售报表");
			menu_list_icon.setImageResource(R.drawable.menu_list_icon_3);
		}else if("300104".equals(menu_key)){
			menu_list_name.setText("会员销售报表");
			menu_list_icon.setImageResource(R.drawable.menu_list_icon_4);
		}else if("300105".equals(menu_key)){
			menu_list_name.setText("进货报表");
			menu_list_icon.setImageResource(R.drawable.menu_list_icon_5);
		}else if("300106".equals(menu_key)){
			menu_list_name.setText("库存报表");
			menu_list_icon.setImageResource(R.drawable.menu_list_icon_7);
		}else if("300107".equals(menu_key)){
			menu_list_name.setText("利润报表");
			menu_list_icon.setImageResource(R.drawable.menu_list_icon_8);
		}else if("300108".equals(menu_key)){
			menu_list_name.setText("员工业绩");
			menu_list_icon.setImageResource(R.drawable.menu_list_icon_9);
		}
		
		return view;
	}
}
