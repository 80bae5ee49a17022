/*
 * Holds the raw text and parsed JSONObject of one server reply, plus string constants naming the
 * fields read from such replies.
 */
package com.obbedor.app.core.session;

import org.json.JSONObject;

public final class ApiResult {
	/**
	 * These key names are static but not final, so assigning one changes the key for every reader.
	 */
	public static String isSuccess = "IsSuccess";
	public static String code = "Code";
	public static String requestState = "RequstState";
	public static String userName = "UserName";
	public static String sobId = "SOBId";
	public static String createUserId = "CreateUserId";
	public static String contactId = "ContactId";
	public static String createUserName = "CreateUserName";
	public static String createDate = "CreateDate";
	public static String message = "Message";
	public static String data = "Data";
	public static String billNo = "BillNo";
	public static String jsonObjectKey = "jsonObject";
	public static String userId = "UserId";
	public static String supplierName = "SupplierName";
	public static String supplierId = "SupplierId";
	
	public static String showHead = "ShowHead";
	
	/**
	 * content starts empty and json starts null. They are stored independently, so setting one
	 * does not update the other.
	 */
	String content = "";
	
	JSONObject json = null;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJson() {
		return json;
	}
	
	
}
