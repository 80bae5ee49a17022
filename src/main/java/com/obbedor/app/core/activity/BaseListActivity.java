/*
 * Generic paged list screen built on BaseActivity. onCreate sets the layout whose id
 * openNextScreen returns and calls initViews. It then finds the pull-down list and the empty
 * image, either in the activity or in the page of pageViews at currentIndex, and attaches the
 * adapter from createAdapter. Subclasses fetch a page in onLoadData and pass the ApiResult to
 * appendListData. That method turns each JSON row into a map of fieldNames, optionally inserts
 * group header rows, and updates hasMore, the scroll position and the empty view. Pull-down
 * callbacks post runnables to the main handler, and loadNextPage, confirmExit and onRestart move
 * the page number or reload from the start.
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

import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.PullDownListener;
import com.obbedor.app.core.views.PullDownView;
import com.obbedor.wise.seller.report.R;
import com.obbedor.wise.seller.report.adapter.BaseItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListActivity extends BaseActivity 
	implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,PullDownListener{
	String logTag = "BaseListActivity";
	/**
	 * loadNextPage increments it and confirmExit resets it to 1.
	 */
	public int pageNo = 1; //读取起始页码
	public boolean hasMore = false;//是否还有新数据可读
	public ArrayAdapter listAdapter = null;//ListAdapter对象
	public List dataList = new ArrayList();//需要显示的List对象
	public List fieldNames = new ArrayList();//需要显示的字段名称，对应datalist
	/**
	 * When false, appendListData turns hasMore off and hides the footer after each page.
	 */
	public boolean refreshing = true;//是否刷新了
	public PullDownView pullDownView;//下拉刷新的自定义ListView
	public ListView listView = null;//原始的ListView对象
	public ImageView emptyImage = null;//空页面的图片
	public int lastPosition = 0;
	/**
	 * Static, so setting it from any screen makes the next list activity that restarts reload from
	 * page one.
	 */
	public static boolean needReload = false;
	public int currentIndex = 0;//将要显示的view的index
	public List pageViews  = new ArrayList();//所有的pageView
	/**
	 * Blocks loadNextPage from starting overlapping requests; appendListData clears it once a page
	 * is handled.
	 */
	public boolean loadingMore = false;//判断是否加载过了
	/**
	 * removedCount and previousCount are used only to compute the scroll position after a later
	 * page.
	 */
	public int removedCount = 0;
	public int previousCount = 0;
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run there.
	 */
	private Handler mainHandler = new Handler();
	Handler listHandler = new ListMessageHandler(this);
	
	/**
	 * 初始化View
	 */
	public void initViews(){}
	
	/**
	 * 创建adapter
	 * @return
	 */
	public ArrayAdapter createAdapter(){return null;}
	
	/**
	 * 对应的页面文件
	 * @return	
	 */
	public int openNextScreen(){return R.layout.blank_list;}

	/**
	 * Subclasses fetch the page given by pageNo here and pass the result to appendListData.
	 */
	public void onLoadData(){
		
	}
	
	/**
	 * 未在加载时读取下一页
	 */
	static void loadNextPage(BaseListActivity activity){
		// While a load is in flight the call is dropped and pageNo does not advance; for example,
		// two quick calls at page 1 load page 2 only once.
		if(!activity.loadingMore){
			activity.loadingMore = true;
			activity.pageNo++;
			activity.onLoadData();
		}
	}
	
	@Override
	public final void onDataLoaded(Object newDataList)
	{
		// A non-ApiResult, or an unsuccessful one, shows the empty view; successful results are
		// left to appendListData.
		if(newDataList instanceof ApiResult)
		{
			ApiResult result = (ApiResult)newDataList;
			try
			{
				boolean isSuccess = result.getJson().getBoolean(ApiResult.isSuccess);
				if(!isSuccess)
				{
					showEmptyView(true);
				}
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
			
		}else{
			showEmptyView(true);
		}
	}
	
	/**
	 * 更新列表
	 * @param result
	 * @param key 分类字段名称，可传空，表示不分类
	 * @throws JSONException
	 */
	public final void appendListData(ApiResult result,String key)throws JSONException{
		JSONObject json = result.getJson();
		boolean isSuccess = json.getBoolean(ApiResult.isSuccess);
		if(isSuccess){
			JSONArray jsonArray = json.getJSONArray(ApiResult.data);
			for(int i = 0;i < jsonArray.length();i++){
				Map row = new HashMap();
				// Only listed fields are copied, and a JSON null (whose toString is "null")
				// becomes an empty string; a field missing from a row is left out of its map.
				for(String field:(List<String>)fieldNames)
				{
					if(jsonArray.getJSONObject(i).has(field)){
						Object value = jsonArray.getJSONObject(i).get(field);
						if(value == null || "null".equals(value.toString()))
						{
							row.put(field, "");
						}else
						{
							row.put(field, value);
						}
					}
				}
				try
				{
					// With a grouping key, a header row (a copy of the row plus showHead=true) is
					// added before the first row and whenever the key differs from the last row in
					// dataList. For example, key values A, A, B give header A, A, A, header B, B.
					// A row missing the key throws; the exception is caught and the row is added
					// without a header.
					if(FormatUtil.hasValue(key)){
						if(dataList.size() == 0){
							Map toRow = new HashMap();
							toRow.putAll(row);
							toRow.put(ApiResult.showHead, true);
							dataList.add(toRow);
						}else{
							if(!((Map)dataList.get(dataList.size()-1)).get(key).toString().equals(row.get(key).toString())){
								Map toRow = new HashMap();
								toRow.putAll(row);
								toRow.put(ApiResult.showHead, true);
								dataList.add(toRow);
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				dataList.add(row);
			}
			// A full page (at least AppConfig.pageSize rows) means more may follow; a shorter page
			// ends paging.
			if(jsonArray.length() >= AppConfig.pageSize){
				hasMore = true;
			}else{
				hasMore = false;
			}
			listView.setVisibility(View.GONE);
			listAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			if(pageNo > 1)
				listView.setSelection(previousCount-removedCount+2);
			// A list count of exactly 1 is treated as empty.
			if(listView.getCount() == 1)
			{
				showEmptyView(true);//显示空数据的View
			}else
			{
				showEmptyView(false);
			}
			// Page one posts PostLoadRunnable; later pages scroll to lastPosition, which is the
			// last adapter index recorded after the previous page.
			if(pageNo == 1){
				LogUtil.debug(logTag, "执行了：loadData方法");
				mainHandler.post(new PostLoadRunnable(this));
				
			}else{
				listView.setSelectionFromTop(lastPosition, 0);
			}
			lastPosition = listAdapter.getCount()-1;
			if(!refreshing)
			{
				hasMore = false;
				pullDownView.hideFooterText();
			}
			
		}else{
			if(listView.getCount() == 1)
			{
				showEmptyView(true);//显示空数据的View
			}else
			{
				showEmptyView(false);
			}
			// On failure the server's message is shown through the callback handler.
			String message = json.getString(ApiResult.message);
			sendCallbackMessage(message, ResultCode.SHOW_DIALOG);
		}
		// Cleared on both success and failure so the next loadNextPage call is accepted.
		loadingMore = false;
	}
		
	@Override
	public final void onRefresh() {
		LogUtil.debug(logTag, "执行了：onRefresh方法");
		// The work is posted instead of run inline, so it runs after the current pull-down
		// callback returns.
		mainHandler.post(new RefreshRunnable(this));
	}

	@Override
	public final void onLoadMore() {
		LogUtil.debug(logTag, "执行了：more方法");
		mainHandler.post(new PostMoreRunnable(this));
	}
	
	public void showEmptyView(boolean isEmpty)
	{
		LogUtil.debug(logTag, "是否有数据:" + isEmpty);
		if(isEmpty)
		{
			pullDownView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}else
		{
			pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 从第一页重新加载列表
	 */
	public void confirmExit(){
		LogUtil.info("BaseList", "reload");
		if(listAdapter instanceof BaseItemAdapter){
			BaseItemAdapter.holders.clear();
		}
		pageNo = 1;
		dataList.clear();
		onLoadData();

        CommonUtils.hideKeyboard(this);
	}
		
	@Override
	public void onRestart() {
		super.onRestart();
		// The flag is cleared before reloading, so one request causes one reload.
		if(needReload){
			needReload = false;
			confirmExit();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(openNextScreen());
		initViews();
		// Without pageViews the views come from the activity layout; with pages, from the page at
		// currentIndex. The layout must contain list_view, because getListView() is called on the
		// result unconditionally.
		if(pageViews.size() == 0 && pullDownView == null){
			try{
				pullDownView = (PullDownView)findViewById(R.id.list_view);
			}catch(Exception e)
			{
			}
		}else if(pageViews.size() > 0){
			pullDownView = ((PullDownView) ((View)pageViews.get(currentIndex)).findViewById(R.id.list_view));
		}
		
		listView = pullDownView.getListView();
		
		if(pageViews.size() == 0 && emptyImage == null){
			try{
				emptyImage = (ImageView) findViewById(R.id.listview_empty);
			}catch(Exception e)
			{
			}
		}else if(pageViews.size() > 0){
			emptyImage = (ImageView) ((View)pageViews.get(currentIndex)).findViewById(R.id.listview_empty);
		}
		// 设置下拉刷新监听器
	    pullDownView.setLoadMoreListener(this);
	    // The base createAdapter returns null, so subclasses supply the real adapter by overriding
	    // it.
	    listAdapter = createAdapter();
	    listView.setAdapter(listAdapter);
		pullDownView.startLoadMore();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}
	
	
}
