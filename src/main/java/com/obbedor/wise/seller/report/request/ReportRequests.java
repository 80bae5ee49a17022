/*
 * Builds JSON request bodies for the seller report screens and hands each one to the inherited
 * sendRequest, together with an ApiPaths.toPath path and an action string. Most methods take
 * optional ContactId and SobId arguments. When FormatUtil.isEmptyString reports one empty, the
 * method uses the LoginSession value instead, so a caller can query another store or account set,
 * or pass nothing to query the logged-in one. The IsAll flag is added only when
 * LoginSession.isCorpTypeTwo passes. Each method builds a fresh object, sends it once and throws
 * JSONException if a put fails.
 */
package com.obbedor.wise.seller.report.request;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.request.BaseBusiness;
import com.obbedor.app.core.session.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportRequests extends BaseBusiness {

	/**
	 * Action tag that queryProductClassList passes to sendRequest. As a public, non-final static
	 * it is shared by all instances, and reassigning it changes the tag of every later call.
	 */
	public static String productClassListAction = "ACT_ProductClassSetting_QueryProductClassList";
	public ReportRequests(BaseActivity activity) {
		super(activity);
	}


	/**
	 * 查询下级门店
	 * @throws JSONException
	 */
	public final void queryBranchList() throws JSONException{
		// Only the session ContactId is sent here; unlike most queries in this class, there is no
		// override argument.
		JSONObject object = new JSONObject();
		object.put("ContactId", LoginSession.getInstance().getContactId());

		sendRequest(object, ApiPaths.toPath("Common/QueryBranchList"), "ACT_queryBranchList");
	}

	/**
	 * 查询库存明细
	 *
	 * @throws JSONException
	 */
	public final void queryStockDetail(int nowPage, int pageSize, String barCode, String searchKey, String contactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();
		// 仓库查询,切换仓库后显示对应仓库下的库存信息
		object.put("ContactId", FormatUtil.isEmptyString(contactId) ? LoginSession.getInstance().getContactId() : contactId);
		// Each id falls back on its own, so a caller can override ContactId and still keep the
		// session SOBId, or the reverse. Passing "" for both queries the logged-in store and
		// account set.
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);
		object.put("NowPage", nowPage);
		object.put("PageSize", pageSize);
		// BarCode and SearchKey are forwarded as given. With org.json, putting a null value
		// removes the key, so a null filter is simply absent from the body.
		object.put("BarCode", barCode);
		object.put("SearchKey", searchKey);

		sendRequest(object, ApiPaths.toPath("ProductStock/QueryProductStockDetail"), "ACT_StockQueryDetailData");
	}

	/**
	 * 查询主业务报表数据
	 *
	 * @throws JSONException
	 */
	public final void queryMainReport(int NowPage, int PageSize, String ClassId, String notShowStop, String searchKey, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();
		// Type is fixed to "3" here; queryMainReportByType calls the same endpoint with a type
		// chosen by the caller.
		object.put("Type", "3");
		// 仓库查询,切换仓库后显示对应仓库下的库存信息
		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);
		object.put("NowPage", NowPage);
		object.put("PageSize", PageSize);
		object.put("ClassId", ClassId);
		// The sent flag is the opposite of the argument. notShowStop "0" sends NotShowStop "1",
		// while "1", null or any other value sends "0".
		if("0".equals(notShowStop))
			object.put("NotShowStop", "1");
		else
			object.put("NotShowStop", "0");

		object.put("SearchKey", searchKey);

		// Uses the same path and action string as queryMainReportByType.
		sendRequest(object, ApiPaths.toPath("Report/ReportMain"), "ACT_queryMainReportData");
	}

	/**
	 * 查询进销存明细
	 *
	 * @throws JSONException
	 */
	public final void queryInventoryDetail(int NowPage, int PageSize, String StartDate, String EndDate, String BarCode, String searchKey, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();
		// 仓库查询,切换仓库后显示对应仓库下的库存信息
		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);
		object.put("NowPage", NowPage);
		object.put("PageSize", PageSize);
		// Dates are passed through as strings with no format check at this point.
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("BarCode", BarCode);
		object.put("SearchKey", searchKey);

		sendRequest(object, ApiPaths.toPath("Report/InventoryDetail"), "ACT_InventoryDetail");
	}

	/**
	 * 查询主业务报表数据(按类型）
	 *
	 * @throws JSONException
	 */
	public final void queryMainReportByType(String type, String searchDay) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("Type", type);
		object.put("SearchDay", searchDay);
		object.put("ContactId", LoginSession.getInstance().getContactId());
		object.put("SOBId", LoginSession.getInstance().getSobId());
		// An admin of a corp-type-two account sends IsAll "1" with an empty BranchId. Everyone
		// else sends IsAll "" with BranchId set to their own session ContactId. Neither ContactId
		// nor SobId can be overridden in this method.
		if (LoginSession.getInstance().isCorpTypeTwo() && LoginSession.getInstance().isAdmin()) {
			object.put("IsAll", "1");
			object.put("BranchId", "");
		} else {
			object.put("IsAll", "");
			object.put("BranchId", LoginSession.getInstance().getContactId());
		}
		sendRequest(object, ApiPaths.toPath("Report/ReportMain"), "ACT_queryMainReportData");
	}

	/**
	 * 查询产品分类
	 *
	 * @param ParentClassId
	 * @throws JSONException
	 */
	public final void queryProductClassList(String ParentClassId, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();
		// An empty or null ParentClassId is replaced by a fixed constant id, so the key is always
		// present. Any other value is sent unchanged.
		if (FormatUtil.isEmptyString(ParentClassId))
			object.put("ParentClassId", "00000000-0000-0000-0000-000000000000");
		else
			object.put("ParentClassId", ParentClassId);

		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);

		// Takes its path from ApiPaths.queryProductClassPath and its action from the
		// productClassListAction field rather than from literals, so changing either one affects
		// this call.
		sendRequest(object, ApiPaths.toPath(ApiPaths.queryProductClassPath), productClassListAction);
	}

	/**
	 * 产品销售明细报表
	 *
	 * @throws JSONException
	 */
	public final void queryProductSaleDetail(String SearchKey, String BarCode, String ProductId, int NowPage, int PageSize, String StartDate, String EndDate, String IsAll, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("SearchKey", SearchKey);
		object.put("BarCode", BarCode);
		object.put("ProductId", ProductId);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("NowPage", NowPage);
		object.put("PageSize", PageSize);
		// IsAll is added only for corp-type-two accounts. For other accounts the key is left out
		// whatever the caller passed, and the same gate recurs in the methods below.
		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);
		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);

		sendRequest(object, ApiPaths.toPath("Report/ProductSaleDetailReport"), "ACT_ProductSaleDetailReport");
	}

	/**
	 * 利润报表
	 *
	 * @throws JSONException
	 */
	public final void queryProfitReport(String branchId, String StartDate, String EndDate, String SobId) throws JSONException {
		JSONObject object = new JSONObject();
		// branchId is sent as given with no session fallback, and ContactId is always the session
		// contact; only SobId can be overridden.
		object.put("BranchId", branchId);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("ContactId", LoginSession.getInstance().getContactId());
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);
		sendRequest(object, ApiPaths.toPath("Report/ProfitReport"), "ACT_queryProfitReportData");
	}

	/**
	 * 产品采购情况报表
	 *
	 * @throws JSONException
	 */
	public final void queryProductBuyReport(String StartDate, String EndDate, String IsAll, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);
		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);

		sendRequest(object, ApiPaths.toPath("Report/ProductBuyReport"), "ACT_ProductBuyReport");

	}

	/*客户销售情况*/

	/**
	 * 客户销售情况列表报表
	 *
	 * @throws JSONException
	 */
	public final void queryClientSaleList(String IsAll, String StartDate, String EndDate, String SearchKey, int NowPage, int PageSize, String SobId, String ContactId) throws JSONException {
		JSONObject object = new JSONObject();
		// The arguments end with SobId then ContactId, the reverse of queryClientSaleDetail.
		// Swapping them at a call site silently sends each id under the other's key.
		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);
		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("SearchKey", SearchKey);
		object.put("NowPage", NowPage);
		object.put("PageSize", PageSize);

		sendRequest(object, ApiPaths.toPath("Report/ClientSaleListReport"), "ACT_ClientSaleList");
	}

	/**
	 * 客户销售情况明细报表
	 *
	 * @throws JSONException
	 */
	public final void queryClientSaleDetail(String ClientId, String StartDate, String EndDate, String SearchKey, int NowPage, int PageSize, String ContactId, String SobId, String IsAll) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);
		object.put("ClientId", ClientId);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("SearchKey", SearchKey);
		object.put("NowPage", NowPage);
		object.put("PageSize", PageSize);
		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);

		sendRequest(object, ApiPaths.toPath("Report/ClientSaleDetailReport"), "ACT_ClientSaleDetailReport");
	}

	/***
	 * 产品采购（销售）明细报表
	 *
	 * @throws JSONException
	 */
	public final void queryProductBuyDetail(String SearchKey, String Type, String BarCode, String SupplierId, int NowPage, int PageSize, String StartDate, String EndDate, String IsAll, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("Type", Type);
		object.put("BarCode", BarCode);
		object.put("SupplierId", SupplierId);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("NowPage", NowPage);
		object.put("PageSize", PageSize);
		object.put("SearchKey", SearchKey);

		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);
		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);


		sendRequest(object, ApiPaths.toPath("Report/ProductBuyDetailReport"), " ACT_ProductBuyDetailReport");
	}

	/*Managerment*/

	/**
	 * 业务统计报表
	 *
	 * @param: 门店Id
	 **/
	public final void queryBusinessStateReport(String ContactId, String StartDate, String EndDate, String IsAll, String SobId, int type) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);
		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);

		// The payload is built once, and type then picks the endpoint: 1 Sale, 2 Profit, 3 Stock,
		// 4 Money, 5 ClientSale, 6 EmployeeSale, 7 Total, each with its own action tag.
		switch (type) {
			case 1:
				sendRequest(object, ApiPaths.toPath("ManagementReport/Sale"), "ACT_queryBusiStateSaleData");
				break;
			case 2:
				// Only the profit endpoint also gets BranchId, and it takes the raw ContactId
				// argument rather than the session fallback. With ContactId "" the body carries
				// the session contact as ContactId but "" as BranchId; with null, BranchId is left
				// out.
				object.put("BranchId", ContactId);
				sendRequest(object, ApiPaths.toPath("ManagementReport/Profit"), "ACT_queryBusiStateProfitData");
				break;
			case 3:
				sendRequest(object, ApiPaths.toPath("ManagementReport/Stock"), "ACT_queryBusiStateStockData");
				break;
			case 4:
				sendRequest(object, ApiPaths.toPath("ManagementReport/Money"), "ACT_queryBusiStateMoneyData");
				break;
			case 5:
				sendRequest(object, ApiPaths.toPath("ManagementReport/ClientSale"), "ACT_queryBusiStateClientSaleData");
				break;
			case 6:
				sendRequest(object, ApiPaths.toPath("ManagementReport/EmployeeSale"), "ACT_queryBusiStateEmployeeSaleData");
				break;
			case 7:
				sendRequest(object, ApiPaths.toPath("ManagementReport/Total"), "ACT_queryBusiStateTotalData");
				break;
			// Any type outside 1 to 7 builds the object but sends nothing, and no error is raised.
			default:
				break;
		}
	}

	/*产品销售表*/

	/**
	 * 产品销售情况报表
	 *
	 * @throws JSONException
	 */
	public final void queryProductSaleList(String ContactId, String IsAll, String StartDate, String EndDate, String SearchKey, int NowPage, int PageSize, String SobId) throws JSONException {
		JSONObject object = new JSONObject();

		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);
		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("SearchKey", SearchKey);
		object.put("NowPage", NowPage);
		object.put("PageSize", PageSize);

		sendRequest(object, ApiPaths.toPath("Report/ProductSaleListReport"), "ACT_ProductSaleListReport");
	}

	/*库存状况*/

	/**
	 * 库存状况报表
	 *
	 * @throws JSONException
	 */
	public final void queryStockState(String ClassId, String SearchKey, String StartDate, String EndDate, String IsAll, int NowPage, int PageSize, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();

		object.put("ClassId", ClassId);
		object.put("SearchKey", SearchKey);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);
		// IsMobile is always "1" for this report and is not a parameter.
		object.put("IsMobile", "1");
		object.put("NowPage", NowPage);
		object.put("PageSize", PageSize);

		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);

		sendRequest(object, ApiPaths.toPath("Report/Inventory"), "ACT_queryStockStateData");
	}

	/*员工业绩*/

	/**
	 * 员工业绩报表明细
	 *
	 * @param: 开始日期，结束日期，页码
	 */
	public final void queryEmployeePerformanceDetail(String StartDate, String EndDate, String SearchKey, String UserId, String ContactId, int NowPage, String SobId) throws JSONException {
		JSONObject object = new JSONObject();

		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("SearchKey", SearchKey);
		// UserId is forwarded as given with no session fallback.
		object.put("UserId", UserId);

		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);

		// There is no page-size argument here, so callers control only NowPage.
		object.put("NowPage", NowPage);
		//页面显示100条
		object.put("PageSize", 100);

		sendRequest(object, ApiPaths.toPath("Report/EmployeePerformanceDetailReport"), "ACT_EmployeePerformanceDetailReport");
	}

	/**
	 * 员工业绩报表
	 *
	 * @param: 开始日期，结束日期,
	 */
	public final void queryEmployeePerformanceReport(String StartDate, String EndDate, String SearchKey, String IsAll, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();
		// Page 1 with Integer.MAX_VALUE as the page size asks for every row in a single request,
		// so this report is not paged from the client.
		object.put("NowPage", 1);
		object.put("PageSize", Integer.MAX_VALUE);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("SearchKey", SearchKey);

		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);

		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);

		sendRequest(object, ApiPaths.toPath("Report/EmployeePerformanceReport"), "ACT_queryEmployeePerformanceReportData");
	}

	/*采购（销售）情况*/

	/**
	 * 采购（销售）情况报表
	 *
	 * @throws JSONException
	 */
	public final void queryProductBuyList(String SobId, String ContactId, String IsAll, String StartDate, String EndDate, String SearchKey, int NowPage, int PageSize, String Type) throws JSONException {
		// The arguments start with SobId then ContactId, an order that differs from most other
		// methods in this class.
		JSONObject object = new JSONObject();
		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);

		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		object.put("SearchKey", SearchKey);
		object.put("Type", Type);
		object.put("NowPage", NowPage);
		object.put("PageSize", PageSize);

		sendRequest(object, ApiPaths.toPath("Report/ProductBuyListReport"), "ACT_queryBuyReportListData");
	}

	/*产品销售走势表*/

	/**
	 * 产品销售走势报表
	 *
	 * @throws JSONException
	 */
	public final void queryProductSaleChart(String BarCode, String ProductId, String StartDate, String EndDate, String IsAll, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();

		// This chart query carries no NowPage or PageSize, unlike the list and detail reports.
		object.put("BarCode", BarCode);
		object.put("ProductId", ProductId);
		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);
		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);

		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);

		sendRequest(object, ApiPaths.toPath("Report/ProductSaleChartReport"), "ACT_ProductSaleChartReport");
	}

	/**
	 * 根据BillId,BillType查询明细
	 *
	 * @param billType
	 * @param billId
	 */
	public final void queryBillDetail(String billType, String billId) throws JSONException {
		JSONObject object = new JSONObject();

		// Only the bill type and id are sent; no session contact or account set is attached.
		object.put("BillType", billType);
		object.put("BillId", billId);

		sendRequest(object, ApiPaths.toPath("Bill/Detail"), "ACT_queryBillDetail");
	}

	/**
	 * 日报
	 *
	 * @param SearchDate
	 * @param IsAll
	 * @throws JSONException
	 */
	public final void queryDayReport(String SearchDate, String IsAll, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("SearchDate", SearchDate);

		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);

		// IsMainContact is always present, "1" for corp-type-two accounts and "0" otherwise. IsAll
		// is added only in the "1" case.
		object.put("IsMainContact", LoginSession.getInstance().isCorpTypeTwo()?"1":"0");
		if (LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);
		sendRequest(object, ApiPaths.toPath("Report/DayReport"), "ACT_queryOneDayReportData");
	}

	/**
	 * 销售情况总报表
	 * @throws JSONException
	 */
	public final void queryProductSaleReport(String StartDate, String EndDate, String IsAll, String ContactId, String SobId) throws JSONException {
		JSONObject object = new JSONObject();

		object.put("StartDate", StartDate);
		object.put("EndDate", EndDate);

		if(LoginSession.getInstance().isCorpTypeTwo())
			object.put("IsAll", IsAll);
		object.put("ContactId", FormatUtil.isEmptyString(ContactId) ? LoginSession.getInstance().getContactId() : ContactId);
		object.put("SOBId", FormatUtil.isEmptyString(SobId) ? LoginSession.getInstance().getSobId() : SobId);

		sendRequest(object, ApiPaths.toPath("Report/ProductSaleReport"), "ACT_ProductSaleReport");

	}

	/**
	 * 查询员工交班详细情况
	 */
	public final void queryShiftRecordDetail(String BeginDateTime, String EndDateTime, String Id, String UserId, String SearchKey) throws JSONException {
		JSONObject object = new JSONObject();

		// BeginDateTime and EndDateTime go out under StartDate and EndDate, and Id goes out under
		// DeviceId. No ContactId or SOBId keys are added for this query.
		object.put("UserId", UserId);
		object.put("StartDate", BeginDateTime);
		object.put("EndDate", EndDateTime);
		object.put("DeviceId", Id);
		object.put("SearchKey", SearchKey);

		sendRequest(object, ApiPaths.toPath("Report/DayReportDetail"), "ACT_queryShiftRecordDetailData");
	}

}
