/*
 * Lets the user drill down a product class tree and returns the chosen class id, contact id and
 * name path to the caller. classStack holds the JSON objects of the entered levels under a 全部
 * root. refreshGuideView turns that stack into a breadcrumb row and rebuilds classPath.
 * queryClassList requests the children of parentClassId, and handleResponse adds one view per
 * child. The package's listeners change the activity's fields directly: entering a parent pushes
 * onto the stack, a breadcrumb or back pops it, and picking a class calls returnResult.
 */
package com.obbedor.wise.seller.report.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.request.ReportRequests;
import com.obbedor.wise.seller.report.views.ProductClassListGuideView;
import com.obbedor.wise.seller.report.views.ProductClassView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Intent extras:
// ClassId:选中的分类
// ClassName:分类名字
// ContactId:分店标识
// SOBId
public class ProductClassSelectActivity extends BaseActivity{

	ReportRequests presenter = null;
	
	LinearLayout guideContainer = null;
	LinearLayout listContainer = null;
	LinearLayout emptyContainer = null;
	
	/**
	 * Class whose children are listed; an empty value means the top level, where the 全部 row can be
	 * shown.
	 */
	String parentClassId = "";
	String selectedClassId = "";
	String contactId = "";
	
	/**
	 * Holds JSONObject entries with classid and classname; once refreshGuideView has run, index 0
	 * is the 全部 root.
	 */
	List classStack = new ArrayList();
	
	String className = "";
	
	int actionType = 1; //1:默认状态   2:返回选中商品分类，当商品分类为空时选择分类失效
	
	/**
	 * Set by SubClassClickListener from a row's issys value; a value of 1 blocks entering that
	 * class.
	 */
	int sysFlag = 0;
	
	/**
	 * Rebuilt by refreshGuideView from the visible breadcrumb names and extended by the row
	 * listeners; returnResult sends it as ClassName.
	 */
	StringBuffer classPath = new StringBuffer();

	TitleBarView titleBar = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.setContentView(R.layout.product_class_select);
		
		presenter = new ReportRequests(this);
		
		if(this.getIntent().hasExtra("ActionType"))
			actionType = this.getIntent().getIntExtra("ActionType", 1);
		
		titleBar = (TitleBarView) this.findViewById(R.id.common_list_title);
		titleBar.setTitleText("商品分类");
		titleBar.setTitleClickListener(new ProductClassTitleListener(this));
		
		if(this.getIntent().hasExtra("ClassId"))
			 selectedClassId = this.getIntent().getStringExtra("ClassId");
		
		if(this.getIntent().hasExtra("ClassName"))
			 className = this.getIntent().getStringExtra("ClassName");
		
		contactId = DataUtils.getIntentString(this.getIntent(),"ContactId");
		
		guideContainer = (LinearLayout) this.findViewById(R.id.guide_container);
		listContainer = (LinearLayout) this.findViewById(R.id.list_container);
		emptyContainer = (LinearLayout) this.findViewById(R.id.empty_container);
		// The stack is empty here, so refreshGuideView seeds it with the 全部 root.
		queryClassList();

		classStack.clear();
		refreshGuideView();
    }
    
    final void refreshGuideView(){
    	try{
    		// At most five breadcrumbs are shown; a deeper stack shows its last five, so a stack
    		// of 7 starts at index 2.
    		int totalLevel = 5;
    		int startLevel = 0;
    		
    		if(classStack.size() == 0){
    			JSONObject currentClass = new JSONObject();
    			currentClass.put("classid", "");
    			currentClass.put("classname", "全部");
    			currentClass.put("contactid", "");
    			classStack.add(currentClass);
    		}
    		
    		guideContainer.removeAllViews();
    		
    		if(classStack.size() > totalLevel)
    			startLevel = classStack.size() - totalLevel;
    		
    		// classPath is rebuilt from the visible levels only, so with more than five levels the
    		// returned path starts at the first visible level rather than at 全部.
    		classPath = new StringBuffer();
    		
    		for(int i = startLevel; i < classStack.size(); i++) { 
    			ProductClassListGuideView classView = null;
    			JSONObject o = (JSONObject) classStack.get(i);
    			String className = o.getString("classname");
    			String classId = o.getString("classid");
    			
    			// The first visible crumb gets style 0, the last gets 2 and the rest get 1; with a
    			// single entry the first test wins, so it gets 0.
    			if(i == startLevel){
    				classPath.append(className);
    				classView = ProductClassListGuideView.create(this, className, classId, 0);
    			}else if (i == classStack.size() - 1) {
    				classPath.append(">" + className);
					classView = ProductClassListGuideView.create(this, className, classId, 2);
				}else{
    				classPath.append(">" + className);
    				classView = ProductClassListGuideView.create(this, className, classId, 1);
    			}

			    // The listener receives the absolute stack index i, not the position in the
			    // container, so trimming still works when early levels are hidden.
			    classView.setOnClickListener(new GuideViewClickListener(this, i, classId));
    			
	    		guideContainer.addView(classView);
    		}
    		// At the root the title is 商品分类; deeper in, it is the name of the top entry.
    		titleBar.setTitleText(classStack.size()>1 ? ((JSONObject)classStack.get(classStack.size()-1)).optString("classname") : "商品分类");
    		
    		
    	}catch (JSONException e){
			e.printStackTrace();
    	}
    }
    
    private void toggleEmptyView(boolean isEmpty){
    	if(isEmpty){
			listContainer.setVisibility(View.GONE);
			emptyContainer.setVisibility(View.VISIBLE);
    	}else{
			listContainer.setVisibility(View.VISIBLE);
			emptyContainer.setVisibility(View.GONE);
    	}
    }
    
	public final void queryClassList() {
		try {
			// Old rows are removed before the request, so stale children do not show while the
			// reply is pending.
			listContainer.removeAllViews();
			// ContactId and SOBId are read from the launch intent on every query, not from the
			// contactId field, which row clicks overwrite.
			String contactId = DataUtils.getIntentString(this.getIntent(),"ContactId");
			String sobId = DataUtils.getIntentString(this.getIntent(),"SOBId");
			presenter.queryProductClassList(parentClassId,contactId,sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ClassName carries classPath, so callers get the full path such as 全部>Drinks>Tea; the result
	 * code is the literal 1.
	 */
	final void returnResult(){
		Intent intent = new Intent();
		intent.putExtra("ClassId", selectedClassId);
		intent.putExtra("ContactId", contactId);
		intent.putExtra("ClassName", classPath.toString());
		setResult(1, intent);
		finish();
	} 
	
	@Override
	public void handleResponse(Object resultObj, ResultCode code) {
		try {
			if(resultObj instanceof ApiResult) {
				ApiResult result = (ApiResult)resultObj;
				JSONObject jsonObject = result.getJson();
				if(jsonObject.getBoolean(ApiResult.isSuccess)){
					if (ReportRequests.productClassListAction.equals(result
							.getContent())) {
						JSONObject dataObject = jsonObject.getJSONObject("Data");
						JSONArray listArray = dataObject
								.getJSONArray("ProductList");
						if (listArray != null && listArray.length() > 0) {
							toggleEmptyView(false);
							
							// The 全部 row appears only at the top level and never in actionType 2;
							// it shows the arrow when no class was passed in.
							if(FormatUtil.isEmptyString(parentClassId)&&actionType!=2){
								JSONObject allClass = new JSONObject();
								allClass.put("classname", "全部");
								allClass.put("classid", "");
								allClass.put("contactd", "");
								ProductClassView allView = new ProductClassView(this,null);
								
								if(FormatUtil.isEmptyString(selectedClassId))
									allView.setArrowIcon();
								
								LinearLayout extraContent = allView.getContentPanel();
								allView.bind("全部", "");
								allView.setDetailVisible(false);
								extraContent.setOnClickListener(new AllClassClickListener(this));
								
								listContainer.addView(allView);
							}
							for (int i = 0; i < listArray.length(); i++) {
								JSONObject classObj = listArray.getJSONObject(i); 
								
								final ProductClassView productClass = new ProductClassView(
										this,null);
								
								if(i == listArray.length() - 1){
									productClass.hideExtraPanel();
								}

								String className = classObj.getString("classname");
								String classId = classObj.getString("classid");
								final String contactId = classObj.getString("contactid");
								
								// The arrow marks the row whose id matches the class passed in as
								// ClassId.
								if(selectedClassId.equals(classId))
									productClass.setArrowIcon();
								
								LinearLayout extraContent = productClass.getContentPanel();
								// Tapping the content panel selects this class even when it is a
								// parent; tapping the rest of the row either selects a leaf or
								// enters a parent.
								extraContent.setOnClickListener(new ClassItemClickListener(this, classId, className, contactId));
								
								productClass.bind(className, classId);
								// Here isparent 0 marks a leaf whose row selects and returns; any
								// other value opens its children through SubClassClickListener.
								final int isParent = classObj.getInt("isparent");
								if (isParent == 0) {
									productClass.setDetailVisible(false);
									productClass.setOnClickListener(new ParentClassClickListener(this, classId, className, contactId));
								} else {
									productClass.setDetailVisible(true);
									productClass.setOnClickListener(new SubClassClickListener(this, classObj, classId, className));
								}

								listContainer.addView(productClass);
							}
						}else{
							// An empty ProductList array shows the empty container instead of the
							// list.
							this.toggleEmptyView(true);
						}
					}
				}else{
					sendCallbackMessage(jsonObject.getString(ApiResult.message),ResultCode.SHOW_DIALOG);
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks up one level by popping the top entry and listing the children of
			// the new top; only at the root does it leave the screen.
			if(classStack.size()>1){
				classStack.remove(classStack.size()-1);
				try {
					String tempClassId = ((JSONObject)classStack.get(classStack.size()-1)).getString("classid");
					parentClassId = tempClassId;
				} catch (JSONException e) {
					e.printStackTrace();
					// If the new top entry has no classid, the list falls back to the top level.
					parentClassId = "";
				}
				refreshGuideView();
				queryClassList();
			}else{
				// In actionType 2, leaving still returns the current selection; otherwise finish
				// sets no result, so the caller sees RESULT_CANCELED.
				if(actionType==2){
					returnResult();
				}else{
					finish();
				}
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}	

}
