/*
 * Shows a swipeable business report for one contact over a day, month or year, one chart per page,
 * with a row of dots marking the current page. onCreate reads the contact and date range from the
 * intent, sends the report queries, builds the pages and shows a help dialog on the first visit
 * for each version. Each reply reaches handleResponse, which picks the page to fill from the
 * action name in the result. The totals reply sends a further query, and that query's reply reuses
 * the stored totals. When the session user passes the corp-type and root checks and views their
 * own contact, only the profit and funds pages are built, and the page indices shift to match.
 */
package com.obbedor.wise.seller.report.activity.busistate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.TabPagerAdapter;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ImageCallback;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.PositionedLoadingDialog;
import com.obbedor.app.core.views.ProfitItem;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.request.ReportRequests;
import com.obbedor.wise.seller.report.views.AmtView;
import com.obbedor.wise.seller.report.views.BusinessStateSaleChart;
import com.obbedor.wise.seller.report.views.EmployeeSaleChart;
import com.obbedor.wise.seller.report.views.SaleProfitChart;
import com.obbedor.wise.seller.report.views.VipSaleChart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusiStatePagerReportActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,ImageCallback{
	/**
	 * These are the positions of each page in pages for the five-page layout. profitPageIndex and
	 * moneyPageIndex are not final because the own-contact layout drops the sales page and moves
	 * them to 0 and 1.
	 */
	private final int salesPageIndex = 0;
	private int profitPageIndex = 1;
	private final int vipPageIndex = 3;
	private final int employeePageIndex = 4;
	private int moneyPageIndex = 2;
	/**
	 * This is the base of the first-visit preference key; onCreate appends the version name, so
	 * the help dialog comes back after each version change.
	 */
	public static String FIRST_TO_MAIN_KEY = "IS_FIRST_TO_MAIN_BSPRA";	
	/**
	 * The intent value 0, 1 or 2 selects a daily, monthly or yearly report; the value is also
	 * forwarded to the detail report opened by the more button.
	 */
	private int reportType = 0;
	private ViewPager viewPager = null;
	private TabPagerAdapter pagerAdapter = null;
	private ImageView[] indicators = null;
	/**
	 * Holds the inflated page views in display order; indicators holds one dot per entry at the
	 * same position.
	 */
	private List pages = null;
	/**
	 * The last page selected; onClick uses it to decide which detail report to open.
	 */
	private int pageIndex = 0;
	
	private ReportRequests dataService = null;
	
	private BusinessStateSaleChart businessStateChart = null;
	private SaleProfitChart saleProfitChart = null;
	private VipSaleChart vipSaleChart = null;
	private EmployeeSaleChart employeeSaleChart = null;
	
	/**
	 * Stays null until the totals reply arrives, and is then merged into the employee chart data.
	 */
	private JSONObject totalData = null;
	
	PositionedLoadingDialog dialog = null;
		
	/**
	 * Maps a page position to its title and to the visibility of the more button. Positions 0 and
	 * 1 mean different pages in the two layouts: in the own-contact layout, position 1 is the
	 * funds page, so the button is hidden there. Values outside 0 to 4 change nothing.
	 */
	private void updateTitleForPage(int pageIndex){
		TextView  tvTitle = (TextView) this.findViewById(R.id.busi_state_title_tv);
		Button moreBtn = (Button) this.findViewById(R.id.busi_state_more_btn);		
		switch(pageIndex){
			case 0:
				if(isSelfContact)
					tvTitle.setText("利润");
				else
					tvTitle.setText("销售情况");
				
				moreBtn.setVisibility(View.VISIBLE);
				break;
			case 1:
				if(isSelfContact){
					tvTitle.setText("资金账户TOP5");
					moreBtn.setVisibility(View.GONE);
				}else{
					tvTitle.setText("利润");
					moreBtn.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				tvTitle.setText("资金账户TOP5");
				moreBtn.setVisibility(View.GONE);
				break;
			case 3:
				tvTitle.setText("会员销售分布");
				moreBtn.setVisibility(View.VISIBLE);
				break;
			case 4:
				tvTitle.setText("员工业绩");
				moreBtn.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * Set in onCreate before any page is built; the page indices, the queries sent and the pages
	 * inflated all depend on it.
	 */
	private boolean isSelfContact = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busi_state_viewpager);
	
		TitleBarView tbv = (TitleBarView) this.findViewById(R.id.titlebar);
		
		ImageView businessIV = (ImageView) this.findViewById(R.id.busi_state_contact_iv);
		
		TextView nameTV = (TextView) this.findViewById(R.id.busi_state_contact_name_tv);
		TextView datetypeTV = (TextView) this.findViewById(R.id.pager_datetype_tv);		
		
		String contactId = DataUtils.getIntentString(getIntent(), "ContactId");
		// The contact IDs are compared ignoring case. When they match, the profit page moves to
		// position 0 and the funds page to 1, because the sales page is not built.
		if (LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isRoot() && LoginSession.getInstance().getContactId().toLowerCase().equals(contactId.toLowerCase())) {
		    isSelfContact = true;
		    profitPageIndex = salesPageIndex;
		    moneyPageIndex = profitPageIndex+1;
		}
		
		// This call comes after isSelfContact is settled, so position 0 gets the title for the
		// layout actually in use.
		updateTitleForPage(0);
				
		imageLoader = new AsyncImageLoader(this);
		
		// This comparison is case-sensitive. The user's own contact shows the locally stored logo;
		// any other contact loads ContactLogo asynchronously.
		if(contactId.equals(LoginSession.getInstance().getContactId())){
			businessIV.setImageBitmap(CommonUtils.getLogoBitmap(this));
		}else{
			String contactLogo = DataUtils.getIntentString(getIntent(), "ContactLogo");
			Drawable bmpIcon = null;
			// The activity is passed as the callback, so onImageLoaded rounds and sets the
			// drawable when it arrives. A non-null return is rounded and shown here at once.
			if(FormatUtil.hasValue(contactLogo))
				bmpIcon =  imageLoader.loadDrawableAsync(businessIV, contactLogo, this);
			else
				bmpIcon = null;
			
			if (bmpIcon != null) {
				businessIV.setImageBitmap(CommonUtils.toRoundBitmap(AsyncImageLoader.drawableToBitmap(bmpIcon)));  
			} 
		}

		
		String starDate = DataUtils.getIntentString(getIntent(), "StartDate");
		
		String contactName = getIntent().getStringExtra("ContactName");
		
		// A missing or empty ContactName falls back to the logged-in user's name.
		if(FormatUtil.isEmptyString(contactName))
			nameTV.setText(LoginSession.getInstance().getContactName());
		else
			nameTV.setText(contactName);
		
		reportType = getIntent().getIntExtra("ReportType", 0);
		// Any report type other than 0, 1 or 2 leaves both titles unchanged.
		if(reportType == 0){
			tbv.setTitleText("日报");
			datetypeTV.setText(starDate+"日报");
		}else if(reportType == 1){
			tbv.setTitleText("月报");
			datetypeTV.setText(starDate+"月报");
		}else if(reportType == 2){
			tbv.setTitleText("年报");
			datetypeTV.setText(starDate+"年报");
		}
		
		dataService = new ReportRequests(this);	
		
		//进入页面后查询各报表数据
		try {
			String queryStartDate = DataUtils.getIntentString(getIntent(), "StartDate");
			String queryEndDate = DataUtils.getIntentString(getIntent(), "EndDate");
			String queryContactId = DataUtils.getIntentString(getIntent(), "ContactId");
			String queryParentId = DataUtils.getIntentString(getIntent(), "SOBId");
			String isAll = DataUtils.getIntentString(getIntent(), "IsAll");
			// The own-contact layout sends three query types and the other layout sends five. Type
			// 6 is not sent here; handleResponse sends it once the totals have arrived. A
			// JSONException from building a query stops the remaining queries in this block.
			if (isSelfContact) {
			    dataService.queryBusinessStateReport(queryContactId, queryStartDate, queryEndDate, isAll, queryParentId, 7);
                dataService.queryBusinessStateReport(queryContactId, queryStartDate, queryEndDate, isAll, queryParentId, 2);
                dataService.queryBusinessStateReport(queryContactId, queryStartDate, queryEndDate, isAll, queryParentId, 4);
			} else {
			    dataService.queryBusinessStateReport(queryContactId, queryStartDate, queryEndDate, isAll, queryParentId, 1);
			    dataService.queryBusinessStateReport(queryContactId, queryStartDate, queryEndDate, isAll, queryParentId, 7);
			    dataService.queryBusinessStateReport(queryContactId, queryStartDate, queryEndDate, isAll, queryParentId, 2);			    
			    dataService.queryBusinessStateReport(queryContactId, queryStartDate, queryEndDate, isAll, queryParentId, 4);
			    dataService.queryBusinessStateReport(queryContactId, queryStartDate, queryEndDate, isAll, queryParentId, 5);	
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
				
        LayoutInflater inflater = LayoutInflater.from(this);  
        // Pages are added in display order, so each list position matches the index fields. In the
        // five-page layout that order is sales 0, profit 1, funds 2, members 3, employees 4.
        pages = new ArrayList();  
        View salesChart = null;
        if (!isSelfContact) {
            salesChart = inflater.inflate(R.layout.busi_state_saleschart, null);  
            
            pages.add(salesChart);  
            // The chart is found inside the page view rather than the activity layout, because
            // pages are inflated without a parent.
            businessStateChart = (BusinessStateSaleChart) ((View) pages.get(salesPageIndex)).findViewById(R.id.busi_sales_chart_bvc);
        } else {
            // In the own-contact layout, the sections for pages that are not built are hidden in
            // the activity layout.
            findViewById(R.id.busi_state_sale_charts).setVisibility(View.GONE);
        }
        View saleProfitView = inflater.inflate(R.layout.item_sale_profit_chart, null);
        pages.add(saleProfitView);
        
        View fundAccountView = inflater.inflate(R.layout.busi_state_account_data, null);
        pages.add(fundAccountView);
          
        if (!isSelfContact) {
            View vipSale = inflater.inflate(R.layout.busi_state_vip_sale_charts, null);
            pages.add(vipSale);
            // vipPageIndex 3 is valid only because the sales, profit and funds pages were added
            // before this one.
            vipSaleChart = (VipSaleChart) ((View) pages.get(vipPageIndex)).findViewById(R.id.busi_state_vip_sale_charts);
            vipSaleChart.getDateChart().setVisibility(View.GONE);
            vipSaleChart.findViewById(R.id.busi_state_vip_last_month_tv).setVisibility(View.GONE);
            String queryStartDate = DataUtils.getIntentString(getIntent(), "StartDate");
            businessStateChart.setTitle(reportType,queryStartDate);
        } else {
            findViewById(R.id.busi_state_vip_sales).setVisibility(View.GONE);
        }
        
        if (!isSelfContact) {
            View employeeSale = inflater.inflate(R.layout.employee_sale_chart, null);    
            pages.add(employeeSale);
            
            employeeSaleChart = (EmployeeSaleChart) ((View) pages.get(employeePageIndex)).findViewById(R.id.employee_report_chart);
        } else {
            findViewById(R.id.busi_state_employee_sales).setVisibility(View.GONE);
        }
                                
        // The adapter shows pages in list order, so a ViewPager position is the same number as a
        // list index.
        pagerAdapter = new TabPagerAdapter(this, pages);  
        viewPager = (ViewPager) this.findViewById(R.id.dot_pager);  
        viewPager.setAdapter(pagerAdapter);  
        viewPager.setOnPageChangeListener(this);
        
        // profitPageIndex is 1 in the five-page layout and 0 in the own-contact layout, so this
        // lookup finds the profit chart in both.
        saleProfitChart = (SaleProfitChart) ((View) pages.get(profitPageIndex)).findViewById(R.id.saleprofit_report_chart);
        saleProfitChart.getDateChart().setVisibility(View.GONE);
        
        Button moreBtn = (Button) findViewById(R.id.busi_state_more_btn);        
        moreBtn.setOnClickListener(this);
        // This call must follow page building, because the dot array is sized from pages.
        confirmExit();
        
		SharedPreferences prefs = this.getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
		String IS_FIRST_TO_MAIN_KEY = BusiStatePagerReportActivity.FIRST_TO_MAIN_KEY + CommonUtils.getVersionName(this);
		// The key combines the inherited sessionKey, the base key and the version name, so the
		// flag is kept separately for each session key and each version.
		boolean isFirstExcuNew = prefs.getBoolean(sessionKey+IS_FIRST_TO_MAIN_KEY, false);
		// 第一次进入时显示提示对话框
		if(!isFirstExcuNew)
		{
			// The flag is committed before the dialog is shown, so the dialog appears only on this
			// first visit.
			prefs.edit().putBoolean(sessionKey+IS_FIRST_TO_MAIN_KEY, true).commit();
			dialog = PositionedLoadingDialog.create(this, 550-330);
			Button dissBtn = (Button) dialog.findViewById(R.id.help_dis_btn);
			dissBtn.setOnClickListener(new PagerDismissClickListener(this));
			ImageView closeBtn = (ImageView) dialog.findViewById(R.id.memory_close_img);			
			closeBtn.setOnClickListener(new PagerCloseClickListener(this));
			dialog.show();
		}
	}	
	
	/**
	 * Takes the first pages.size() children of the dots layout as indicators; that layout must
	 * have at least that many children. The disabled dot marks the current page, starting at 0.
	 */
	private void confirmExit() {
        LinearLayout lyDot = (LinearLayout) findViewById(R.id.dots);  
		indicators = new ImageView[pages.size()];  
		
		for (int i = 0; i < pages.size(); i++) {  
			    indicators[i] = (ImageView) lyDot.getChildAt(i);  
		    indicators[i].setEnabled(true);  
		}  
		dotIndex = 0;
		indicators[dotIndex].setEnabled(false);  
	}
	
	private int dotIndex;

	@Override
	public void onPageScrollStateChanged(int index) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		// Moves the disabled state from the old dot to the new one; for example, going from 0 to 2
		// disables dot 2, re-enables dot 0 and sets dotIndex to 2. Reselecting the current index
		// or passing an out-of-range index leaves the dots alone.
		if (index >= 0 && index <= pages.size() - 1 && dotIndex != index) {  
		    indicators[index].setEnabled(false);  
		    indicators[dotIndex].setEnabled(true);  
		    dotIndex = index;  
		}
		updateTitleForPage(index);
		pageIndex = index;
	}
	
	AsyncImageLoader imageLoader = null;

	/**
	 * The loaded logo is shown rounded, and a null drawable falls back to the default logo.
	 */
	@Override
	public final void onImageLoaded(ImageView imageView, Drawable imageDrawable) 
	{
		if (imageDrawable != null) 
		{  		
			Bitmap output1 = AsyncImageLoader.drawableToBitmap(imageDrawable); 
			Bitmap bitmap = CommonUtils.toRoundBitmap(output1);              
			imageView.setImageBitmap(bitmap); 
		} else {
			imageView.setImageResource(R.drawable.logo_default);
		}	
	}

	@Override
	public final void handleResponse(Object resultObj, ResultCode rc) {
		// Only an ApiResult whose isSuccess flag is true is dispatched, and the action name in
		// getContent selects the page to update. A JSONException ends the dispatch but still
		// reaches super.handleResponse.
		try{
			if(resultObj instanceof ApiResult)
			{
				ApiResult og = (ApiResult) resultObj;
				if(og.getJson().getBoolean(ApiResult.isSuccess))
				{
					//查询销售走势返回
					if("ACT_queryBusiStateSaleData".equals(og.getContent())){
						JSONArray data = og.getJson().getJSONObject(ApiResult.data)
								.getJSONArray("PointList");
						
						businessStateChart.bindChart(data);
					}else if("ACT_queryBusiStateTotalData".equals(og.getContent())){
						//查询汇总数据正常返回
						totalData = og.getJson().getJSONObject(ApiResult.data);
						
													
						// The type-6 query is sent only after totalData is set, because the
						// employee-sale handler below merges totalData into its payload.
						// The sales page, and so its chart, exists only for another contact.
						if(isSelfContact == false) {
							businessStateChart.bindSummary(totalData);
							String queryStartDate = DataUtils.getIntentString(getIntent(), "StartDate");
							String queryEndDate = DataUtils.getIntentString(getIntent(), "EndDate");
							String queryContactId = DataUtils.getIntentString(getIntent(), "ContactId");
							String queryParentId = DataUtils.getIntentString(getIntent(), "SOBId");
							String isAll = DataUtils.getIntentString(getIntent(), "IsAll");
							dataService.queryBusinessStateReport(queryContactId, queryStartDate, queryEndDate, isAll, queryParentId, 6);	
						}
					}else if("ACT_queryBusiStateProfitData".equals(og.getContent())){
						//查询利润报表			
						JSONObject objData = og.getJson().getJSONObject(ApiResult.data);							
						saleProfitChart.showAmounts(objData);
					} else if ("ACT_queryBusiStateMoneyData".equals(og.getContent())) { //查询资金账户TOP5
					    JSONObject objData = og.getJson().getJSONObject(ApiResult.data);
					    // moneyPageIndex is 2 in the five-page layout and 1 in the own-contact
					    // layout, so the funds views are looked up in the right page.
					    LinearLayout topAccLL = (LinearLayout) ((View)pages.get(moneyPageIndex)).findViewById(R.id.busi_state_money_top5_ll);
					    AmtView allAmtView = (AmtView)((View)pages.get(moneyPageIndex)).findViewById(R.id.busi_state_money_alltotal_pav);
					    allAmtView.setIntegerTextSize(24);
					    
					    // Old rows are cleared, so a repeated reply replaces the list instead of
					    // appending to it.
					    topAccLL.removeAllViews();
					    						    
					    // The total is formatted for display and parsed to a number only for the
					    // zero check below.
					    String allAmt = DataUtils.getJsonString(objData,"AllAccountTotalAmt");
					    allAmt = FormatUtil.formatPlainPrice(allAmt);
					    double tAllAmt = FormatUtil.parseDoubleSafe(allAmt); 

					    // Percentages are shown unless the reply carries ShowPercent set to false;
					    // a missing key keeps the default true.
					    boolean isShowPercent = true;
					    if(objData.has("ShowPercent")){
                            try {
                                isShowPercent = objData.getBoolean("ShowPercent");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }     
					    }
					    if (isShowPercent){
                            // A total of zero or less hides the top-5 tip, while the rate label
                            // stays visible.
                            if (tAllAmt<=0) {
                                ((View)pages.get(moneyPageIndex)).findViewById(R.id.busi_state_money_top5_tip_tv).setVisibility(View.GONE);
                            }
                            ((View)pages.get(moneyPageIndex)).findViewById(R.id.busi_sate_show_rate_tv).setVisibility(View.VISIBLE);
					    }
					    else{
		                    ((View)pages.get(moneyPageIndex)).findViewById(R.id.busi_sate_show_rate_tv).setVisibility(View.GONE);
					        
					    }
					    allAmtView.setAmount(allAmt, getResources().getColor(R.color.custom_ui_text_money_out));
					    try {
					        JSONArray topIncomeArray = objData.getJSONArray("AccountList");
					        if(topIncomeArray != null)
					        {
					            for(int i=0;i<topIncomeArray.length();i++)
					            {
					                ProfitItem profitItem = new ProfitItem(this);
					                try {
					                    JSONObject profitData = topIncomeArray.getJSONObject(i);
					                    // A row is named from accountname when present, otherwise
					                    // from contactname. A row whose JSON fails is skipped, and
					                    // the remaining rows are still added.
					                    profitItem.setItem(profitData.has("accountname")?DataUtils.getJsonString(profitData,"accountname"):DataUtils.getJsonString(profitData,"contactname"), DataUtils.getJsonString(profitData,"percent"), FormatUtil.formatPlainPrice(DataUtils.getJsonString(profitData,"totalAmt")),isShowPercent);
					                    topAccLL.addView(profitItem);
					                } catch (JSONException e) {
					                    e.printStackTrace();
					                }
					            }
					        }    
					    } catch (JSONException e) {
					        e.printStackTrace();
					    }
                        
					    
				        } else if ("ACT_queryBusiStateClientSaleData".equals(og.getContent())) { //查询会员销售分布
					    JSONObject objData = og.getJson().getJSONObject(ApiResult.data);
					    if (objData != null) {
					        try {
                                // Reshapes the reply for the member chart. Each SaleList entry
                                // such as {"saleamt":"12.5","clientname":"A"} becomes
                                // {"SaleAmt":"12.5","ClientName":"A"} in ClientList, and an empty
                                // ClientCount object is added.
                                objData.put("ClientCount", new JSONObject());
                                JSONArray saleArray = new JSONArray();
                                JSONArray clientList = objData.getJSONArray("SaleList");
                                if (clientList != null) {
                                    for (int i=0; i<clientList.length();i++) {
                                        JSONObject saleItem = new JSONObject();
                                        JSONObject client = clientList.getJSONObject(i);
                                        saleItem.put("SaleAmt", DataUtils.getJsonString(client, "saleamt"));
                                        saleItem.put("ClientName", DataUtils.getJsonString(client, "clientname"));
                                        saleArray.put(saleItem);
                                    }
                                }
                                objData.put("ClientList", saleArray);
                                vipSaleChart.renderChart(objData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
					    }
                    } else if("ACT_queryBusiStateEmployeeSaleData".equals(og.getContent())){
                        //查询员工业绩正常返回
                        JSONObject objData = og.getJson().getJSONObject(ApiResult.data);
                        // totalData comes from the totals reply; that reply triggered this query,
                        // so the totals are normally set by now.
                        objData.put("TotalData", this.totalData);
                        employeeSaleChart.updateChart(objData);
                        
                    }
				}
			}
		}
		catch(JSONException je)
		{
			je.printStackTrace();
		}
		// The base class handles every result, including failed or non-ApiResult ones.
		super.handleResponse(resultObj, rc);
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Builds one intent carrying the range, the report type and, when ContactId has a value,
		// the contact extras. Each page checks its own menu permission before opening its detail
		// report, and shows a toast when the permission is missing.
		if(v.getId() == R.id.busi_state_more_btn) {
			
			// Missing time extras are passed on as 0.
			long startTimeInMilli = getIntent().getLongExtra("StartTimeInMilli", 0);
			long endTimeInMilli = getIntent().getLongExtra("EndTimeInMilli", 0);
			
			Intent intent = new Intent();
			intent.putExtra("StartTimeInMilli", startTimeInMilli);
			intent.putExtra("EndTimeInMilli", endTimeInMilli);
			intent.putExtra("ReportType", reportType);
			
			String contactId = DataUtils.getIntentString(getIntent(), "ContactId");
			String contactName = DataUtils.getIntentString(getIntent(), "ContactName");
			String sobId = DataUtils.getIntentString(getIntent(), "SOBId");
			if(FormatUtil.hasValue(contactId))
			{
				intent.putExtra("ContactId", contactId);
				intent.putExtra("SOBId", sobId);
				intent.putExtra("ContactName", contactName);
			}
			// Position 2, the funds page, has no case, matching the more button being hidden
			// there. Position 0 opens the profit report in the own-contact layout and the sales
			// report otherwise.
			switch(pageIndex) {
				case 0:
					if (isSelfContact) {
						if (DataUtils.hasMenuPermission("300107")) {
							intent.setAction(ActivityActions.profitReportAction);
							startActivity(intent);
						} else {
							CommonUtils.showToast(BusiStatePagerReportActivity.this, "您无利润报表权限");
						}
					} else {
						if (DataUtils.hasMenuPermission("300103")) {
							intent.setAction(ActivityActions.saleReportAction);
							startActivity(intent);
						} else {
							CommonUtils.showToast(BusiStatePagerReportActivity.this, "您无商品销售报表权限");
						}
					}					
					break;
				case 1:
					if (DataUtils.hasMenuPermission("300107")) {
						intent.setAction(ActivityActions.profitReportAction);
						startActivity(intent);
					} else
						CommonUtils.showToast(BusiStatePagerReportActivity.this, "您无利润报表权限");
					break;
				case 3:
					if (DataUtils.hasMenuPermission("300104")) {
						intent.setAction(ActivityActions.vipSaleReportAction);
						startActivity(intent);
					} else
						CommonUtils.showToast(BusiStatePagerReportActivity.this, "您无会员销售报表权限");
					break;
				case 4:
					if (DataUtils.hasMenuPermission("300108")) {
						intent.setAction(ActivityActions.employeeSaleReportAction);
						startActivity(intent);
					} else
						CommonUtils.showToast(BusiStatePagerReportActivity.this, "您无员工业绩报表权限");
					break;				
			}			
		}
	}
}
