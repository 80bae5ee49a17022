/*
 * Runs on the given Looper and turns each message into UI for one activity. msg.what is mapped
 * through ResultCode.fromCode. Errors and notices open a dialog or toast and then notify the
 * activity through handleResponse or onDataLoaded. Show and close progress messages share a
 * counter so that nested loads keep a single loading dialog.
 */
package com.obbedor.app.core.handler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public final class BaseActivityHandler extends Handler {

	String tag = "BaseActivityHandler"; 
	public static String confirmMsgKey = "PARAM_Confirm_Msg";
	public static String confirmActionKey = "PARAM_Confirm_Action";
	/**
	 * A static map shared by every handler. In the default branch, an ApiResult whose content is a
	 * key here also triggers onDataLoaded("").
	 */
	public static Map ignoredActions = new HashMap();
	
	BaseActivity activity;
	
	/**
	 * Belongs to each handler instance, like progressCount.
	 */
	private LoadingDialog progressDialog;

	/**
	 * Each dialog case overwrites this field, so dismissDialogs reaches only the most recently
	 * created dialog.
	 */
	protected Dialog dialog;
	/**
	 * Counts show requests not yet matched by a close. The loading dialog is dismissed when this
	 * reaches zero or below.
	 */
	int progressCount = 0;
	
	
	public BaseActivityHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}
	
	public final void dismissDialogs(){
		try{
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// After the reset, the next SHOW_PROGRESS_BAR creates a new loading dialog.
			progressCount = 0;
		}catch(Exception e){
			
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		try{
			// Messages that arrive for a missing or finishing activity are ignored.
			if (activity == null || activity.isFinishing())
				return;
			ResultCode code = ResultCode.fromCode(msg.what);
			switch (code) {
			case ERROR_NETWORK:
			case ERROR_TIMEOUT:
			case ERROR_NO_NETWORK:
				// msg.obj must be non-null, because toString on null throws and the outer catch
				// logs it.
				dialog = activity.createDialog("网络连接超时，请确认您的上网方式是否设置正确！",
						msg.obj.toString(), null);
				dialog.show();
				activity.handleResponse("",code);
				break;
			case SHOW_PROGRESS_BAR:
				// Trace: show, show gives a count of 2 with one dialog. The first close gives 1
				// and the dialog stays. The second close gives 0 and the dialog is dismissed.
				if (progressCount <= 0) {
					progressDialog = LoadingDialog.create(activity);
					// The dialog is only shown while this activity is the current one. Otherwise
					// it is created and counted but stays hidden.
					if (!(activity.isFinishing())
							&& activity == BaseActivity.currentActivity) {
						try {
							progressDialog.show();
						} catch (Exception e) {

						}
					}
					// Clears a negative count left by surplus closes. For example, -2 becomes 0
					// here and 1 after the increment.
					progressCount = 0;
				}

				progressCount++;
				if (progressDialog != null) {
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				break;
			case CLOSE_PROGRESS_BAR:
				progressCount--;
				// The reference is cleared when dismissing, as in dismissDialogs.
				if(progressCount<=0&&progressDialog!=null){
					try{
						progressDialog.dismiss();
					}catch(Exception e){
						
					}
					progressDialog = null;
				}
				
				break;
			case SHOW_DIALOG:
				dialog = activity.createDialog("提示", msg.obj.toString(), null);
				dialog.show();
				break;
			case SHOW_TOAST:
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;

			case NO_PERMISSION:
				// The listener does nothing. onDataLoaded("") runs right after the dialog is
				// shown, not when it is clicked.
				dialog = activity.createDialog("提示", "对不起，您无操作权限！", 
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				dialog.show();
				activity.onDataLoaded("");
				break;
				
			case LOGIN_TIMEOUT:
				dialog = activity.createDialog("提示", "登录超时，请重新登录！", 
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// logout runs only when the dialog button is clicked.
								activity.logout();
							}
				});
				dialog.show();
				activity.onDataLoaded("");
				break;
			case OTHER_LOGIN:
				dialog = activity.createDialog("提示", "账号在别处登陆，请重新登录！",
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								activity.logout();
							}
				});
				dialog.show();
				activity.onDataLoaded("");
				break;
			case NO_ACTION:
				dialog = activity.createDialog("提示", "账套已封账，不能进行该操作！",
						null);
				dialog.show();
				activity.handleResponse(msg.obj, code);
				break;
			default:
				if(msg.obj instanceof ApiResult){
					ApiResult ar = (ApiResult)msg.obj;
					// Ignored actions still reach handleResponse below, after onDataLoaded.
					if(BaseActivityHandler.ignoredActions.containsKey(ar.getContent())){
						activity.onDataLoaded("");
					}
				}
				activity.handleResponse(msg.obj, code);
				break;
			}
		}catch(Exception e){
			// An exception in any branch stops handling of this message and is logged under tag.
			LogUtil.errorWithException(tag,"BaseActivityHandler",e);
		}
	}
}
