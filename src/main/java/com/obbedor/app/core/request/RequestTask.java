/*
 * Runs one server request on a BaseBusiness pool thread and reports back through the activity's
 * sendCallbackMessage. It shows a progress indicator and sends the JSON through MessageSender. It
 * maps requestState 1 to 4 and a 401 code to their callback codes; otherwise it delivers the
 * response and paramName in an ApiResult marked SUCCEED. The finally block closes the indicator
 * after early returns and exceptions alike. The seven ManagementReport codes skip both showing and
 * closing it.
 */
package com.obbedor.app.core.request;

import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.net.MessageSender;
import com.obbedor.app.core.session.ApiResult;

import org.json.JSONObject;

final class RequestTask implements Runnable {
	
	final BaseBusiness outer;
	final String rqTranCode;
	final String paramName;
	final JSONObject requestJson;
	
	RequestTask(BaseBusiness outer, JSONObject rqJsonObj, String rqTranCode, String paramName) {
		this.outer = outer;
		this.requestJson = rqJsonObj;
		this.rqTranCode = rqTranCode;
		this.paramName = paramName;
	}
	
	@Override
	public final void run() 
	{
		JSONObject resultData = new JSONObject();
		LogUtil.info("rqJson", requestJson + "");
		try { 
			if(!(rqTranCode.equals("ManagementReport/Sale")
				||rqTranCode.equals("ManagementReport/Total")
				||rqTranCode.equals("ManagementReport/Profit")
				||rqTranCode.equals("ManagementReport/Stock")
				||rqTranCode.equals("ManagementReport/Money")
				||rqTranCode.equals("ManagementReport/ClientSale")
				||rqTranCode.equals("ManagementReport/EmployeeSale")))
			{
				outer.activity.sendCallbackMessage("正在请求服务器，请稍候...", ResultCode.SHOW_PROGRESS_BAR);
			}

			MessageSender sender = new MessageSender();
			resultData = sender.send(requestJson.toString(), rqTranCode);
			
			LogUtil.info("resultData",resultData+"");
			// A requestState outside 1 to 4 falls through to the 401 check and then to the normal
			// result.
			if(resultData.has(ApiResult.requestState))
			{
				int requestState = resultData.getInt(ApiResult.requestState);
				LogUtil.error("BaseBusiness", requestState+"");
				if(1 == requestState)	//权限错误
				{
					outer.activity.sendCallbackMessage("", ResultCode.NO_PERMISSION);
					return;
				}
				else if(2 == requestState)//登录失效
				{
					outer.activity.sendCallbackMessage("", ResultCode.LOGIN_TIMEOUT);
					return;
				}
				else if(3 == requestState) //账套切换
				{
					outer.activity.sendCallbackMessage("", ResultCode.SOB_CHANGE);
					return;
				}
				else if(4 == requestState) //异地登录
				{
					outer.activity.sendCallbackMessage("", ResultCode.OTHER_LOGIN);
					return;
				}
			}

			//判断是否需要登录处理
			if(resultData.has(ApiResult.code) && "401".equals(resultData.getString(ApiResult.code)) 
					&& !rqTranCode.contains(ApiPaths.mobileVersionPath))
			{
				// The version check is exempt through a substring match, so its 401 reply reaches
				// the caller as an ordinary ApiResult.
				outer.activity.sendCallbackMessage("", ResultCode.LOGIN_TIMEOUT);
				return;
			}
				
			ApiResult resultCode = new ApiResult() ;
			resultCode.setJson(resultData);
			resultCode.setContent(paramName);
			outer.activity.sendCallbackMessage(resultCode, ResultCode.SUCCEED);
			
		} catch (Exception e) {
			// Errors from sending or parsing are only printed, so the activity gets no result
			// callback, just the progress close from finally.
			e.printStackTrace();
		}finally
		{
			// This list must match the one above, so that every indicator shown is closed and none
			// is closed that was not shown.
			if(!(rqTranCode.equals("ManagementReport/Sale")
					||rqTranCode.equals("ManagementReport/Total")
					||rqTranCode.equals("ManagementReport/Profit")
					||rqTranCode.equals("ManagementReport/Stock")
					||rqTranCode.equals("ManagementReport/Money")
					||rqTranCode.equals("ManagementReport/ClientSale")
					||rqTranCode.equals("ManagementReport/EmployeeSale")))
			{
				outer.activity.sendCallbackMessage("", ResultCode.CLOSE_PROGRESS_BAR);
			}
			LogUtil.debug("BaseBusiness", "关闭了等待层");
		}
		
	}
}
