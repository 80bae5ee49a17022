/*
 * Turns messages sent to this Handler into actions on the owning BaseTabListActivity, driving the
 * pull-down views of its three tabs. Each message first reads the more-pages flag of the current
 * tab. msg.what then picks one action: 1 reloads the data, 2 loads the next page, and 0 only
 * updates the view state. A tab index outside 0 to 2 gets no view call, and any exception thrown
 * while handling is swallowed without logging.
 */
package com.obbedor.app.core.activity;

import android.os.Handler;
import android.os.Message;

import com.obbedor.app.core.common.LogUtil;

final class TabListMessageHandler extends Handler{
	final BaseTabListActivity activity;
	TabListMessageHandler(BaseTabListActivity baseTabListActivity) {
		super();
		this.activity = baseTabListActivity;
	}

	@Override
    public final void handleMessage(Message msg) {
    	
    	try
    	{	
			// hasMore0 to hasMore2 hold one flag per tab, and hasNext stays false for any other
			// tab index.
			boolean hasNext = false;
	    	if(activity.currentTab == 0)
	    		hasNext = activity.hasMore0;
	    	else if(1 == activity.currentTab)
	    		hasNext = activity.hasMore1;
	    	else if(2 == activity.currentTab)
	    		hasNext = activity.hasMore2;
	    	
	        switch (msg.what) {
	    	case 1:
	    		// The reload runs first, and only then is the current tab's refresh finished.
	    		activity.reloadData();
	    		
	    		if(activity.currentTab == 0)
	    			activity.pullDownView0.finishRefresh();
	    		else if(1 == activity.currentTab)
	    			activity.pullDownView1.finishRefresh();
	    		else if(2 == activity.currentTab)
	    			activity.pullDownView2.finishRefresh();
	    		
	    		break;
	    	case 2: 
	    		if(hasNext)
	    		{
	    			// The isLoading check stops a second page request from starting while one is
	    			// running. The view's load state is finished either way.
	    			if(!activity.isLoading)
						BaseTabListActivity.loadNextPage(activity);
	    			
	    			if(activity.currentTab == 0)
	    				activity.pullDownView0.finishLoad();
	    			else if(1 == activity.currentTab)
	    				activity.pullDownView1.finishLoad();
	    			else if(2 == activity.currentTab)
	    				activity.pullDownView2.finishLoad();

	    		}
	    		else
	    		{
	    			// With no more pages the view gets startRefresh instead of finishLoad, the
	    			// same choice case 0 makes.
	    			if(activity.currentTab == 0)
	    				activity.pullDownView0.startRefresh();
	    			else if(1 == activity.currentTab)
	    				activity.pullDownView1.startRefresh();
	    			else if(2 == activity.currentTab)
	    				activity.pullDownView2.startRefresh();

	    		}
	            break;
	    		
			// This case makes no load request. It only picks finishLoad or startRefresh from
			// hasNext.
			case 0:
				//没有加载到更多数据时，不显示“显示更多”
				LogUtil.debug(activity.logTag, "hasNext:"+hasNext);
				if(hasNext){
					if(activity.currentTab == 0)
						activity.pullDownView0.finishLoad();
					else if(1 == activity.currentTab)
						activity.pullDownView1.finishLoad();
					else if(2 == activity.currentTab)
						activity.pullDownView2.finishLoad();
				}else{
					if(activity.currentTab == 0)
						activity.pullDownView0.startRefresh();
					else if(1 == activity.currentTab)
						activity.pullDownView1.startRefresh();
					else if(2 == activity.currentTab)
						activity.pullDownView2.startRefresh();

				}
				break;
	        }
    	 }catch(Exception e)
    	{}
    }
}
