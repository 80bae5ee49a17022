/*
 * Holds a set of public static String fields, each a dotted action name for one screen or function
 * of the reporting app. Nothing in this class reads or writes the fields. Callers name a field to
 * get its current value, so the fields themselves are the only shared state. Any class may read or
 * reassign them.
 */
package com.obbedor.app.core.common;

/**
 * Activity Action定义类
 * 
 */
public final class ActivityActions {
	/**
	 * These fields are public static but not final, so they are not compile-time constants: any
	 * code can reassign one, and every later reader sees the new value. Every value shares the
	 * prefix "com.obbedor.wise.seller.report.action.", followed by a suffix that need not match
	 * the field name.
	 */
	public static String mainAction = "com.obbedor.wise.seller.report.action.main";
	/**
	 * registerAction, loginAction and mainAction end in a short word, while most other values end
	 * in a name ending in Activity. String equality is case-sensitive, so anything matching these
	 * values must use the exact suffix, case included.
	 */
	public static String registerAction = "com.obbedor.wise.seller.report.action.register";
	public static String registerPhoneVerifyAction = "com.obbedor.wise.seller.report.action.RegisterPhoneVerify";// 注册手机验证
	public static String registerEmailVerifyAction = "com.obbedor.wise.seller.report.action.RegisterEmainVerify";// 注册邮箱验证
	public static String commonSelectAction = "com.obbedor.wise.seller.report.action.CommonSelectActivity";// CommonSelectActivity
	public static String inventoryDetailListAction = "com.obbedor.wise.seller.report.action.InventoryDetailListActivity";// 盘点明细
	public static String loginAction = "com.obbedor.wise.seller.report.action.Login";
	public static String helpAction = "com.obbedor.wise.seller.report.action.HelpActivity";// 帮助
	public static String forgetPasswordAction = "com.obbedor.wise.seller.report.action.ForgetPasswordActivity";
	public static String aboutAction = "com.obbedor.wise.seller.report.action.AboutActivity";
	public static String shareAction = "com.obbedor.wise.seller.report.action.ShareActivity";// 分享
	public static String productClassSelectAction = "com.obbedor.wise.seller.report.action.ProductClassSelectActivity";// 商品类型选择
	public static String saleProductDetailAction = "com.obbedor.wise.seller.report.action.SaleProductDetailActivity";// 销售商品明细
	public static String billProductDetailAction = "com.obbedor.wise.seller.report.action.BillProductDetailActivity";// 单据商品明细
	public static String inventoryCountsDetailProductAction = "com.obbedor.wise.seller.report.action.InventoryCountsDetailProductActivity";// 盘点明细商品列表
	public static String oneDayReportAction = "com.obbedor.wise.seller.report.action.OneDayReportActivity";// 单日报表
	public static String shiftRecordDetailListAction = "com.obbedor.wise.seller.report.action.ShitfRecordDetailListActivity";// 收银记录明细
	public static String saleDetailAction = "com.obbedor.wise.seller.report.action.SaleDetailActivity";// 销售明细
	public static String saleReturnDetailAction = "com.obbedor.wise.seller.report.action.SaleReturnDetailActivity";// 销售退货明细
	public static String stockQueryAction = "com.obbedor.wise.seller.report.action.StockQueryActivity";// 库存查询
	/**
	 * The stock query values differ only in the segment after StockQuery. Each value in this class
	 * is distinct, and should stay so: code comparing by value could not tell two fields with one
	 * value apart.
	 */
	public static String stockQuerySearchAction = "com.obbedor.wise.seller.report.action.StockQuerySearchActivity";//库存查询搜索
	public static String stockQueryDetailAction = "com.obbedor.wise.seller.report.action.StockQueryDetailActivity";// 库存查询明细
	public static String stockStateAction = "com.obbedor.wise.seller.report.action.StockStateActivity";//库存状况报表
	public static String stockStateSearchAction = "com.obbedor.wise.seller.report.action.StockStateSearchActivity";//库存状况报表搜索
	public static String stockInOutStatisticsAction = "com.obbedor.wise.seller.report.action.StockInOutStatisticsActivity";//出入库流水统计
	public static String stockRunningAction = "com.obbedor.wise.seller.report.action.StockRunningActivity";//出入库流水
	public static String vipSaleReportAction = "com.obbedor.wise.seller.report.action.VipSaleReportActivity";// 会员销售统计
	public static String vipSaleStatisticsAction = "com.obbedor.wise.seller.report.action.VipSaleStatisticsActivity";// 会员销售统计（列表）
	public static String vipSaleDetailAction = "com.obbedor.wise.seller.report.action.VipSaleDetailActivity";// 会员销售流水
	/**
	 * The suffix here is the upper-case word SCAN rather than an Activity-style name, so its
	 * casing follows neither the field name nor the pattern of its neighbours.
	 */
	public static String scanAction = "com.obbedor.wise.seller.report.action.SCAN";// 扫描
	public static String buyDetailAction = "com.obbedor.wise.seller.report.action.BuyDetailActivity";//采购单明细页
	public static String buyReturnDetailAction = "com.obbedor.wise.seller.report.action.BuyReturnDetailActivity";  //采购退货明细页
	public static String transferDetailAction = "com.obbedor.wise.seller.report.action.TransferDetailActivity";  //调库单明细页
	public static String shiftRecordListAction = "com.obbedor.wise.seller.report.action.ShiftRecordListActivity";  //收银记录列表
	/**
	 * The buy group and the sale group below share one shape: report, report list, product
	 * statistics and product detail list. Only the buy group adds supplier statistics and supplier
	 * detail list values.
	 */
	public static String buyReportAction = "com.obbedor.wise.seller.report.action.BuyReportActivity";// 采购统计
	public static String buyReportListAction = "com.obbedor.wise.seller.report.action.BuyReportListActivity";// 采购统计列表
	public static String buyProductStatisticsAction = "com.obbedor.wise.seller.report.action.BuyProductStatisticsActivity";// 采购商品统计列表
	public static String buyProductDetailListAction = "com.obbedor.wise.seller.report.action.BuyProductDetailListActivity";// 采购商品明细列表
	public static String buySupplierStatisticsAction = "com.obbedor.wise.seller.report.action.BuySupplierStatisticsActivity";// 采购供应商统计列表
	public static String buySupplierDetailListAction = "com.obbedor.wise.seller.report.action.BuySupplierDetailListActivity";// 采购供应商明细列表
	public static String saleReportAction = "com.obbedor.wise.seller.report.action.SaleReportActivity";// 销售统计
	public static String saleReportListAction = "com.obbedor.wise.seller.report.action.SaleReportListActivity";// 销售统计列表
	public static String saleProductStatisticsAction = "com.obbedor.wise.seller.report.action.SaleProductStatisticsActivity";// 销售商品统计列表
	public static String saleProductDetailListAction = "com.obbedor.wise.seller.report.action.SaleProductDetailListActivity";// 销售商品明细列表
	public static String profitReportAction = "com.obbedor.wise.seller.report.action.ProfitReportActivity";// 利润报表
	/**
	 * The employee group mirrors the vip group above: a report, a statistics list and a detail
	 * value, each ending in the matching Activity-style name.
	 */
	public static String employeeSaleReportAction = "com.obbedor.wise.seller.report.action.EmployeeSaleReportActivity";// 经手人销售统计
	public static String employeeSaleStatisticsAction = "com.obbedor.wise.seller.report.action.EmployeeSaleStatisticsActivity";// 经手人销售统计（列表）
	public static String employeeSaleDetailAction = "com.obbedor.wise.seller.report.action.EmployeeSaleDetailActivity";// 经手人销售流水
	public static String sendBillAction = "com.obbedor.wise.seller.report.action.SendBillActivity";// SendBillActivity
	public static String busiStateReportAction = "com.obbedor.wise.seller.report.action.BusiStateReportActivity";// 经营状况报表
	/**
	 * Because these fields are not final, javac does not copy their values into calling classes.
	 * None of them can serve as a case label in a switch on String, since such labels must be
	 * constant expressions.
	 */
	public static String busiStatePagerReportAction = "com.obbedor.wise.seller.report.action.BusiStatePagerReportActivity";// 经营情况翻页
}
