/*
 * Lets the user choose a report period kind (day, month or year), a date and optionally a shop,
 * then starts the paged business-state report with these as intent extras. reportType and calendar
 * are shared state: the day, month and year buttons reset calendar to now, the date popup replaces
 * it, and initDateText redraws the buttons and formats dateText from both. The shop choice goes
 * out to the common select screen with request code 2 and comes back through onActivityResult.
 * Closing the popup fades the overlay out and posts message 1 after 200 ms, and the handler then
 * hides the overlay and dismisses the popup.
 */
package com.obbedor.wise.seller.report.activity.busistate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.DatePopupWindow;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 经营状况报告-主要页面
 */
public class BusiStateReportActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The selected date. initDateText replaces it and getPeriodMillis moves its day-of-month for
	 * month reports, so it carries that change into the next popup.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Stays null until the date menu is first tapped, which is why the overlay and back-key paths
	 * check it before use.
	 */
	DatePopupWindow datePopupWindow = null;
	ImageView overlay = null;
	private DropDownView contactDropDown = null;
	/**
	 * Empty until a shop is picked; an empty id coming back from the select screen switches isAll
	 * to "1".
	 */
	private String contactId = "";
	private String sobId="";
	private String contactName="全部门店";
	/**
	 * Sent as the IsAll extra. It becomes "1" for root users of corp type two at creation, or when
	 * the chosen shop id is empty, and "0" after any non-empty pick.
	 */
	private String isAll = "0";

	//0表示按日，1表示按月，2表示按年
	private int reportType = 1;
	/**
	 * Sent as both StartDate and EndDate; its pattern is yyyy-MM-dd, yyyy-MM or yyyy according to
	 * reportType.
	 */
	String dateText = "";
	String contactLogo = "";

	// 淡出动画结束后隐藏遮罩并关闭日期弹窗
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Message 1 is posted 200 ms after a fade-out starts, matching the animation length,
			// so the overlay disappears only once it is transparent.
			if (msg.what == 1)
			{
				overlay.setVisibility(View.GONE);
				datePopupWindow.dismiss();
			}
		}
	};

	/**
	 * Keeps c as the shared calendar, marks the button of the current reportType white and the
	 * other two blue, and writes the formatted date into dateText and the date menu. A reportType
	 * outside 0 to 2 changes nothing.
	 */
	private void initDateText(Calendar c)
	{
		LinearLayout ll_date_day = (LinearLayout) findViewById(R.id.ll_date_day);
		LinearLayout ll_date_month = (LinearLayout) findViewById(R.id.ll_date_month);
		LinearLayout ll_date_year = (LinearLayout) findViewById(R.id.ll_date_year);
		MenuView ll_date_menu = (MenuView) findViewById(R.id.ll_date_menu);

		// The reference is kept rather than copied, so the Calendar passed in becomes the one
		// later read and changed by getPeriodMillis.
		calendar = c;
		Date date = new Date(calendar.getTimeInMillis());
		switch (reportType)
		{
		case 0:
			ll_date_day.setBackgroundResource(R.drawable.business_white_btn);
			ll_date_month.setBackgroundResource(R.drawable.business_blue_btn);
			ll_date_year.setBackgroundResource(R.drawable.business_blue_btn);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateText = sdf.format(date);
			ll_date_menu.setValue(dateText,
					getResources().getColor(R.color.blue_normal));
			break;
		case 1:
			ll_date_day.setBackgroundResource(R.drawable.business_blue_btn);
			ll_date_month.setBackgroundResource(R.drawable.business_white_btn);
			ll_date_year.setBackgroundResource(R.drawable.business_blue_btn);
			 // sdf declared under case 0 is in scope for the whole switch block, so this case only
			 // assigns it.
			 sdf = new SimpleDateFormat("yyyy-MM");
			 dateText = sdf.format(date);
			 ll_date_menu.setValue(dateText,
						getResources().getColor(R.color.blue_normal));
			break;
		case 2:
			ll_date_day.setBackgroundResource(R.drawable.business_blue_btn);
			ll_date_month.setBackgroundResource(R.drawable.business_blue_btn);
			ll_date_year.setBackgroundResource(R.drawable.business_white_btn);
			 sdf = new SimpleDateFormat("yyyy");
			 dateText = sdf.format(date);
			 ll_date_menu.setValue(dateText,
						getResources().getColor(R.color.blue_normal));
			break;
		}
	}

	/**
	 * Runs a 200 ms alpha fade on the overlay. The animation does not change visibility, so
	 * callers set VISIBLE before fading in and rely on handler message 1 to set GONE after fading
	 * out.
	 */
	private void animateOverlay(boolean show)
	{
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation a;
		if (show)
			a = new AlphaAnimation(0, 1);
		else
			a = new AlphaAnimation(1, 0);
		a.setDuration(200);
		set.addAnimation(a);
		overlay.startAnimation(set);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_state_report_index);

		TitleBarView topTitle = (TitleBarView) findViewById(R.id.top_title);
		topTitle.setTitleText("经营状况报告");
		overlay = (ImageView) findViewById(R.id.overlay);
		// Tapping the dimmed area outside the popup closes it through the overlay case in onClick.
		overlay.setOnClickListener(this);
		contactDropDown = (DropDownView) findViewById(R.id.ll_shop_spinner);
		if (LoginSession.getInstance().isCorpTypeTwo()) {
			findViewById(R.id.tv_multi_shop).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_multi_shop).setVisibility(View.GONE);
		}
		contactDropDown.applyStyle();
		contactDropDown.setLabel(contactName);
		contactDropDown.setOnClickListener(this);

		findViewById(R.id.ll_date_day).setOnClickListener(this);
		findViewById(R.id.ll_date_month).setOnClickListener(this);
		findViewById(R.id.ll_date_year).setOnClickListener(this);
		findViewById(R.id.ll_date_menu).setOnClickListener(this);

		findViewById(R.id.check_report).setOnClickListener(this);

		// reportType starts at 1, so the screen opens on the current month in yyyy-MM form.
		initDateText(calendar);
		
		if (LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()) {
			isAll = "1";
		}

		contactLogo = LoginSession.getInstance().getContactLogo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only request 2 with result code 1 and non-null data is applied; any other result leaves
	    // the previous shop selection as it was.
	    if(data != null && requestCode == 2 && resultCode == 1){
	    	contactId = DataUtils.getIntentString(data,"SelectedId");
	    	contactName = DataUtils.getIntentString(data,"Name");
	    	sobId = DataUtils.getIntentString(data,"SOBId");
	    	contactLogo = DataUtils.getIntentString(data,"ContactLogo");

	    	contactDropDown.setLabel(contactName);
	    	
	    	if(FormatUtil.isEmptyString(contactId))
	    		isAll = "1";
	    	else 
	    		isAll = "0";
	    }
	    
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v)
	{
		// The period buttons pass a fresh Calendar, so switching between day, month and year drops
		// any date picked in the popup and returns to the current time.
		Calendar c = Calendar.getInstance();
		switch (v.getId())
		{
		case R.id.ll_date_day:
			reportType = 0;
			initDateText(c);
			break;
		case R.id.ll_date_month:
			reportType = 1;
			initDateText(c);
			break;
		case R.id.ll_date_year:
			reportType = 2;
			initDateText(c);
			break;
		case R.id.ll_date_menu:
			// When the popup confirms, its selected date becomes the shared calendar and is
			// reformatted before the popup is faded out and dismissed.
			View.OnClickListener itemsOnClick = new View.OnClickListener()
			{
				public void onClick(View v)
				{
					calendar = datePopupWindow.getSelectedDate();
					initDateText(calendar);
					animateOverlay(false);
					handler.sendEmptyMessageDelayed(1, 200);
				}

			};
			// A new popup is built on each tap from the current reportType and calendar, so it
			// opens on the period kind and date already shown.
			datePopupWindow = new DatePopupWindow(this, itemsOnClick, reportType ,calendar);
			datePopupWindow.showAtLocation((View) findViewById(R.id.top_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -10, -10);
			overlay.setVisibility(View.VISIBLE);
			animateOverlay(true);
			break;
		case R.id.overlay:
			if (datePopupWindow != null && datePopupWindow.isShowing())
			{
				animateOverlay(false);
				handler.sendEmptyMessageDelayed(1, 200);
			}
			break;
		case R.id.check_report:
			
			Intent listIntent = new Intent();
			listIntent.setAction(ActivityActions.busiStatePagerReportAction);
			listIntent.putExtra("StartDate", dateText);
			listIntent.putExtra("ContactId", contactId);
			listIntent.putExtra("SOBId", sobId);
			
			// Root users of corp type two send the shop name chosen here; everyone else sends the
			// contact name of the login session.
			if(LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot())
				listIntent.putExtra("ContactName", contactName);
			else
				listIntent.putExtra("ContactName", LoginSession.getInstance().getContactName());
			
			listIntent.putExtra("EndDate", dateText);
			listIntent.putExtra("ReportType", reportType);
			listIntent.putExtra("ContactLogo", contactLogo);
			listIntent.putExtra("IsAll", isAll);
			
			// Each call sets the calendar's day-of-month outright for month reports. After both
			// calls the shared calendar sits on the month's last day.
			long sTime = getPeriodMillis(true);
			long eTime = getPeriodMillis(false);
			listIntent.putExtra("StartTimeInMilli", sTime);
			listIntent.putExtra("EndTimeInMilli", eTime);

			startActivity(listIntent);
			break;
		case R.id.ll_shop_spinner:
			Intent intent = new Intent();
			// The current selection goes out with the request so the select screen receives it;
			// request code 2 ties the reply to onActivityResult.
			intent.putExtra("SelectedId", contactId);
			intent.putExtra("Name", contactName);
			intent.putExtra("SOBId", sobId);
			intent.putExtra("ContactLogo", contactLogo);
			intent.putExtra("ClassType", CommonSelectActivity.branchClassType);
			intent.setAction(ActivityActions.commonSelectAction);
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Day reports return the calendar's own instant for both ends. Month reports move DAY_OF_MONTH
	 * to its actual minimum or maximum and keep the time of day; for example, the end of February
	 * in a non-leap year is day 28. Year reports delegate to CommonUtils.getYearStart or
	 * getYearEnd for the calendar's year.
	 */
	private long getPeriodMillis(boolean getStart){
		long millis;
		if(getStart){
			if(reportType == 0){
				millis = calendar.getTimeInMillis();
			} else if(reportType == 1){
				calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(calendar.DAY_OF_MONTH));
				millis = calendar.getTimeInMillis();
			}else{
				int myear = calendar.get(Calendar.YEAR);
				millis = CommonUtils.getYearStart(myear);
			}
		} else {
			if(reportType == 0){
				millis = calendar.getTimeInMillis();
			} else if(reportType == 1){
				calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(calendar.DAY_OF_MONTH));
				millis = calendar.getTimeInMillis();
			}else{
				int myear = calendar.get(Calendar.YEAR);
				millis = CommonUtils.getYearEnd(myear);
			}
		}
		
		return millis;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes an open date popup with the same fade-and-dismiss sequence as an overlay
		// tap; otherwise normal back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& datePopupWindow != null
				&& datePopupWindow.isShowing())
		{
			animateOverlay(false);
			handler.sendEmptyMessageDelayed(1, 200);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
