/*
 * Displays a report period with previous and next labels around it, in day, month or custom mode.
 * setDate writes the date or month into the centre text and the neighbouring day or month numbers
 * into the side labels. setCustomText shows free text and hides both sides. getDisplayText turns
 * the current text into a relative label by comparing it with the current day or month. Callers
 * attach their own handlers to the layouts from getPrevLayout and getNextLayout and read the
 * period back through getCalendar.
 */
package com.obbedor.wise.seller.report.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReportDateChart extends LinearLayout{
	
	private Context context = null;
	TextView dateText = null;
	LinearLayout prevLayout = null;
	LinearLayout nextLayout = null;
	/**
	 * Replaced by the caller's object on each setDate call, so getCalendar returns that same
	 * instance.
	 */
	Calendar calendar = Calendar.getInstance();
	TextView prevLabel = null;
	TextView nextLabel = null;
	
	private int mode = 0;//0按天1按月2自定义
	
	public ReportDateChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.function_report_datechart, this, true);
		
		dateText = (TextView) findViewById(R.id.datetext);
		prevLayout = (LinearLayout) findViewById(R.id.prevlayout);
		nextLayout = (LinearLayout) findViewById(R.id.nextlayout);
		prevLabel = (TextView) findViewById(R.id.prevlabel);
		nextLabel = (TextView) findViewById(R.id.nextlabel);
		
		// Starts in day mode on the current date.
		setDate(calendar, 0);
	}
	
	public LinearLayout getPrevLayout()
	{
		return prevLayout;
	}
	
	public String getDisplayText(boolean displayRealDate){
		Calendar today = Calendar.getInstance();
		String strDate = dateText.getText().toString();
		String prefix = strDate;
		// Day mode expects the text that setDate writes, yyyy-MM-dd. A date other than today or
		// yesterday is split on dashes into year, month and day parts, which are joined with the
		// Chinese year, month and day characters.
		if(mode == 0)//日
		{
			Date date = new Date(today.getTimeInMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String nowDay = sdf.format(date);
			if(strDate.equals(nowDay))
			{
				if(displayRealDate)
					prefix = "今日（"+nowDay+"）";
				else prefix = "今日";
			}
			else
			{
				today.add(Calendar.DATE, -1);
				String lastDay = sdf.format(new Date(today.getTimeInMillis()));
				if(strDate.equals(lastDay))
				{
					if(displayRealDate)
						prefix = "昨日（"+lastDay+"）";
					else prefix = "昨日";
				}
				else
				{
					String[] strDates = strDate.split("-");
					prefix= strDates[0]+"年"+strDates[1]+"月"+strDates[2]+"日";
				}
			}
		}
		else if(mode == 1)//月
		{
			String oneYear = today.get(Calendar.YEAR)+"年";
			String oneMonth = (today.get(Calendar.MONTH)+1) +"月";
			// Months are not zero-padded on either side, matching setDate's month text; a month
			// that is neither the current nor the previous one keeps the text unchanged.
			if((oneYear+oneMonth).equals(strDate))
			{
				if(displayRealDate)
					prefix = "本月（" + strDate + "）";
				else prefix = "本月";
			}
			else{
				today.add(Calendar.MONTH,-1);
				String oneMonths = today.get(Calendar.YEAR)+"年" + (today.get(Calendar.MONTH)+1) +"月";
				if(oneMonths.equals(strDate))
				{
					if(displayRealDate)
						prefix = "上个月（" + strDate + "）";
					else prefix = "上个月";
				}
			}
		}
		else if(mode == 2)//自定义
		{
			// In custom mode both branches return the text unchanged.
			if("全部".equals(strDate))
				prefix = "全部";
		}
		else
		{
			prefix = "";
		}
		return prefix;
	}
	
	public void setCustomText(String dateStr)
	{
		mode = 2;
		dateText.setText(dateStr);
		// Hiding the arrows removes navigation; the next setDate call makes them visible again.
		prevLayout.setVisibility(View.GONE);
		nextLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Keeps the caller's Calendar object itself. The adds below move it by -1, +2, -1 days, netting
	 * zero, or by -1, +2 months before it is set back to its original time.
	 */
	public void setDate(Calendar calDate,int dateType)
	{
		mode = dateType;
		calendar = calDate;
		Date date = new Date(calDate.getTimeInMillis());
		if(dateType == 0)//默认为日期
		{
			String strNowDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
			dateText.setText(strNowDate);
			calDate.add(Calendar.DATE, -1);
			prevLabel.setText(calDate.get(Calendar.DATE)+"日");
			calDate.add(Calendar.DATE, 2);
			nextLabel.setText(calDate.get(Calendar.DATE)+"日");
			calDate.add(Calendar.DATE, -1);
			
		}
		else if(dateType == 1)//按月查询
		{
			String strNowMonth = calDate.get(Calendar.YEAR)+"年"+(calDate.get(Calendar.MONTH)+1)+"月";
			dateText.setText(strNowMonth);
			calDate.add(Calendar.MONTH, -1);
			prevLabel.setText((calDate.get(Calendar.MONTH)+1)+"月");
			calDate.add(Calendar.MONTH, 2);
			nextLabel.setText((calDate.get(Calendar.MONTH)+1)+"月");
			calDate.setTime(date);
		}
		
		prevLayout.setVisibility(View.VISIBLE);
		nextLayout.setVisibility(View.VISIBLE);
	}
	
	public LinearLayout getNextLayout()
	{
		return nextLayout;
	}
	
	public Calendar getCalendar()
	{
		return calendar;
	}
}
