/*
 * Holds the server API's request paths as public compile-time string constants, along with one
 * absolute OCR address and an app identifier. The relative paths carry no host; BaseUrl has no
 * trailing slash, so joining a path after it gives exactly one separator from each path's leading
 * slash. The paths are grouped by their first segment (task, mine, collect, setCenter, login,
 * charge, template, agent), and several field names differ from the path they hold. Java inlines
 * static final literals into every class that reads them, so changing a value means recompiling
 * those classes too.
 */
package com.example.dxmarketaide.okgo;

public final class UrlConstant {

    /**
     * Root prefix for every relative path below; adding a trailing slash here would give a double
     * slash such as "app//task/List" after concatenation.
     */
    public static final String BaseUrl = "http://app-server.example:8186/app";//线上地址

    /**
     * Identifier kept next to the URLs; nothing in this class combines it with any path.
     */
    public static final String APP_ID = "YOUR_APP_ID";

    //OCR连接
    public static final String OCR = "https://ocr.tencentcloudapi.com/";

    /**
     * Relative like the paths below, unlike the absolute OCR address above, which already has a
     * scheme, a host and a trailing slash and so cannot take BaseUrl as a prefix.
     */
    public static final String OCRCount = "/task/OCRCount";

    public static final String OCRAccount = "/task/OCRAccount";

    /**
     * 任务模块
     */
    public static final String taskList = "/task/List";

    /**
     * Field names mix styles here (task_callNum, taskList, TeamUserList); only the literal value
     * reaches the server, so trace an endpoint by its path, not its name.
     */
    public static final String task_callNum = "/task/getCalledNum";

    public static final String task_search = "/task/search";

    /**
     * 开启打电话
     */
    public static final String bindCallBack = "/task/bindCallBack";

    /**
     * 中止打电话
     */
    public static final String cancelCallBack = "/task/cancelCallBack";

    /**
     * seaList, seaImport and seaNum share the "sea" stem under /task but are separate endpoints;
     * changing one path leaves the others as they are.
     */
    public static final String seaList = "/task/seaList";

    public static final String unRecLogList = "/task/unRecLogList";

    public static final String seaImport = "/task/seaImport";

    public static final String reRec = "/task/reRec";

    public static final String areaImport = "/task/areaImport";


    /**
     * 查询是否开启回调
     */
    public static final String checkCallBack = "/task/checkCallBack";

    public static final String seaNum = "/task/seaNum";

    //高级搜素
    public static final String customerImport = "/task/customerImport";

    //高级检索列表
    public static final String customerImportTaskList = "/task/customerImportTaskList";

    //导入搜索的任务详情
    public static final String customerImportTaskDetail = "/task/customerImportTaskDetail";

    public static final String customerImportTaskDelete = "/task/customerImportTaskDelete";

    public static final String IPCall = "/setCenter/IPCall";

    /**
     * Field name and path differ here: bindEmail holds "/mine/EmailSet". The same holds for
     * setPassword, AgentCash, callLog, sysUpdate, beInvited and numberList, so renaming a field
     * never changes the request.
     */
    public static final String bindEmail = "/mine/EmailSet";

    public static final String clearCallLog = "/task/clearCallLog";

    public static final String getTodayCall = "/task/getTodayCall";
    public static final String setPassword = "/mine/updatePwd";
    public static final String tradeList = "/task/tradeList";
    public static final String setIndustry = "/mine/industrySet";
    public static final String areaSet = "/mine/areaSet";
    public static final String Statistics = "/mine/statistics";
    public static final String userRemarkList = "/collect/userRemarkList";

    //查询文字模板列表
    public static final String SmsModelList = "/template/ListWord";
    //添加文字模板
    public static final String addSmsModel = "/template/addWord";
    //修改文字模板
    public static final String updateSmsModel = "/template/updateWord";
    //删除文字模板
    public static final String deleteSmsModel = "/template/deleteWord";


    /**
     * 我的团队接口
     */
    public static final String TeamUserList = "/task/TeamUserList";

    public static final String AreaRandomNumber = "/task/AreaRandomNumber";

    /**
     * 一键导入
     */
    public static final String taskImport = "/task/Import";

    /**
     * The only path under /agent; the similarly named AgentCharge, AgentRule and AgentCash all
     * live under /mine.
     */
    public static final String AgentCashLog = "/agent/AgentCashLog";

    /**
     * 在线充值
     */
    public static final String AgentCharge = "/mine/AgentCharge";
    public static final String AgentRule = "/mine/AgentRule";

    /**
     * 查询邮件列表
     */
    public static final String MailList = "/task/MailList";

    /**
     * 查询邮件附件
     */
    public static final String MailAttach = "/task/MailAttach";

    public static final String upImportLog = "/task/upImportLog";

    /**
     * 归档数据
     */
    public static final String taskArchive = "/task/Archive";

    public static final String RecordAddress = "/task/RecordAddress";

    public static final String bonusRankList = "/mine/bonusRankList";

    public static final String bonusDetail = "/mine/bonusDetail";

    public static final String startAd = "/login/startAd";
    public static final String userUpdate = "/login/updateUserInfo";
    public static final String withdrawList = "/mine/withdrawList";
    public static final String AgentCash = "/mine/withdraw";

    /**
     * 客户模块
     */
    public static final String collectList = "/collect/List";//收藏列表
    /**
     * Letter case is kept exactly as written; "/collect/List" above and "/task/List" share a final
     * segment but differ in their first, so they are distinct endpoints.
     */
    public static final String collectCustomer = "/collect/collectAdd";//收藏客户
    public static final String blackAdd = "/task/blackAdd";//加入黑名单
    public static final String blackCheck = "/task/blackCheck";
    public static final String addResource = "/collect/addResource";
    public static final String deleteResource = "/collect/deleteResource";
    public static final String queryCollect = "/collect/queryCollect";//是否收藏
    public static final String readCollect = "/collect/readCollect";
    public static final String alarmClock = "/collect/alarmClock";
    public static final String collectPhoneList = "/collect/collectPhoneList";//我的收藏-电话
    public static final String callLog = "/collect/detail";//通话记录明细
    public static final String updateCallLogRemark = "/collect/updateCallLogRemark";//备注
    public static final String devolved = "/collect/devolved";//批量领取
    public static final String devolve = "/collect/devolve";//批量释放
    public static final String updateCollect = "/collect/update";//收藏-电话-修改 ，更新备注
    public static final String queryCallBackStatus = "/task/queryCallBackStatus";//检查电话是否开启回访
    /**
     * uploadCallLog and uploadCallBackLog further down differ only in their "Back" part; mixing
     * them up sends the log to the other endpoint.
     */
    public static final String uploadCallLog = "/task/uploadCallLog";
    public static final String blackDelete = "/task/blackDelete";
    public static final String updateCallType = "/setCenter/updateCallType";//云端-系统/第三方
    public static final String deleteCollect = "/collect/delete";
    /**
     * assistFlag and seriesCall each have a twin whose name and path add the suffix CB; the two
     * members of each pair are different paths.
     */
    public static final String assistFlag = "/setCenter/assistFlag";
    public static final String assistFlagCB = "/setCenter/assistFlagCB";
    public static final String seriesCall = "/setCenter/seriesCall";//是否连播
    public static final String seriesCallCB = "/setCenter/seriesCallCB";
    public static final String record = "/setCenter/record";//云端-电话记录明细
    public static final String quotaRemind = "/setCenter/quotaRemind";
    public static final String blackList = "/task/blackList";//黑名单
    public static final String cardSelect = "/setCenter/cardSelect";
    public static final String cardA = "/setCenter/cardA";
    public static final String deleteTask = "/task/delete";//任务删除
    public static final String checkMissionIsDelete = "/task/checkMissionIsDelete";
    public static final String agreementList = "/setCenter/agreementList";//设置-协议列表
    public static final String commonProblem = "/mine/commonProblem";//设置-常见问题
    public static final String feedback = "/setCenter/feedback";//反馈
    public static final String sysUpdate = "/setCenter/checkUpdate";//设置-检查更新
    public static final String queryChargeResult = "/charge/chargeResult";

    public static final String chargeFavourList = "/charge/chargeFavourList"; //优惠列表

    public static final String chargeGradientList = "/charge/chargeList";//充值列表

    public static final String ChargeConsumeList = "/charge/ChargeConsumeList";

    /**
     * sensitiveBlackCheck and sensitiveBlackCheckFree below share a prefix, so a prefix match on
     * path strings would catch both.
     */
    public static final String sensitiveBlackCheck = "/task/sensitiveBlackCheck";

    public static final String inviteInfo = "/mine/inviteInfo";

    public static final String beAgent = "/mine/beAgent";//申请代理

    public static final String customerInfo = "/mine/customerInfo";

    public static final String suiteList = "/charge/suiteList";
    public static final String forgetPassword = "/login/forgetPasswd";//忘记密码
    public static final String login_sendMsg = "/login/sendMsg";//忘记密码-发送验证码
    public static final String updateName = "/mine/updateName";//首页-设置-更新昵称
    public static final String updateHeadImg = "/mine/updateHeadImg";
    public static final String Login = "/login/Login";
    public static final String cancelAccount = "/login/cancelAccount";//注销用户
    public static final String personReg = "/login/personReg";//个人注册
    public static final String joinCompany = "/login/joinCompany";
    public static final String companyReg = "/login/companyReg";//公司注册
    public static final String chargeAd = "/login/chargeAd";
    /**
     * The field named charge points at "/charge/prepay", and queryChargeResult points at
     * "/charge/chargeResult"; neither name matches its final segment.
     */
    public static final String charge = "/charge/prepay";

    public static final String updatePhone = "/login/updatePhone";//更新手机号

    public static final String sensitiveBlackCheckFree = "/task/sensitiveBlackCheckFree";

    public static final String emptyPhoneCheck = "/task/emptyPhoneCheck";

    public static final String receive = "/mine/receive";

    public static final String userCourse = "/mine/userCourse";

    public static final String inviteDetail = "/mine/inviteDetail";

    public static final String beInvited = "/mine/agentCode";//被邀请页面填写邀请码

    public static final String companyAdd = "/task/companyAdd";

    public static final String AgentInfo = "/mine/agentDetail";//代理个人中心

    public static final String uploadCallBackLog = "/task/uploadCallBackLog";

    public static final String taskAddPhone = "/task/taskAddPhone";

    /**
     * numberList resolves to "/task/areaList", a path with no "number" in it; the related areaSet
     * and areaImport sit under /mine and /task respectively.
     */
    public static final String numberList = "/task/areaList";

    /**
     * Last constant; a new path added here needs the leading slash and no host so that it still
     * joins cleanly after BaseUrl.
     */
    public static final String watchUserCourse = "/mine/watchUserCourse";

}
