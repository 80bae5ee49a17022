/*
 * Shows up to three tabbed, paged lists; each tab has its own parallel set of view, adapter, row,
 * key, page and flag fields, and currentTab picks which set a method touches. onCreate sets the
 * layout, runs the confirmExit hook, then openNextScreen wires the current tab and starts a
 * load-more. fillData turns a loaded ApiResult into rows, updates paging state and redraws the
 * list. loadNextPage and reloadData move the page number and call the empty onLoadData hook.
 * Pull-down callbacks post runnables that send messages 1 and 2 to msgHandler, and a first-page
 * fill sends message 0.
 */
package com.obbedor.app.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.obbedor.app.core.R;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.views.PullDownListener;
import com.obbedor.app.core.views.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseTabListActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullDownListener,AdapterView.OnItemLongClickListener{
	String logTag = "BaseTabListActivity";
	
	/**
	 * Only 0, 1 and 2 are handled; for any other value every tab branch in this class does
	 * nothing.
	 */
	public int currentTab;
	
	public PullDownView pullDownView0;
	public PullDownView pullDownView1;
	public PullDownView pullDownView2;
	
	/**
	 * One-based page number per tab: reloadData resets it to 1, loadNextPage adds one, and above 1
	 * fillData restores the scroll position.
	 */
	public int pageIndex0 = 1;
	public int pageIndex1 = 1;
	public int pageIndex2 = 1;
	
	/**
	 * Static, so shared by all instances; the first instance to pass through onRestart while it is
	 * set clears it and reloads its current tab.
	 */
	public static boolean needsReload = false;
	
	/**
	 * fillData sets these when the last page held at least AppConfig.pageSize items and clears
	 * them otherwise.
	 */
	public boolean hasMore0 = false;
	public boolean hasMore1 = false;
	public boolean hasMore2 = false;
	
	public boolean pending0 = false;
	public boolean pending1 = false;
	public boolean pending2 = false;
	
	public ArrayAdapter adapter0 = null;
	public ArrayAdapter adapter1 = null;
	public ArrayAdapter adapter2 = null;
	
	/**
	 * Rows for each tab's adapter: field-name-to-value maps, plus header copies marked with
	 * ApiResult.showHead.
	 */
	@SuppressWarnings("rawtypes")
	public List data0 = new ArrayList();
	@SuppressWarnings("rawtypes")
	public List data1 = new ArrayList();
	@SuppressWarnings("rawtypes")
	public List data2 = new ArrayList();
	
	/**
	 * JSON field names fillData copies into each row of the matching tab; other fields are
	 * dropped.
	 */
	@SuppressWarnings("rawtypes")
	public List keys0 = new ArrayList();
	@SuppressWarnings("rawtypes")
	public List keys1 = new ArrayList();
	@SuppressWarnings("rawtypes")
	public List keys2 = new ArrayList();
	
	public boolean isLoading = false;
	/**
	 * When false, fillData ends paging after every fill by clearing hasMore and hiding the footer
	 * text.
	 */
	public boolean keepRefreshing = true;
	
	public ListView listView0 = null;
	public ListView listView1 = null;
	public ListView listView2 = null;
	
	public ImageView emptyView0 = null;
	public ImageView emptyView1 = null;
	public ImageView emptyView2 = null;
	
	/**
	 * Index of the last adapter row after the previous fill, scrolled back to when a later page is
	 * appended.
	 */
	public int scrollPos0 = 0;
	public int scrollPos1 = 0;
	public int scrollPos2 = 0;
	
	public int firstVisible = 0;
	public int lastVisible = 0;
	
	/**
	 * Tab root views indexed by tab number; openNextScreen reads index currentTab, so initTabs has
	 * to fill this list before then.
	 */
	@SuppressWarnings("rawtypes")
	public List tabViews = new ArrayList();
	
	private Handler uiHandler = new Handler();
	
	/**
	 * Calls initTabs first because the lookups below read tabViews, then, for the current tab
	 * only, finds its pull-down view and empty image, installs createAdapter's result, starts a
	 * load-more and registers this activity for item clicks.
	 */
	public final void openNextScreen() {
		initTabs();
		if(currentTab == 0) {
			pullDownView0 = (PullDownView) ((View)tabViews.get(0)).findViewById(R.id.pull_down_view);
			listView0 = pullDownView0.getListView();
			
			emptyView0 = (ImageView) ((View)tabViews.get(0)).findViewById(R.id.ilEmpty);
			
			pullDownView0.setLoadMoreListener(this);
			adapter0 = createAdapter();
			listView0.setAdapter(adapter0);
			
			pullDownView0.startLoadMore();
			
			listView0.setOnItemClickListener(this);
			listView0.setOnItemLongClickListener(this);
		}
		else if(1 == currentTab){
			pullDownView1 = (PullDownView) ((View)tabViews.get(1)).findViewById(R.id.pull_down_view);
			listView1 = pullDownView1.getListView();
			
			emptyView1 = (ImageView) ((View)tabViews.get(1)).findViewById(R.id.ilEmpty);
			
			pullDownView1.setLoadMoreListener(this);
			adapter1 = createAdapter();
			listView1.setAdapter(adapter1);
			
			pullDownView1.startLoadMore();
			
			listView1.setOnItemClickListener(this);
			listView1.setOnItemLongClickListener(this);
		}
		else if(2 == currentTab){
			pullDownView2 = (PullDownView) ((View)tabViews.get(2)).findViewById(R.id.pull_down_view);
			listView2 = pullDownView2.getListView();
			
			emptyView2 = (ImageView) ((View)tabViews.get(2)).findViewById(R.id.ilEmpty);
			
			pullDownView2.setLoadMoreListener(this);
			adapter2 = createAdapter();
			listView2.setAdapter(adapter2);
			
			pullDownView2.startLoadMore();
			
			listView2.setOnItemClickListener(this);
			listView2.setOnItemLongClickListener(this);
		}
	}
	
	@SuppressWarnings("unchecked")
	public final void fillData(ApiResult result,String idItemKeyName) throws JSONException{
		JSONObject json = result.getJson();
		if(json.getBoolean(ApiResult.isSuccess))
		{
			Map<String, Object> map;
			JSONArray jsonArray = json.getJSONArray(ApiResult.data);
			for (int i = 0; i < jsonArray.length(); i++) {
				map = new HashMap<String,Object>();
				if(currentTab == 0) {
					for (String itemKey : (List<String>)keys0) {
						if(jsonArray.getJSONObject(i).has(itemKey)){
							Object obj = jsonArray.getJSONObject(i).get(itemKey);
							// A JSON null, whose string form is "null", is stored as an empty
							// string; a listed key absent from the item is left out of the map.
							if(obj != null && !"null".equals(obj.toString()))
								map.put(itemKey, obj);
							else 
								map.put(itemKey, "");
						}
					}
					// With an id key given, a header copy of the row is inserted whenever its id
					// differs from the previous row's, so consecutive rows sharing an id form one
					// group. Example: ids A, A, B give headA, A, A, headB, B.
					if(FormatUtil.hasValue(idItemKeyName)){
						if(data0.size() == 0 || !((Map<String, Object>)data0.get(data0.size()-1)).get(idItemKeyName).equals(map.get(idItemKeyName))){
							Map<String,Object> head = new HashMap<String,Object>();
							head.putAll(map);
							head.put(ApiResult.showHead, true);
							data0.add(head);
						}
					}
					data0.add(map);
				}
				else if(1 == currentTab){
					for (String itemKey : (List<String>)keys1) {
						if(jsonArray.getJSONObject(i).has(itemKey)){
							Object obj = jsonArray.getJSONObject(i).get(itemKey);
							if(obj != null && !"null".equals(obj.toString()))
								map.put(itemKey, obj);
							else 
								map.put(itemKey, "");
						}
					}
					if(FormatUtil.hasValue(idItemKeyName)){
						if(data1.size() == 0 || !((Map<String, Object>)data1.get(data1.size()-1)).get(idItemKeyName).equals(map.get(idItemKeyName))){
							Map<String,Object> head = new HashMap<String,Object>();
							head.putAll(map);
							head.put(ApiResult.showHead, true);
							data1.add(head);
						}
					}
					data1.add(map);
				}
				else if(2 == currentTab){
					for (String itemKey : (List<String>)keys2) {
						if(jsonArray.getJSONObject(i).has(itemKey)){
							Object obj = jsonArray.getJSONObject(i).get(itemKey);
							if(obj != null && !"null".equals(obj.toString()))
								map.put(itemKey, obj);
							else 
								map.put(itemKey, "");
						}
					}
					if(FormatUtil.hasValue(idItemKeyName)){
						if(data2.size() == 0 || !((Map<String, Object>)data2.get(data2.size()-1)).get(idItemKeyName).equals(map.get(idItemKeyName))){
							Map<String,Object> head = new HashMap<String,Object>();
							head.putAll(map);
							head.put(ApiResult.showHead, true);
							data2.add(head);
						}
					}
					data2.add(map);
				}
			}
			
			// A full page means more may follow; e.g. if pageSize were 20, 20 items set hasMore
			// and 19 clear it.
			if(jsonArray.length() >= AppConfig.pageSize){
				if(currentTab == 0) {
					hasMore0 = true;
				}
				else if(1 == currentTab) {
					hasMore1 = true;
				}
				else if(2 == currentTab) {
					hasMore2 = true;
				}
				
			}else{
				if(currentTab == 0) {
					hasMore0 = false;
				}
				else if(1 == currentTab) {
					hasMore1 = false;
				}
				else if(2 == currentTab) {
					hasMore2 = false;
				}
			}
			if(currentTab == 0) {
				listView0.setVisibility(View.GONE);
				adapter0.notifyDataSetChanged();
				listView0.setVisibility(View.VISIBLE);
				// For later pages, selects lastVisible - firstVisible + 2; e.g. first 3 and last 9
				// select row 8.
				if(pageIndex0 > 1)
					listView0.setSelection(lastVisible-firstVisible+2);
				// A count of exactly one is treated as no data and shows the empty image.
				if(listView0.getCount() == 1) {
					showEmpty(true);
				}
				else {
					showEmpty(false);
				}

				// A first page posts TabLoadRunnable, sending msgHandler message 0; later pages
				// scroll to the previous last row instead.
				if(pageIndex0 == 1) {
					LogUtil.debug(logTag, "执行了：loadData方法");
					uiHandler.post(new TabLoadRunnable(this));
				}
				else {
					listView0.setSelectionFromTop(scrollPos0, 0);
				}
				// Example: a first page of 10 rows stores 9; after a second page of 10 the list
				// returns to row 9 and the value becomes 19.
				scrollPos0 = adapter0.getCount()-1;
				
			}
			else if(1 == currentTab) {
				listView1.setVisibility(View.GONE);
				adapter1.notifyDataSetChanged();
				listView1.setVisibility(View.VISIBLE);
				if(pageIndex1 > 1)
					listView1.setSelection(lastVisible-firstVisible+2);
				
				if(listView1.getCount() == 1) {
					showEmpty(true);
				}
				else {
					showEmpty(false);
				}

				if(pageIndex1 == 1) {
					LogUtil.debug(logTag, "执行了：loadData方法");
					uiHandler.post(new TabLoadRunnable(this));
				}
				else {
					listView1.setSelectionFromTop(scrollPos1, 0);
				}
				scrollPos1 = adapter1.getCount()-1;
				
			}
			else if(2 == currentTab) {
				listView2.setVisibility(View.GONE);
				adapter2.notifyDataSetChanged();
				listView2.setVisibility(View.VISIBLE);
				if(pageIndex2 > 1)
					listView2.setSelection(lastVisible-firstVisible+2);
				if(listView2.getCount() == 1) {
					showEmpty(true);
				}
				else {
					showEmpty(false);
				}

				if(pageIndex2 == 1) {
					LogUtil.debug(logTag, "执行了：loadData方法");
					uiHandler.post(new TabLoadRunnable(this));
				}
				else {
					listView2.setSelectionFromTop(scrollPos2, 0);
				}
				scrollPos2 = adapter2.getCount()-1;
			}

			if(!keepRefreshing){
				if(currentTab == 0) {
					hasMore0 = false;
					pullDownView0.hideFooterText();
				}
				else if(1 == currentTab) {
					hasMore1 = false;
					pullDownView1.hideFooterText();
				}
				else if(2 == currentTab) {
					hasMore2 = false;
					pullDownView2.hideFooterText();
				}
				
			}
		}else{
			if(currentTab == 0) {
				if(listView0.getCount() == 1) {
					showEmpty(true);
				}
				else {
					showEmpty(false);
				}
			}
			else if(1 == currentTab) {
				if(listView1.getCount() == 1) {
					showEmpty(true);
				}
				else {
					showEmpty(false);
				}
			}
			else if(2 == currentTab) {
				if(listView2.getCount() == 1) {
					showEmpty(true);
				}
				else {
					showEmpty(false);
				}
			}
			sendCallbackMessage(json.getString(ApiResult.message), ResultCode.SHOW_DIALOG);
		}
		isLoading = false;
	}
	
	public void initTabs() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
	
		confirmExit();
		openNextScreen();
	}

	public void confirmExit() {
		
	}
	
	public int getLayoutId() {
		return R.layout.listtab;
	}
	
	/**
	 * Returns null here; openNextScreen installs the result, and fillData calls
	 * notifyDataSetChanged and getCount on it, so a real adapter is needed before rows arrive.
	 */
	public ArrayAdapter createAdapter() {
		return null;
	}

	/**
	 * Starts the current tab over: clears all three pending flags but only the current tab's rows
	 * and page number, then calls onLoadData and hides the keyboard. Keys, hasMore and scroll
	 * position stay as they were.
	 */
	public void reloadData() {
		pending0 = false;
		pending1 = false;
		pending2 = false;
		if(currentTab == 0) {
			data0.clear();
			pageIndex0 = 1;
		}
		else if(1 == currentTab) {
			data1.clear();
			pageIndex1 = 1;
		}
		else if(2 == currentTab) {
			data2.clear();
			pageIndex2 = 1;
		}
		onLoadData();
		CommonUtils.hideKeyboard(BaseTabListActivity.this);
	}
	
	public void onLoadData() {
		
	}
	
	// 未在加载时，当前页签页码加一并加载数据
	static void loadNextPage(BaseTabListActivity activity) {
		// A call while isLoading is set is ignored; the flag is shared, so a load on one tab
		// blocks paging on the others until fillData clears it.
		if(!activity.isLoading) {
			activity.isLoading = true;
			if(activity.currentTab == 0) {
				activity.pageIndex0++;
			}
			else if(1 == activity.currentTab) {
				activity.pageIndex1++;
			}
			else if(2 == activity.currentTab) {
				activity.pageIndex2++;
			}
			activity.onLoadData();
		}
	}
	
	/**
	 * Only reacts to failure: a non-ApiResult or isSuccess false shows the empty image, success
	 * changes nothing, and a JSONException is only printed.
	 */
	@Override
	public final void onDataLoaded(Object postDataResult) {
		if(postDataResult instanceof ApiResult)
		{
			ApiResult result = (ApiResult) postDataResult;
			try {
				if(result.getJson().getBoolean(ApiResult.isSuccess)){
					
				}
				else{
					showEmpty(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			showEmpty(true);
		}
	}
	
	/**
	 * Posts TabRefreshRunnable, which sets resumeFlag, schedules updateHandler message 0 a second
	 * later and sends msgHandler message 1.
	 */
	@Override
	public final void onRefresh() {
		LogUtil.debug(logTag, "执行了：onRefresh方法");
		uiHandler.post(new TabRefreshRunnable(this));
	}

	@Override
	public final void onLoadMore() {
		LogUtil.debug(logTag, "执行了：more方法");
		uiHandler.post(new TabMoreRunnable(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		return false;
	}

	public void showEmpty(boolean hasNull){
		LogUtil.debug(logTag, "是否有数据:"+hasNull);
		if(currentTab == 0) {
			if(hasNull){
				pullDownView0.setVisibility(View.GONE);
				emptyView0.setVisibility(View.VISIBLE);
			}else{
				pullDownView0.setVisibility(View.VISIBLE);
				emptyView0.setVisibility(View.GONE);
			}
		}
		else if(1 == currentTab) {
			if(hasNull){
				pullDownView1.setVisibility(View.GONE);
				emptyView1.setVisibility(View.VISIBLE);
			}else{
				pullDownView1.setVisibility(View.VISIBLE);
				emptyView1.setVisibility(View.GONE);
			}
		}
		else if(2 == currentTab) {
			if(hasNull){
				pullDownView2.setVisibility(View.GONE);
				emptyView2.setVisibility(View.VISIBLE);
			}else{
				pullDownView2.setVisibility(View.VISIBLE);
				emptyView2.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/** 判断是否需要刷新页面  **/
	@Override
	public void onRestart() {
		super.onRestart();
		if(needsReload)
		{
			needsReload=false;
			reloadData();
		}
	}
	
	/**
	 * Receives messages 0, 1 and 2 from TabLoadRunnable, TabRefreshRunnable and TabMoreRunnable.
	 */
	Handler msgHandler = new TabListMessageHandler(BaseTabListActivity.this);
}
