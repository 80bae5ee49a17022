/*
 * Shows a pick list of either industries (register mode) or branches, chosen by the ClassType
 * extra, and sends the tapped row back to the caller. onCreate reads the extras into static and
 * instance fields. initViews picks the row keys for the mode, and onLoadData sends the matching
 * request. handleResponse reshapes each reply so its Data holds a plain array before appending it
 * to the list. A row tap, back and a title tap all end in finishWithResult, which returns the
 * current values and clears the static state.
 */
package com.obbedor.wise.seller.report.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.adapter.SelectAdapter;
import com.obbedor.wise.seller.report.request.RegisterBusiness;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSelectActivity extends BaseListActivity{
	/**
	 * ClassType value that switches the screen into branch mode; a type other than this or the
	 * register action sends no request and sets no title.
	 */
	public  static String branchClassType = "Select_Branch";
	/**
	 * These static fields outlive the activity instance, which is why finishWithResult resets them
	 * before finishing.
	 */
	public  static String selectedId = "";
	public  static String classType = "";
	public  static String selectedName = "";
	/**
	 * When true at restart, onRestart reloads the list once and clears the flag.
	 */
	public static boolean needRefresh = false;
	ReportRequests presenter = null;
	private TitleBarView titleBar = null;
	boolean pendingLoad = false; 
	/**
	 * Filled from the SOBId and ContactLogo extras and replaced from the chosen branch row;
	 * returned unchanged when no row is picked.
	 */
	String sobId = "";
	String contactLogo = "";

	@Override
	public int openNextScreen() {
		return R.layout.default_list_select;
	}

	@Override
	public void onLoadData() {
		try {
			// Register mode opens a session through RegisterBusiness; handleResponse picks up
			// replies whose content is RegisterBusiness.newSessionAction.
			if (classType.equals(ActivityActions.registerAction)) {
				RegisterBusiness rBus = new RegisterBusiness(this);
				rBus.createSession();
			} else if (classType.equals(branchClassType)) {
				presenter.queryBranchList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onLoadData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new SelectAdapter(this, dataList);
	}

	@Override
	public void initViews() {		
		// These keys match what onItemClick reads from each row map: Code and Name for industries,
		// and contactname, contactid, sobid and contactlogo for branches.
		if(classType.equals(ActivityActions.registerAction)){
			fieldNames.add("Code");
			fieldNames.add("Name");
		}else if (classType.equals(branchClassType)) {
			fieldNames.add("contactname");
			fieldNames.add("contactid");
			fieldNames.add("sobid");
			fieldNames.add("contactlogo");
		}
	}
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
		    // Read before super.onCreate so classType and selectedId are already set when the base
		    // class starts building the screen.
		    classType = this.getIntent().getStringExtra("ClassType");
		    selectedId= this.getIntent().getStringExtra("SelectedId");
		    sobId = DataUtils.getIntentString(this.getIntent(), "SOBId");
		    contactLogo = DataUtils.getIntentString(this.getIntent(), "ContactLogo");

	        super.onCreate(savedInstanceState);
	        
			titleBar = (TitleBarView) this.findViewById(R.id.common_list_title);
			titleBar.getTitleLayout().setOnClickListener(
					new CommonSelectTitleListener(this));
	        
	        presenter = new ReportRequests(this);
	        
	        //初始化名字
	        if(this.getIntent().hasExtra("Name"))
	        	selectedName =  this.getIntent().getStringExtra("Name");
	        
			// The title is 选择 plus 行业 in register mode or 选择 plus 门店 in branch mode; other types
			// keep the layout's title.
			if (classType.equals(ActivityActions.registerAction)) {
				String title = "选择";
				  title+= "行业";
				  titleBar.setTitleText(title);
				} else if (classType.equals(branchClassType)) {
					  String title = "选择";
					  title+= "门店";
					  titleBar.setTitleText(title);
				}
	        
			if (classType.equals(branchClassType)) {

			}
			confirmExit();// 初始化列表数据
	        
	 }

	 @Override
	 public void onItemClick(AdapterView parent, View v, int position, long id) {
		    // Positions at or beyond dataList.size() are ignored, and the screen stays open.
		    if(position < dataList.size()){
		    	if(classType.equals( ActivityActions.registerAction)){
		    		selectedName = ((Map) dataList.get(position)).get("Name").toString();
		    		selectedId = ((Map) dataList.get(position)).get("Code").toString();
		    	}else if (classType.equals(branchClassType)) {
		    		selectedName = ((Map) dataList.get(position)).get("contactname").toString();
		    		selectedId = ((Map) dataList.get(position)).get("contactid").toString();
		    		// The 全部门店 row built in handleResponse carries only contactid and contactname,
		    		// so sobid and contactlogo are read with getMapString instead of a direct
		    		// toString.
		    		sobId= DataUtils.getMapString((Map) dataList.get(position),"sobid");
		    		contactLogo= DataUtils.getMapString((Map) dataList.get(position),"contactlogo");
				}  
		    	
		    	this.finishWithResult();
		    }
	 }

	 /**
	  * This always sets result code 1, even from back or a title tap. With no item clicked, the
	  * values passed in through the intent go back unchanged.
	  */
	 void finishWithResult(){	 
	    	Intent intent = new Intent();    	
	    	intent.putExtra("Name",selectedName);  
	    	intent.putExtra("SelectedId",selectedId); 
	    	intent.putExtra("SOBId",sobId); 
	    	intent.putExtra("ContactLogo",contactLogo);
	    	// Callers must check for 1, which equals Activity.RESULT_FIRST_USER, not RESULT_OK.
	    	setResult(1,intent);
	    	
			// The static fields are cleared so this pick does not carry into the next launch;
			// sobId and contactLogo are instance fields and need no reset.
			selectedId = "";
			classType = "";
			selectedName = "";			
			needRefresh = false;
			finish();
	 }
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back returns the current values through finishWithResult instead of cancelling, so the
		// caller always gets result code 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onRestart() {
		if (needRefresh) {
			// The flag is cleared before reloading, so each raised flag causes exactly one reload.
			needRefresh = false;
			confirmExit();// 重新查询列表
		}
		super.onRestart();
	}

	@Override
	public void handleResponse(Object resultObj, ResultCode code) {
		try {
			if(resultObj instanceof ApiResult) {
				ApiResult result = (ApiResult)resultObj;
				JSONObject jsonObject = result.getJson();
				if(jsonObject.getBoolean(ApiResult.isSuccess)){
					if (RegisterBusiness.newSessionAction.equals(result.getContent())) {
						jsonObject = result.getJson();
						JSONObject dataObject = jsonObject
								.getJSONObject(ApiResult.data);

						JSONArray listArray = dataObject
								.getJSONArray("Industrys");
						// Replaces the Data object with its Industrys array so that appendListData
						// sees Data as a list, the same shape the branch reply is converted to.
						jsonObject.put(ApiResult.data, listArray);
						this.appendListData(result, "");

						// The whole list arrives in one reply, so paging is switched off.
						hasMore = false;
						pullDownView.startRefresh();
					}else if ("ACT_queryBranchList".equals(result.getContent())) {
						jsonObject = result.getJson();
						JSONObject dataObject = jsonObject
								.getJSONObject(ApiResult.data);

						JSONArray branchlist = new JSONArray();
						
						// Unless the caller passes NotNeedAll, a first row named 全部门店 with an
						// empty contactid lets the user pick every branch; choosing it returns an
						// empty SelectedId.
						if(!this.getIntent().hasExtra("NotNeedAll"))
						{
							JSONObject branch = new JSONObject();
							branch.put("contactid", "");
							branch.put("contactname", "全部门店");
							branchlist.put(branch);
						}
						
						JSONArray listArray = dataObject
								.getJSONArray("BranchList");
						if(listArray!=null) 
							for(int i=0;i<listArray.length();i++)
							{ 
								String type = DataUtils.getJsonString(listArray.getJSONObject(i),"type");
								// When NotNeedSysBranch is present, entries whose type is "2" are
								// dropped; for example, types 1, 2, 1 leave two rows.
								if(this.getIntent().hasExtra("NotNeedSysBranch") && "2".equals(type))
								{
									continue;
								}
								branchlist.put(listArray.getJSONObject(i));
							}
						
						jsonObject.put(ApiResult.data, branchlist);
						this.appendListData(result, "");
						hasMore = false;
						pullDownView.startRefresh();
					}
				}else{
					// On a failed reply the server's message is shown as a dialog, and the list is
					// left as it was.
					sendCallbackMessage(jsonObject.getString(ApiResult.message),ResultCode.SHOW_DIALOG);
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
	}
	 
	@Override
	public void showEmptyView(boolean isEmpty) {
		// Exactly one of the list and the empty image is visible at a time.
		if(isEmpty){
			 pullDownView.setVisibility(View.GONE);
			 emptyImage.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}
	}
}
