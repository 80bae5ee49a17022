/*
 * Home screen of the report app. onCreate fills the sliding user menu and may show a one-time
 * dialog. It then calls confirmExit, which picks one summary chart from the user's menu
 * permissions and builds the menu grid. chartType, calendar and dateChart hold the chosen chart's
 * state. The prev/next listeners change calendar and call openNextScreen, which queries the report
 * for chartType and that date, and handleResponse passes the reply to the chart field that matches
 * chartType. Back closes an open sliding menu; otherwise it starts a two-press exit, and
 * exitHandler cancels it after two seconds.
 */
package com.obbedor.wise.seller.report.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.MainGridView;
import com.obbedor.app.core.views.MainSlidingMenu;
import com.obbedor.app.core.views.ProgressDialog;
import com.obbedor.app.core.views.TipDialog;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.ReportMenuAdapter;
import com.obbedor.wise.seller.report.request.CheckVersionBusiness;
import com.obbedor.wise.seller.report.request.ReportRequests;
import com.obbedor.wise.seller.report.views.BusinessStateChart;
import com.obbedor.wise.seller.report.views.BuyChart;
import com.obbedor.wise.seller.report.views.EmployeeSaleChart;
import com.obbedor.wise.seller.report.views.OneDayMoneyChart;
import com.obbedor.wise.seller.report.views.ReportDateChart;
import com.obbedor.wise.seller.report.views.SaleChart;
import com.obbedor.wise.seller.report.views.SaleProfitChart;
import com.obbedor.wise.seller.report.views.StockAmtChart;
import com.obbedor.wise.seller.report.views.StockQueryChart;
import com.obbedor.wise.seller.report.views.VipSaleChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	TextView titleView = null;
	/**
	 * openNextScreen replaces this with a new ReportRequests on every call.
	 */
	ReportRequests reportRequests = null;
	/**
	 * Set in setupSlidingMenu. onCreate, onKeyDown and CloseMenuListener all read it, so
	 * setupSlidingMenu has to run before any of them touches it.
	 */
	MainSlidingMenu slidingMenu2;
	View placeholderView = null;
	/**
	 * The first Back press sets this flag and refreshView clears it about two seconds later. While
	 * it is true, the next Back press exits.
	 */
	boolean exitArmed;
	/**
	 * True while the app runs; the second Back press clears it when it exits.
	 */
	static boolean isAppRunning = true;
	/**
	 * confirmExit sets this decimal string. It is one more than the index in AppConfig.errorCodes
	 * of the first menu id the user is permitted. It stays "1" for admins and when no permission
	 * matches. openNextScreen and handleResponse both branch on it.
	 */
	String chartType = "";

	/**
	 * confirmExit creates only the chart that matches chartType, and the others stay null.
	 * handleResponse uses only the field for the current chartType.
	 */
	BusinessStateChart businessStateChart = null;
	EmployeeSaleChart employeeSaleChart = null;
	OneDayMoneyChart oneDayMoneyChart = null;
	SaleChart saleChart = null;
	VipSaleChart vipSaleChart = null;
	BuyChart buyChart = null;
	SaleProfitChart saleProfitChart = null;
	StockAmtChart stockAmtChart = null;
	StockQueryChart stockQueryChart = null;
	ReportMenuAdapter menuAdapter = null;
	/**
	 * Starts as the current time. For chart types with a date bar, confirmExit replaces it with
	 * dateChart.getCalendar(), and the prev/next listeners then call add on that calendar.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Null unless chartType is 2, 4, 5, 6, 8 or 9; in those cases it comes from the chart's
	 * getDateChart().
	 */
	ReportDateChart dateChart = null;
	ProgressDialog firstLaunchDialog = null;
	TipDialog featureTipDialog = null;

	/**
	 * These are preference key prefixes. onCreate appends CommonUtils.getVersionName, so each
	 * stored flag is separate for each app version name.
	 */
	public static String SOB_STATE_ALERT_KEY = "IsShowedSOBStateAlert";
	public static String FIRST_TO_MAIN_KEY = "IS_FIRST_TO_MAIN";//首次访问主界面事件
	public static String RED_DOT_ONE_KEY = "IsShowedRedDotOne";
	public static String RED_DOT_TWO_KEY = "IsShowedRedDotTwo";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		// Has to come before the header listener and the logo lookup below, because both read
		// slidingMenu2.
		setupSlidingMenu();
		findViewById(R.id.header_menu).setOnClickListener(new CloseMenuListener(MainActivity.this));
		
		boolean execInit = true;
		
		if(LoginSession.getInstance().getSobState() == 0){
			execInit = false; //功能未开通时只显示此弹窗，不显示首次访问提示
			
			// The key is SOB_STATE_ALERT_KEY followed by the version name. The flag is committed
			// as true before the dialog is created.
			SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);  
			String key = SOB_STATE_ALERT_KEY + CommonUtils.getVersionName(this);
			boolean isShowed = settings.getBoolean(key, false);  		
			settings.edit().putBoolean(key, true).commit();
			 
			firstLaunchDialog = ProgressDialog.create(MainActivity.this);
			firstLaunchDialog.show();
			
			Button ok = (Button)firstLaunchDialog.findViewById(R.id.ok);
			ok.setOnClickListener(new DemoAccountClickListener(this));
			
			Button cancel = (Button)firstLaunchDialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new DismissAndReloadClickListener(this));
		}
		
		if(execInit){
			//首次访问
			SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);  
			// The stored key is sessionKey + FIRST_TO_MAIN_KEY + version name, so there is one
			// flag for each sessionKey and version.
			String firstUseInfo = FIRST_TO_MAIN_KEY + CommonUtils.getVersionName(this);
			boolean isFirstTouse = settings.getBoolean(sessionKey+firstUseInfo, false);  
			 
			if(!isFirstTouse)
			{
				// The flag is committed before the dialog shows, so the tip appears at most once
				// for this key.
				settings.edit().putBoolean(sessionKey+firstUseInfo, true).commit();
				
				featureTipDialog = TipDialog.create(MainActivity.this);
				Button closeTip = (Button)this.featureTipDialog.findViewById(R.id.close_tip);
				closeTip.setOnClickListener(new DismissDialogClickListener(this));
				featureTipDialog.show();
			}
		}

		// confirmExit has to run before openNextScreen because it sets chartType and possibly
		// calendar, and the query reads both. A JSONException from the permission array is
		// printed, and startup continues with whatever state had been set by then.
		try {
			confirmExit();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sends the first report query for the chosen chart. The reply arrives in handleResponse.
		openNextScreen();
		
		Bitmap logoBitmap = CommonUtils.getLogoBitmap(MainActivity.this);
		ImageView logo = (ImageView)slidingMenu2.findViewById(R.id.my_logo);
		
		logo.setImageBitmap(logoBitmap);
		
		// The description layout is shown only when the launching intent carries Is_show set to
		// true.
		boolean isShow = getIntent().hasExtra("Is_show") && getIntent().getBooleanExtra("Is_show", false);
		if (isShow) {
			findViewById(R.id.zhb_desc_layout).setVisibility(View.VISIBLE);
		}

		// zhb_layout is visible only when the session reports both isCorpTypeTwo and isRoot; in
		// every other case it is GONE.
		if (LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot()) {
			findViewById(R.id.zhb_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.zhb_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Pads the id list to a multiple of four with empty strings and then binds it to the grid. The
	 * adapter and MenuItemClickListener get the same list object, so grid positions match list
	 * indexes. A null list leaves the grid unbound.
	 */
	private void setupMenuGrid(List menuId) {
		if (menuId == null) 
			return;

		// 补齐空格，使菜单数为4的倍数
		int remainder = menuId.size() % 4;
		// For example, 6 ids give a remainder of 2, so two "" are appended to make 8 cells. With 8
		// ids the remainder is 0 and nothing is added.
		if (remainder > 0 && remainder < 4) {
			for (int j = 0; j < 4 - remainder; j++) {
				menuId.add("");
			}
		}

		MainGridView menuGrid = (MainGridView) this.findViewById(R.id.menu_section_grid);
		menuAdapter = new ReportMenuAdapter(MainActivity.this, menuId);
		menuGrid.setAdapter(menuAdapter);

		menuGrid.setOnItemClickListener(new MenuItemClickListener(MainActivity.this, menuId));
	}

	/**
	 * Builds menuId and chartType from the session permissions, then creates and wires the one
	 * chart for chartType, and finally fills the menu grid.
	 */
	private void confirmExit() throws JSONException {
		List menuId = new ArrayList(); 
		JSONArray jsArr = LoginSession.getInstance().getUserPerm();

		chartType = "1";
		if (LoginSession.getInstance().isAdmin()) {
			menuId = AppConfig.errorCodes;
			chartType = "1";
		} else {
			int s = -1;

			int j = AppConfig.errorCodes.size();
			// The outer loop walks AppConfig.errorCodes, so the result keeps that order and not
			// the order of the permission array. The inner loop adds an id at most once and stops
			// at its first matching MenuId.
			for (int i = 0; i < j; i++) {
				for (int k = 0; k < jsArr.length(); k++) {
					JSONObject jsobj = jsArr.getJSONObject(k);
					if (((String) AppConfig.errorCodes.get(i)).equals(jsobj.getString("MenuId").toString())) {
						// Keeps only the index of the first match. For example, if the first
						// permitted id sits at index 2 of errorCodes, s is 2 and chartType becomes
						// "3".
						s = (s == -1) ? i : s;
						menuId.add(jsobj.getString("MenuId").toString());
						break;
					}
				}
			}

			if (s != -1) {
				int result = s + 1;
				chartType = result + "";
			}
		}

		LinearLayout containLayout = (LinearLayout) findViewById(R.id.report_fl_content);

		// Each branch adds one chart to the content layout. Every branch except type 8 also sets a
		// click listener on the layout to open a report screen. A chartType that matches no branch
		// adds no chart.
		if ("1".equals(chartType)) {
			businessStateChart = new BusinessStateChart(MainActivity.this);
			containLayout.addView(businessStateChart);

			businessStateChart.setClickable(false);

			containLayout.setOnClickListener(new StartActionClickListener(this));
		} else if ("2".equals(chartType)) {
			oneDayMoneyChart = new OneDayMoneyChart(MainActivity.this);
			dateChart = oneDayMoneyChart.getDateChart();
			// From this point the activity calendar is the one the date chart returned, so a later
			// prev/next step starts from that calendar's date.
			calendar = dateChart.getCalendar();
			LinearLayout prev = dateChart.getPrevLayout();
			LinearLayout next = dateChart.getNextLayout();
			prev.setOnClickListener(new PreviousDayClickListener(this));
			next.setOnClickListener(new NextDayClickListener(this));
			containLayout.addView(oneDayMoneyChart);

			containLayout.setOnClickListener(new PageActionClickListener(this));
		} else if ("3".equals(chartType)) {
			stockQueryChart = new StockQueryChart(MainActivity.this);
			containLayout.addView(stockQueryChart);
			containLayout
					.setOnClickListener(new SettingsActionClickListener(this));

		} else if ("4".equals(chartType)) {
			saleChart = new SaleChart(MainActivity.this);
			dateChart = saleChart.getDateChart();
			calendar = dateChart.getCalendar();
			LinearLayout prev = dateChart.getPrevLayout();
			LinearLayout next = dateChart.getNextLayout();
			prev.setOnClickListener(new PreviousDayTapListener(this));
			next.setOnClickListener(new SaleChartNextListener(this));
			containLayout.addView(saleChart);
			containLayout.setOnClickListener(new OpenSalePageListener(this));
		} else if ("5".equals(chartType)) {
			vipSaleChart = new VipSaleChart(MainActivity.this);
			dateChart = vipSaleChart.getDateChart();
			calendar = dateChart.getCalendar();
			LinearLayout prev = dateChart.getPrevLayout();
			LinearLayout next = dateChart.getNextLayout();
			prev.setOnClickListener(new VipChartPrevListener(this));
			next.setOnClickListener(new VipChartNextListener(this));
			containLayout.addView(vipSaleChart);
			containLayout.setOnClickListener(new OpenVipPageListener(this));
		} else if ("6".equals(chartType)) {
			buyChart = new BuyChart(MainActivity.this);
			dateChart = buyChart.getDateChart();
			calendar = dateChart.getCalendar();
			// Only the buy chart calls setDate at setup, and it passes 1, the same second argument
			// BuyChartPrevListener and BuyChartNextListener use.
			dateChart.setDate(calendar, 1);
			LinearLayout prev = dateChart.getPrevLayout();
			LinearLayout next = dateChart.getNextLayout();
			prev.setOnClickListener(new BuyChartPrevListener(this));
			next.setOnClickListener(new BuyChartNextListener(this));
			containLayout.addView(buyChart);
			containLayout.setOnClickListener(new OpenStockPageListener(this));
		} else if ("7".equals(chartType)) {
			stockAmtChart = new StockAmtChart(MainActivity.this);
			containLayout.addView(stockAmtChart);
			containLayout
					.setOnClickListener(new OpenStockAmtPageListener(this));
		} else if ("8".equals(chartType)) {
			saleProfitChart = new SaleProfitChart(MainActivity.this);
			dateChart = saleProfitChart.getDateChart();
			calendar = dateChart.getCalendar();
			LinearLayout prev = dateChart.getPrevLayout();
			LinearLayout next = dateChart.getNextLayout();
			prev.setOnClickListener(new ProfitChartPrevListener(this));
			next.setOnClickListener(new ProfitChartNextListener(this));
			containLayout.addView(saleProfitChart);
		} else if ("9".equals(chartType)) {
			// Type 9 also uses VipSaleChart, but it gets the client day-step listeners and
			// OpenProfitPageListener. handleResponse reshapes its reply before rendering.
			vipSaleChart = new VipSaleChart(MainActivity.this);
			dateChart = vipSaleChart.getDateChart();
			calendar = dateChart.getCalendar();
			LinearLayout prev = dateChart.getPrevLayout();
			LinearLayout next = dateChart.getNextLayout();
			prev.setOnClickListener(new ClientChartPrevListener(this));
			next.setOnClickListener(new ClientChartNextListener(this));
			containLayout.addView(vipSaleChart);
			containLayout.setOnClickListener(new OpenProfitPageListener(this));
		}

		// Runs for every chartType, including admins, whose list is AppConfig.errorCodes.
		setupMenuGrid(menuId);
	}

	
	/**
	 * Formats calendar according to chartType and sends queryMainReportByType. onCreate and every
	 * prev/next listener call it. Types 1, 6 and 8 send a year-month string; all other types send
	 * a full year-month-day string. A JSONException while building the request is printed and no
	 * query goes out.
	 */
	final void openNextScreen() {
		reportRequests = new ReportRequests(this);
		String queryDate = null;
		
		if(chartType.equals("6") || chartType.equals("1") || chartType.equals("8")) {
			queryDate = new SimpleDateFormat("yyyy-MM").format(new Date(calendar.getTimeInMillis()));
		}else{
			queryDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(calendar.getTimeInMillis()));
		}
		
		try {
			reportRequests.queryMainReportByType(chartType, queryDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the two name labels in the sliding menu and attaches the shared menuClickListener to
	 * menu rows 1, 2, 4 and 5.
	 */
	final void setupSlidingMenu() {
		slidingMenu2 = (MainSlidingMenu) findViewById(R.id.slidingMenu2);

		String userName = LoginSession.getInstance().getUserName();
		String accountName = LoginSession.getInstance().getUserLoginName();

		TextView uName = (TextView) slidingMenu2.findViewById(R.id.user_name);
		
		// When the login name equals the R.string.account resource, a fixed label is shown in
		// place of the login name.
		if(accountName.equals(getResources().getString(R.string.account))){
			uName.setText("演示帐号");
		}else {
			uName.setText(accountName);
		}

		TextView aName = (TextView) slidingMenu2
				.findViewById(R.id.account_name);
		aName.setText(userName);

		View r1 = slidingMenu2
				.findViewById(R.id.menu_item_layout1);
		r1.setOnClickListener(menuClickListener);

		View r2 = slidingMenu2
				.findViewById(R.id.menu_item_layout2);
		r2.setOnClickListener(menuClickListener);
		
		View r4 = slidingMenu2
				.findViewById(R.id.menu_item_layout4);
		r4.setOnClickListener(menuClickListener);

		View r5 = slidingMenu2
				.findViewById(R.id.menu_item_layout5);
		r5.setOnClickListener(menuClickListener);
	}

	/**
	 * Set during construction, before onCreate calls setupSlidingMenu, so it is already non-null
	 * when the rows receive it.
	 */
	private View.OnClickListener menuClickListener = new MainMenuClickListener(
			this);

	@Override
	public final void handleResponse(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ApiResult) {
				ApiResult result = (ApiResult) data;
				JSONObject json = result.getJson();
				if (json.getBoolean(ApiResult.isSuccess)) {
					if ("ACT_queryMainReportData".equals(result
							.getContent())) {
						JSONObject retData = result.getJson().getJSONObject(
								ApiResult.data);
						// Type 1 binds only the SaleList array. Type 3 has no branch, so its reply
						// reaches no chart here.
						if ("1".equals(chartType)) {
							JSONArray sArray = retData
									.getJSONArray("SaleList");
							businessStateChart.bindData(sArray);
						} else if ("2".equals(chartType)) {
							 oneDayMoneyChart.updateData(retData);
						} else if ("4".equals(chartType)) {
							saleChart.updateData(retData);
						} else if ("5".equals(chartType)) {
							vipSaleChart.renderChart(retData);
						} else if ("6".equals(chartType)) {
							buyChart.updateData(retData);
						} else if ("7".equals(chartType)) {
							stockAmtChart.showStockAmounts(retData);
						} else if ("8".equals(chartType)) {
							saleProfitChart.showAmounts(retData);
						} else if ("9".equals(chartType)) {
							// For type 9, ClientCount is built from SaleAmt, SaleCount and
							// SalePro, with SalePro stored as SaleProfitAmt. ClientList is built
							// from TopList. Both are added to retData, which then goes to
							// renderChart. A JSONException here is printed and nothing is
							// rendered.
							try {
								if (retData != null) {
									JSONObject count = new JSONObject();

									count.put("SaleAmt",
											DataUtils
													.getJsonString(retData, "SaleAmt"));
									count.put("SaleCount",
											DataUtils
													.getJsonString(retData, "SaleCount"));
									count.put("SaleProfitAmt",
											DataUtils
													.getJsonString(retData, "SalePro"));
									retData.put("ClientCount", count);

									JSONArray a = new JSONArray();
									JSONArray top = retData.getJSONArray("TopList");

									if (top != null) {
										for (int j = 0; j < top.length(); j++) {
											JSONObject o = new JSONObject();
											// Each TopList entry becomes an object with SaleAmt
											// taken from saleamt and ClientName taken from
											// worknumber. For example, three TopList entries give
											// a three-item ClientList.
											JSONObject _j = top.getJSONObject(j);
											
											o.put("SaleAmt",
													DataUtils
															.getJsonString(_j, "saleamt"));
											o.put("ClientName",
													DataUtils
															.getJsonString(_j, "worknumber"));
											a.put(o);
										}
									}

									retData.put("ClientList", a);

									vipSaleChart.renderChart(retData);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else if(CheckVersionBusiness.mobileVersionAction.equals(result.getContent())){
						JSONObject retData = result.getJson().getJSONObject(
								ApiResult.data);
						currentActivity.checkVersion(retData, false);
					}
				} else {
					String errorMsg = json.getString(ApiResult.message);
					sendCallbackMessage(errorMsg, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		super.handleResponse(data, resultCode);
	}

	Handler exitHandler = new MainMessageHandler(MainActivity.this);

	/**
	 * exitHandler calls this 2 seconds after the first Back press. It disarms the exit, so a later
	 * Back press shows the toast again instead of exiting.
	 */
	static void refreshView(MainActivity activity) {
		// Clears the exit flag.
		activity.exitArmed = false;
	}
	
	@Override
	protected void onRestart() {
		// When the screen restarts, the stock query chart's expanded flag is set back to false.
		if(stockQueryChart!=null){
			stockQueryChart.expanded = false;
		}
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		// Scrolls the content back to the top every time the screen resumes.
		ScrollView scrollView = (ScrollView) findViewById(R.id.content_layout);
		scrollView.smoothScrollTo(0, 0);
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu2.isMenuShown()) {
				slidingMenu2.toggleMenu();

				return true;
			}

			if (!exitArmed) {
				exitArmed = true;
				Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
				// Posts message 0 to exitHandler with a 2000 ms delay. That sets the two-second
				// window for the second press.
				exitHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);

				// The home intent is started first, then every activity in activityStack is
				// finished, and then System.exit is called.
				for (int i = 0; i < activityStack.size(); i++)
					((Activity) activityStack.get(i)).finish();

				System.exit(0);
				isAppRunning = false;
			}

			return false;
		}

		return super.onKeyDown(pKeyCode, pEvent);
	}
}
