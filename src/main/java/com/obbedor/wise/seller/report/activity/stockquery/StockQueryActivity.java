/*
 * Shows a paged stock list for one store, which can be filtered by product class, by store and by
 * the show-stopped flag. The store starts as the session's contact. The class and store are chosen
 * in picker screens started for result; onActivityResult stores their choices and calls the base
 * confirmExit. onLoadData asks ReportRequests for a page, and handleResponse unwraps "ProductList"
 * from the reply before appending the rows. Tapping a row opens a detail screen, and the confirm
 * button opens a search screen with the current filters.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.DropDownPopupWindow;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.ProductListAdapter;
import com.obbedor.wise.seller.report.activity.common.CommonSelectActivity;
import com.obbedor.wise.seller.report.request.ReportRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockQueryActivity extends BaseListActivity implements OnClickListener {
	ReportRequests queryService = null;
	DropDownPopupWindow filterPopup = null;
	/**
	 * Sent as-is to queryMainReport and to the search screen as the show-stopped flag.
	 */
	String isShowStop = "1";
	ImageView fadeView = null;
	String classId = "";
	private DropDownView dropDownView = null;
	String contactId = "";
	String sobId = "";

	private String contactName = "全部门店";
	/**
	 * Store the class was picked for. It is compared case-insensitively with contactId to decide
	 * whether classId still applies.
	 */
	String defaultContactId = "";
	String className = "";
	
	/**
	 * Request codes matched in onActivityResult: classRequestCode for the class picker reply,
	 * contactRequestCode for the store picker started from the drop-down.
	 */
	public static int classRequestCode = 2;
	public static int contactRequestCode = 3;
	
	/**
	 * Runs a 200 ms alpha animation on fadeView: true fades it from transparent to opaque, and
	 * false fades it out. Callers pair false with a message delayed by the same 200 ms.
	 */
	void fadeContent(boolean fadeout) {
		AnimationSet animset = new AnimationSet(true);
		AlphaAnimation alphaAnim;
		if (fadeout)
			alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		else
			alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(200);
		animset.addAnimation(alphaAnim);
		fadeView.startAnimation(animset);
	}
	
	Handler animationHandler = new PopupDismissHandler(this);
	
	@Override
	public int openNextScreen() {
		return 2130903153;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarView tb = (TitleBarView) findViewById(R.id.topbar);
		tb.setTitleText("库存查询");
		fadeView = (ImageView) findViewById(R.id.closePopupView);
		fadeView.setOnClickListener(this);
		
		dropDownView = (DropDownView)findViewById(R.id.dropDownView);
		if(LoginSession.getInstance().isCorpTypeTwo()){
			findViewById(R.id.scan_line).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.scan_line).setVisibility(View.GONE);
		}
		dropDownView.applyStyle();
		// The first query at the end of onCreate runs for the session's store; classId is still
		// empty then, so no class filter is sent.
		contactName = LoginSession.getInstance().getContactName();
		contactId = LoginSession.getInstance().getContactId();
		dropDownView.setLabel(contactName);
		dropDownView.setOnClickListener(this);
		
		ClassSelectListener classSelectListener = new ClassSelectListener(this);
		tb.setLeftButton(2130837683, classSelectListener,"商品分类");
		
		PopupOpenListener popupListener = new PopupOpenListener(this);
		tb.setRightButton(popupListener,"筛选条件");
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		
		// Created before the first onLoadData call, which needs it.
		queryService = new ReportRequests(this);
		onLoadData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An open pull-down header sets resumeFlag, and while resumeFlag is set a tap opens
		// nothing.
		if (pullDownView.headerParams.height > 0){
			resumeFlag = true;
		}
		if (!resumeFlag) {
			// Positions at or beyond dataList's size have no row and are ignored.
			if(position >= dataList.size()) return;
			String productName = DataUtils.getMapString(dataList.get(position),
					ProductListAdapter.productName);
			String productId = DataUtils.getMapString(dataList.get(position),
					ProductListAdapter.productId);
			String barcode = DataUtils.getMapString(dataList.get(position),
					ProductListAdapter.barcode);
			// Only the stock quantity is formatted; the other fields go to the detail screen as
			// raw strings from the row map.
			String stockCount = FormatUtil.formatStockQuantity(DataUtils.getMapString(
					dataList.get(position), ProductListAdapter.stockCount));
			String salePrice = DataUtils.getMapString(dataList.get(position),
					ProductListAdapter.productSalePrice);
			String unitName = DataUtils.getMapString(dataList.get(position),
					ProductListAdapter.unitName);
			String productImg = DataUtils.getMapString(dataList.get(position),ProductListAdapter.productImg);
			Intent intent = new Intent();
			intent.putExtra("ProductId", productId);
			intent.putExtra("Barcode", barcode);
			intent.putExtra("StockCount", stockCount);
			intent.putExtra("SalePrice", salePrice);
			intent.putExtra("ProductName", productName);
			intent.putExtra("ProductImg", productImg);
			intent.putExtra("UnitName", unitName);
			// The current store, its name and sobId go along, so the detail screen refers to the
			// same store as the list.
			intent.putExtra("ContactId", this.contactId);
			intent.putExtra("ContactName", this.contactName);
			intent.putExtra("SOBId", sobId);
			
			intent.setAction(ActivityActions.stockQueryDetailAction);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean result = true;
		if (pullDownView.headerParams.height > 0){
			resumeFlag = true;
		}
		// Returns false, leaving the long press unconsumed, only when resumeFlag is clear and the
		// position has no row; otherwise true.
		if(!resumeFlag && position >= dataList.size()) return false;
		return result;
	}

	@Override
	public void onLoadData() {
		// the class filter only applies to the store it was chosen for
		String clsId = "";
		// Case-insensitive: for example, defaultContactId "AB12" and contactId "ab12" match and
		// classId is sent, while any other store sends an empty class id.
		if(defaultContactId.toLowerCase().equals(contactId.toLowerCase())){
			clsId = classId;
		}
		try{
			// pageNo and AppConfig.pageSize select the page. A JSONException is only printed, and
			// the base onLoadData still runs.
			queryService.queryMainReport(pageNo, AppConfig.pageSize, clsId, isShowStop, "", contactId,sobId);
		}catch(JSONException e){
			e.printStackTrace();
		}
		super.onLoadData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new ProductListAdapter(this, dataList);
	}

	@Override
	public void initViews() {
		// Row fields this list works with, including every key that onItemClick reads back from
		// dataList.
		fieldNames.add(ProductListAdapter.barcode);
		fieldNames.add(ProductListAdapter.productSalePrice);
		fieldNames.add(ProductListAdapter.productImg);
		fieldNames.add(ProductListAdapter.productName);
		fieldNames.add(ProductListAdapter.stockCount);
		fieldNames.add(ProductListAdapter.productState);
		fieldNames.add(ProductListAdapter.productId);
		fieldNames.add(ProductListAdapter.unitName);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleResponse(Object obj, ResultCode rc) {
		try {
			if (obj instanceof ApiResult) {
				ApiResult result = (ApiResult) obj;
				if (result.getJson().getBoolean(ApiResult.isSuccess)) {
					// Only the main report reply is used; any other successful content is ignored.
					if("ACT_queryMainReportData".equals(result.getContent())){
						JSONObject jsonData = result.getJson().getJSONObject(ApiResult.data); 
						JSONArray jsonArray = jsonData.getJSONArray("ProductList");
						// Rewrites {data:{ProductList:[...]}} as {data:[...]}, so appendListData
						// receives the rows as the data array.
						result.getJson().put(ApiResult.data, jsonArray);
						appendListData(result, "");
					}
				} else {
					// A failed reply shows its server message in a dialog.
					sendCallbackMessage(result.getJson().getString(
							ApiResult.message), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showEmptyView(boolean ifShow) {
		if(ifShow){
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void confirmExit(){
		super.confirmExit();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A class pick needs resultCode 1 and non-null data. It also records which store the class
		// belongs to, so classId applies only while that store stays selected.
		if(classRequestCode == requestCode && resultCode==1 && data != null){
			this.classId = data.getStringExtra("ClassId");
			this.defaultContactId = data.getStringExtra("ContactId");
			this.className = data.getStringExtra("ClassName");
			((TextView) findViewById(R.id.productClassName))
					.setText(this.className);
			super.confirmExit();
		} else if(requestCode == contactRequestCode && resultCode==1){
			// This local name hides the dropDownView field; here it is the class label.
			TextView dropDownView = (TextView) findViewById(R.id.productClassName);
			contactId = DataUtils.getIntentString(data, "SelectedId");
			// Going back to the store the class was picked for shows that class again. Any other
			// store shows "全部", which matches the empty class id sent by onLoadData.
			if(defaultContactId.toLowerCase().equals(contactId.toLowerCase())){
				dropDownView.setText(className);
			} else{
				dropDownView.setText("全部");
			}
			contactName = DataUtils.getIntentString(data, "Name");
			sobId = DataUtils.getIntentString(data, "SOBId");
			this.dropDownView.setLabel(contactName);
			super.confirmExit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closePopupView:
			// Tapping the overlay while the popup shows starts the fade-out and posts message 1 to
			// animationHandler after 200 ms, the length of the fade.
			if (filterPopup != null && filterPopup.isShowing()) {
				fadeContent(false);
				animationHandler.sendEmptyMessageDelayed(1, 200);
			}
			break;
		case R.id.dropDownView:
			Intent intent = new Intent();
			intent.putExtra("SelectedId", contactId);
			intent.putExtra("Name", contactName);
			intent.putExtra("NotNeedAll", true);
			intent.putExtra("ClassType", CommonSelectActivity.branchClassType);
			intent.setAction(ActivityActions.commonSelectAction);
			startActivityForResult(intent,contactRequestCode);
			break;
		case R.id.confirm_btn : {
			if (filterPopup != null)
				filterPopup.dismiss();
			
			Intent it = new Intent();
			it.setAction(ActivityActions.stockQuerySearchAction);
			// Same store rule as onLoadData: classId is sent only when the selected store is the
			// one the class was picked for.
			it.putExtra("ClassId", defaultContactId.toLowerCase().equals(contactId.toLowerCase()) ? classId:"");
			it.putExtra("ClassName", ((TextView) findViewById(R.id.productClassName))
					.getText().toString());
			it.putExtra("IsShowStop", isShowStop);
			it.putExtra("ContactId", contactId);
			it.putExtra("SOBId", sobId);
			it.putExtra("ContactName", contactName);
			startActivity(it);
			overridePendingTransition(2130968579, 2130968583);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the popup is showing, Back closes it with the same fade and delayed message and
		// does not leave the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && filterPopup != null
				&& filterPopup.isShowing()) {
			fadeContent(false);
			animationHandler.sendEmptyMessageDelayed(1, 200);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
