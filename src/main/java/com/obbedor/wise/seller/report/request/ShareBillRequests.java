/*
 * Builds requests that create a shareable web bill for an existing sale, purchase, purchase return
 * or sale return, identified by BusiId. All four methods fill the same payload: a new random DSId,
 * the bill id, two store-mode flags, and the logged-in contact, account set, user, name and logo
 * from LoginSession. They differ only in the ApiPaths path and the action string passed to
 * sendRequest. None takes an override for contact or account set, so every bill is created under
 * the current session.
 */
package com.obbedor.wise.seller.report.request;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.request.BaseBusiness;
import com.obbedor.app.core.session.LoginSession;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareBillRequests extends BaseBusiness {
	/**
	 * Action tags passed to sendRequest, one per bill kind. Being public, non-final statics,
	 * reassigning one changes the tag for every later call of its method.
	 */
	public static String createSaleBillAction = "ShareBusiness.createWebBillForSale";
	public static String createBuyBillAction = "ShareBusiness.createWebBillForBuy";
	public static String createBuyReturnBillAction = "ShareBusiness.createWebBillForBuyReturn";
	public static String createSaleReturnBillAction = "ShareBusiness.createWebBillForSaleReturn";

	public ShareBillRequests(BaseActivity activity) {
		super(activity);
	}

 	/**
	 * 创建销售单分享账单
	 * @throws JSONException
	 */
	public final void createSaleBill(String BusiId) throws JSONException {
		JSONObject object = new JSONObject();

		// A new random UUID is generated on each call, so repeating the call for the same BusiId
		// sends a different DSId each time.
		object.put("DSId", UUID.randomUUID());
		object.put("BusiId", BusiId);
		// IsManyStore carries the boolean returned by isCorpTypeTwo, not the "1"/"0" strings the
		// report requests use for store scope.
		object.put("IsManyStore", LoginSession.getInstance().isCorpTypeTwo());
		object.put("IsSysBranch",LoginSession.getInstance().isRoot());

		// All identity fields are read from LoginSession at call time, so the bill reflects
		// whatever session is active when the method runs.
		object.put("ContactId",LoginSession.getInstance().getContactId());
		object.put("SOBId",LoginSession.getInstance().getSobId());
		object.put("UserId",LoginSession.getInstance().getUserId());
		object.put("ContactName",LoginSession.getInstance().getContactName());
		object.put("ContactLogo",LoginSession.getInstance().getContactLogo());

		sendRequest(object, ApiPaths.toPath(ApiPaths.saleGenBillPath), createSaleBillAction);
	}

	/**
	 * 创建进货单分享账单
	 * @throws JSONException
	 */
	public final void createBuyBill(String BusiId) throws JSONException {
		JSONObject object = new JSONObject();

		object.put("DSId", UUID.randomUUID());
		object.put("BusiId", BusiId);
		object.put("IsManyStore", LoginSession.getInstance().isCorpTypeTwo());
		object.put("IsSysBranch",LoginSession.getInstance().isRoot());
		object.put("ContactId",LoginSession.getInstance().getContactId());
		object.put("SOBId",LoginSession.getInstance().getSobId());
		object.put("UserId",LoginSession.getInstance().getUserId());
		object.put("ContactName",LoginSession.getInstance().getContactName());
		object.put("ContactLogo",LoginSession.getInstance().getContactLogo());

		sendRequest(object, ApiPaths.toPath(ApiPaths.buyGenBillPath), createBuyBillAction);
	}

	/**
	 * 创建进货退货单分享账单
	 * @throws JSONException
	 */
	public final void createBuyReturnBill(String BusiId) throws JSONException {
		JSONObject object = new JSONObject();

		object.put("DSId", UUID.randomUUID());
		object.put("BusiId", BusiId);
		object.put("IsManyStore", LoginSession.getInstance().isCorpTypeTwo());
		object.put("IsSysBranch",LoginSession.getInstance().isRoot());

		object.put("ContactId",LoginSession.getInstance().getContactId());
		object.put("SOBId",LoginSession.getInstance().getSobId());
		object.put("UserId",LoginSession.getInstance().getUserId());
		object.put("ContactName",LoginSession.getInstance().getContactName());
		object.put("ContactLogo",LoginSession.getInstance().getContactLogo());

		sendRequest(object, ApiPaths.toPath(ApiPaths.buyReturnGenBillPath), createBuyReturnBillAction);
	}

	/**
	 * 创建销售退货单分享账单
	 * @throws JSONException
	 */
	public final void createSaleReturnBill(String BusiId) throws JSONException {
		JSONObject object = new JSONObject();

		object.put("DSId", UUID.randomUUID());
		object.put("BusiId", BusiId);
		object.put("IsManyStore", LoginSession.getInstance().isCorpTypeTwo());
		object.put("IsSysBranch",LoginSession.getInstance().isRoot());

		object.put("ContactId",LoginSession.getInstance().getContactId());
		object.put("SOBId",LoginSession.getInstance().getSobId());
		object.put("UserId",LoginSession.getInstance().getUserId());
		object.put("ContactName",LoginSession.getInstance().getContactName());
		object.put("ContactLogo",LoginSession.getInstance().getContactLogo());

		sendRequest(object, ApiPaths.toPath(ApiPaths.saleReturnGenBillPath), createSaleReturnBillAction);
	}
}
