/*
 * Holds the relative server method paths, each in Module/Action form, that callers pass as the
 * transaction code when they send a request. The fields are public, static and not final, so any
 * code can reassign them at runtime. RequestTask reads mobileVersionPath to exempt the version
 * check from the 401 login-timeout handling. toPath hands its argument back unchanged.
 */
package com.obbedor.app.core.common;

/**
 *  交易方法名称
 *
 */
public final class ApiPaths {
        
        /**
         * RequestTask matches this path by substring, so a 401 reply to any code that contains it
         * is passed on as a normal result and not as a login timeout.
         */
        public static String  mobileVersionPath="Mobile/GetMobileVersion"; //版本更新
        public static String  feedBackPath="FeedBack/submitFeedBack"; //意见反馈
        public static String  loginPhonePath="LoginPhone/LoginPhone"; //登录
        public static String  newSessionPath="Register/NewSession"; //账套查询接口
        public static String  registerSubmitPath="Register/Submit"; //注册提交
        public static String  registerYzmPath="Register/Yzm"; //注册验证码
        public static String  receiveAndPayGenBillPath="ReceiveAndPay/GenBill"; //付款提交
        public static String  saleGenBillPath="Sale/GenBill"; //销售提交
        public static String  buyGenBillPath="Buy/GenBill"; //进货提交
        public static String  buyReturnGenBillPath="BuyReturn/GenBill"; //进货退货
        public static String  saleReturnGenBillPath="SaleReturn/GenBill"; //销售退货
        public static String  registerSubmitPhonePath="Register/SubmitPhone"; //注册机器码提交
        public static String  updateUserPath="UpdateUser/UpdateUser"; //修改姓名
        public static String  sysConfigPath="SystemConfig/SysConfig"; //查询展示联系人图片
        public static String  isRootPath="SystemConfig/IsRoot"; //查询是否是一般管理员
        public static String  saveSysConfigPath="SystemConfig/SaveSysConfig"; //保存联系人名称
        public static String  saveSysConfigSnPath="SystemConfig/SaveSysConfigSn"; //保存联系人图片
        public static String  uploadContactLogoPath="SystemConfig/UploadContactLogo"; //修改联系人图片
        public static String  uploadImagePath="Common/UploadImage"; //上传图片
        public static String  updatePasswordPath="User/UpdatePassword"; //修改密码
        public static String  findPhoneSendSmsPath="FindPassword/FindPhoneSendSms"; //找回密码
        public static String  setNewPasswordBySmsPath="FindPassword/SetNewPasswordBySms"; //找回密码(修改密码)
        public static String  queryProductClassPath="ProductClass/QueryProductClass"; //查询母类名称
        
        /**
         * Returns the given path as is; no prefix or base URL is added here.
         */
        public static String toPath(String api)
        {
             return api;
        }    
}
