/*
 * Product stock search screen: it lists products page by page from queryMainReport, filtered by
 * class, a show-stop flag, a search key and the contact and SOB scope. Listeners in this package
 * hold the activity and edit its package-private fields before calling confirmExit, while the
 * class picker and barcode scanner report back through onActivityResult. The filter popup fades
 * the mask in over 200 ms and closes by fading it out and sending message 1 to dismissHandler 200
 * ms later. handleResponse appends each ProductList page and clears offlineMode, and tapping a
 * product opens its stock detail screen.
 */
package com.obbedor.wise.seller.report.activity.stockquery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.app.core.views.DropDownPopupWindow;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.ProductListAdapter;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class StockQuerySearchActivity extends BaseListActivity implements
		View.OnClickListener {

	ReportRequests queryService = null;
	/**
	 * Made on first use by FilterPopupListener and reused; null until the filter button is
	 * pressed, which is why the mask and back-key paths check it.
	 */
	DropDownPopupWindow filterPopup = null;
	/**
	 * Show-stop filter sent with each query: "0" unless the IsShowStop extra or the popup sets
	 * another value.
	 */
	String showStop = "0";
	ImageView maskView = null;
	View.OnClickListener popupApplyListener = new FilterApplyListener(this);
	Handler dismissHandler = new SearchHandler(this);

	/**
	 * Search text sent with queries; set by the editor action, a scan or the SearchKey extra, and
	 * reset to "" when the box is cleared.
	 */
	String searchKey = "";
	EditText searchInput = null;

	private String contactName="全部门店";

	public static int CLASS_REQUEST_CODE = 2;
	public static int SCAN_REQUEST_CODE = 3;

	/**
	 * Class, contact and SOB ids sent with each query; empty unless the Intent, the session or a
	 * picker reply fills them.
	 */
	String classId = "";
	String contactId = "";
	String sobId = "";

	/**
	 * Fades maskView from alpha 0 to 1 when showing or 1 to 0 when hiding, over 200 ms; the 200 ms
	 * delays before dismissHandler message 1 match this.
	 */
	void fadeOverlay(boolean toShow)
	{
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation animation = null;
		if (toShow)
		{
			animation = new AlphaAnimation(0f, 1.0f);
		}
		else
		{
			animation = new AlphaAnimation(1.0f, 0f);
		}

		animation.setDuration(200);

		animationSet.addAnimation(animation);
		maskView.startAnimation(animationSet);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("返回");

		contactId = DataUtils.getIntentString(getIntent(), "ContactId");
		sobId = DataUtils.getIntentString(getIntent(), "SOBId");

		if(getIntent().hasExtra("ContactName"))
		{
			contactName = getIntent().getStringExtra("ContactName");
		}

		// A corp-type-two root session with no ContactId extra uses the session's own contact,
		// overriding any ContactName extra read above.
		if(LoginSession.getInstance().isCorpTypeTwo()
				&& LoginSession.getInstance().isRoot()
				&& !getIntent().hasExtra("ContactId"))
		{
			contactName = LoginSession.getInstance().getContactName();
			contactId = LoginSession.getInstance().getContactId();
		}

		this.maskView = (ImageView) findViewById(R.id.layoutMask);
		maskView.setOnClickListener(this);
		
		searchInput = (EditText) findViewById(R.id.search);

		// 设置清空按钮
		final LinearLayout btnClear = (LinearLayout) findViewById(R.id.btnClearInput);
		btnClear.setVisibility(View.GONE);
		searchInput.addTextChangedListener(new SearchTextWatcher(this,btnClear));
		
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		btnClear.setOnClickListener(new ClearSearchListener(this));
		
		titleBar.setLeftButton(R.drawable.hshop_class, new ClassPickerListener(this), "商品分类");
		
		titleBar.setRightButton(new FilterPopupListener(this),"筛选条件");
		titleBar.setTitleClickListener(new BackClickListener(this));
		
		findViewById(R.id.imgBtnScan).setOnClickListener(this);

		String className = "全部";
		if(getIntent().hasExtra("ClassName"))
		{
			className = getIntent().getStringExtra("ClassName");
		}
		
		DataUtils.getIntentString(getIntent(), "ClassName");
		TextView txtClass = (TextView) findViewById(R.id.txtClass);
		txtClass.setText(className);
		if(getIntent().hasExtra("ClassId")) {
			classId = getIntent().getStringExtra("ClassId");
		}

		if(getIntent().hasExtra("IsShowStop")) {
			showStop = getIntent().getStringExtra("IsShowStop");
		}

		queryService = new ReportRequests(this);

		// A SearchKey extra fills both searchKey and the box; a non-empty key makes
		// SearchTextWatcher swap the scan button for the clear button.
		if(getIntent().hasExtra("SearchKey"))
		{
			searchKey = getIntent().getStringExtra("SearchKey");
			searchInput.setText(searchKey);
		}

		onLoadData();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null)
		{
			// The class picker signals a choice with result code 1 rather than RESULT_OK; its id
			// and label replace the current ones before confirmExit.
			if(CLASS_REQUEST_CODE == requestCode && resultCode == 1)
			{
				this.classId = data.getStringExtra("ClassId");
				String className1 = data.getStringExtra("ClassName");
				TextView txtClass = (TextView) findViewById(R.id.txtClass);
				txtClass.setText(className1);
				confirmExit();
			}
			else if(SCAN_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK)
			{
				// A scan needs RESULT_OK; its SCAN_RESULT becomes both searchKey and the box text.
				this.searchKey  = data.getStringExtra("SCAN_RESULT");
				this.searchInput.setText(searchKey);
				this.confirmExit();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imgBtnScan:
				Intent scanIntent = new Intent();
				scanIntent.setAction(ActivityActions.scanAction);
				startActivityForResult(scanIntent,SCAN_REQUEST_CODE);
				break;
			// Only an open popup is closed: the mask fades out first, then message 1 follows after
			// the 200 ms the fade takes.
			case R.id.layoutMask:
				if (filterPopup != null && filterPopup.isShowing()) {
					fadeOverlay(false);
					dismissHandler.sendEmptyMessageDelayed(1, 200);
				}
				break;
		}
	}

	@Override
	public final int openNextScreen() {
		return R.layout.searchlist;
	}

	@Override
	public final void onLoadData() {
		// Each page request carries the current pageNo and all five filters; a JSONException is
		// printed and super.onLoadData still runs.
		try {
			queryService.queryMainReport(this.pageNo,
					AppConfig.pageSize, classId, showStop, searchKey,contactId,sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onLoadData();
	}

	@Override
	public final ArrayAdapter createAdapter() {
		ProductListAdapter adapter = new ProductListAdapter(this,
				dataList);
		return adapter;
	}

	@Override
	public final void initViews() {
		// Product keys registered in fieldNames for the base list class; onItemClick reads the
		// same keys back from each row map.
		this.fieldNames.add(ProductListAdapter.barcode);
		this.fieldNames.add(ProductListAdapter.productSalePrice);
		this.fieldNames.add(ProductListAdapter.productImg);
		this.fieldNames.add(ProductListAdapter.productName);
		this.fieldNames.add(ProductListAdapter.stockCount);
		this.fieldNames.add(ProductListAdapter.productState);
		this.fieldNames.add(ProductListAdapter.productId);
		this.fieldNames.add(ProductListAdapter.unitName);
	}

	@Override
	public final void showEmptyView(boolean isEmpty) {
		if (isEmpty) {
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			findViewById(R.id.btnAddShortItem).setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			findViewById(R.id.btnAddShortItem).setVisibility(View.GONE);
		}
	}

	@Override
	public final void handleResponse(Object caller, ResultCode resultCode) {
		try {
			if (caller instanceof ApiResult) {
				ApiResult result = (ApiResult) caller;
				if (result.getJson().getBoolean(ApiResult.isSuccess)) { 
					// Only the ACT_queryMainReportData reply is used; data is replaced in place by
					// its ProductList array, e.g. {data:{ProductList:[p1]}} becomes {data:[p1]},
					// before appendListData.
					if ("ACT_queryMainReportData".equals(result.getContent())) {

						JSONArray dataArray = result.getJson().getJSONObject(
								ApiResult.data).getJSONArray("ProductList");
						result.getJson().put(ApiResult.data, dataArray);
						
						appendListData(result,"");
						// Clearing offlineMode lets SearchEditorActionListener send the next
						// search; it happens only after a successful product reply.
						offlineMode = false;
					}
				} else {
					String message = result.getJson().getString(
							ApiResult.message);
					sendCallbackMessage(message,ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void confirmExit() {
		super.confirmExit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (pullDownView.headerParams.height > 0) {
			resumeFlag = true;
		}

		if (!resumeFlag && position < dataList.size()) {
			String productName = DataUtils.getMapString((Map) dataList
					.get(position), ProductListAdapter.productName);
			String productId = DataUtils.getMapString((Map) dataList
					.get(position), ProductListAdapter.productId);
			String barcode = DataUtils.getMapString((Map) dataList.get(position),
					ProductListAdapter.barcode);
			// Only the stock count is reformatted, with formatStockQuantity; the other values go
			// on as read from the row.
			String stockCount = FormatUtil.formatStockQuantity(DataUtils.getMapString(
					(Map) dataList.get(position), ProductListAdapter.stockCount));
			String productSalePrice = DataUtils.getMapString((Map) dataList
					.get(position), ProductListAdapter.productSalePrice);
			String unitName = DataUtils.getMapString(
					(Map) dataList.get(position), ProductListAdapter.unitName);
			String productImg = DataUtils.getMapString(
					(Map) dataList.get(position), ProductListAdapter.productImg);

			Intent intent = new Intent();

			intent.putExtra("ProductId",productId);
			intent.putExtra("Barcode",barcode);
			intent.putExtra("StockCount",stockCount);
			intent.putExtra("SalePrice", productSalePrice);
			intent.putExtra("ProductName", productName);
			intent.putExtra("ProductImg", productImg);
			intent.putExtra("UnitName",unitName);
			// The contact, contact name and SOB id go along so the detail screen queries the same
			// scope and can show the contact name.
			intent.putExtra("ContactId", contactId);
			intent.putExtra("ContactName", contactName);
			intent.putExtra("SOBId",sobId);

			intent.setAction(ActivityActions.stockQueryDetailAction);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// As on the detail screen, the long press is consumed while the header is open or on a
		// data row, so it does not also fire onItemClick.
		if(pullDownView.headerParams.height > 0)
		{
			resumeFlag = true;
		}
		
		return resumeFlag || position < dataList.size()?
			true : false; 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open filter popup and is consumed; otherwise the activity finishes
			// with the same slide as BackClickListener before the base key handling runs.
			if (filterPopup != null && filterPopup.isShowing()) {
				fadeOverlay(false);
				dismissHandler.sendEmptyMessageDelayed(1, 200);
				return true;
			}
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
