/*
 * Base for request classes: it holds the calling activity, fills a JSON request with client
 * details, and queues RequestTask jobs on its own thread pool. Each instance creates a separate
 * pool of five threads with an unbounded queue, so a sixth concurrent request waits instead of
 * being rejected. Results reach the activity only through the sendCallbackMessage calls that
 * RequestTask makes.
 */
package com.obbedor.app.core.request;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	业务基类
 */
public class BaseBusiness {
	protected BaseActivity activity = null;
	
	private ExecutorService executor = newPool();	//线程池
	
	private static ExecutorService newPool() {
		ThreadPoolExecutor pool = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);	// idle threads end, so an unused pool holds no threads
		return pool;
	}
	
	public BaseBusiness(BaseActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * 添加公共参数
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	public final void addCommonParams(JSONObject jsonObj) throws JSONException { 
		//发送公共字段数据
		jsonObj.put("ProgramName", "小东家收银系统Android版");
		// Every value is read through the stored activity, so it must not be null. A null network
		// type removes the NetType key, because org.json's put drops a null value.
		jsonObj.put("ProgramVersion", CommonUtils.getAppVersionName(activity));
		jsonObj.put("NetType", CommonUtils.getNetworkType(activity));
		jsonObj.put("ScreenWidth", CommonUtils.getScreenWidth(activity));
		jsonObj.put("ScreenHeight", CommonUtils.getScreenHeight(activity));
		jsonObj.put("ClientSystem", "Android");
		jsonObj.put("ClientSystemVersion", CommonUtils.getOsVersion());
		jsonObj.put("MachineCode", CommonUtils.getDeviceId(activity));
		// ChannelName and PayChannelName carry the same manifest value.
		jsonObj.put("ChannelName", CommonUtils.getChannelName(activity));
		jsonObj.put("PayChannelName", CommonUtils.getChannelName(activity));
	}
	
	/**
	 * 	提交后台请求
	 * 	
	 * 	@param rqJsonObj	消息报文，JSONObj
	 * 	@param rqTranCode	方法名，（包含模块名）
	 * 	@param paramName	该请求参数对应的字符串
	 * 	
	 */
	public final void sendRequest(final JSONObject rqJsonObj, final String rqTranCode,final String paramName) {		
		executor.submit(new RequestTask(this, rqJsonObj, rqTranCode, paramName));
	}
}
