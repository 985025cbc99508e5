/*
 * Holds the app's endpoint addresses as string constants, each built by joining a base with a
 * path. HOST is set to H5_HOST, so API calls and H5 pages resolve against the same origin, and
 * changing H5_HOST moves both. QINIUYUN is a separate base. The class has no behaviour: callers
 * read the constants and add their own query parameters or request bodies.
 */
package com.dorteto.net;

public class Url {
    /**
     * Has no trailing slash, so every path joined to it below begins with its own slash.
     */
    public static final String H5_HOST = "https://shop.example";
    /**
     * Ends with "?" so callers can append query parameters directly without adding a separator.
     */
    public static final String H5_FRIENDS =  H5_HOST+"/yunkong-friends?";
    /**
     * An alias of H5_HOST, so the API constants and the H5 page constants share one origin.
     */
    public static final String HOST = H5_HOST;
//    资源站
    public static final String QINIUYUN = "https://assets.example/";
    /**
     * HOST and every path are constants, so each concatenation is a compile-time constant that
     * Java inlines into the calling classes. Changing a value therefore requires those callers to
     * be recompiled.
     */
    public static final String LONGIN = HOST + "/user/user/userLogin";
    public static final String SMSLONGIN = HOST + "/user/user/userAuthCodeLogin";
    public static final String weChatLogin = HOST + "/user/user/weChatLogin";
    //    注册
    public static final String REG = HOST + "/user/user/userRegister";
    public static final String SEND_CODE = HOST + "/user/sms/sendSmsCode";
    //    忘记密码
    public static final String UPDATE_PWD = HOST + "/user/user/userForgetPassword";
    public static final String SELECT_INFO = HOST + "/user/user/selectInfo";
    public static final String SELECTBANLANCE = HOST + "/user/accountLog/selectUserBalAndSjd";
    /**
     * Across these constants the first path segment is one of /user, /activity, /apparatus,
     * /orderpay or /market, all under the single HOST.
     */
    public static final String SELECTTASK = HOST + "/activity/task/list/user/page";
    /**
     * SELECTLISTDETAILS and SELECTTEAM share the prefix /user/user/user/team and differ only in
     * the trailing Detail.
     */
    public static final String SELECTLISTDETAILS = HOST + "/user/user/user/teamDetail";
    public static final String SELECTTEAM = HOST + "/user/user/user/team";
    public static final String SELECTTODAYDETAIL = HOST + "/user/user/user/downloadAppUsersysForDDSHNEW";
    //    公告
    public static final String NOTICE = HOST + "/user/notice/last/get";
    public static final String NOTICELIST = HOST + "/user/notice/list";
    //    应用列表
    public static final String APP_LIST = HOST + "/apparatus/software/list/query";
    //    取货码激活
    public static final String ACTIVATION = HOST + "/apparatus/activation/code/activation/user";
    public static final String GET_ARTICLE = HOST + "/user/document/list";
    public static final String GETTOKEN = HOST + "/user/file/getUptoken";
    //    版本号
    public static final String VERSION = HOST + "/user/ljwAppDownUrl/down";
    public static final String UPDATE_LOG = HOST + "/user/app/update/record/list";
    //    验证设备ID
    public static final String VERIFY_DEV = HOST + "/apparatus/apparatus/verify";
    //    获取分享图片列表
    public static final String SHARE_PIC = HOST + "/user/shareImg/all";
    //    获取分享地址
    public static final String SHARE_URL = HOST + "/user/share/getShareUrl";
    //    判断是否分享过
    public static final String ADDORUPDATA = HOST + "/apparatus/software/share/addOrUpdate";
    //    添加分享曝光M
    public static final String DELAYMESSAGE = HOST + "/apparatus/software/share/sendSoftwareShareDelayMessage";
    //首页获取banner
    public static final String INDEX_BANNER = HOST + "/user/home/banner/selectListByType";
    //发财指南
    public static final String INDEX_VIDEO = HOST + "/user/video/videoVersionInformation/get";
    /**
     * The withdraw and bankInfo constants all sit under /user. REPLACE_CARD and DEL_CARD further
     * share /user/bankInfo/def.
     */
    public static final String CASH_OUT_INFO = HOST + "/user/withdraw/config/list/status";
    public static final String CASH_OUT = HOST + "/user/withdraw/pay";
    public static final String CARD_LIST = HOST + "/user/bankInfo/query/userId";
    public static final String ADD_CARD = HOST + "/user/bankInfo/add";
    public static final String REPLACE_CARD = HOST + "/user/bankInfo/def/updateBankIsDef";
    public static final String DEL_CARD = HOST + "/user/bankInfo/def/delBankInfo";
    //    领取直播打赏
    public static final String ADDDOU = HOST + "/activity/taskRecord/add";
    //    分类应用列表
    public static final String PREVIEWAPP = HOST + "/apparatus/software/previewOfCategorySoftware";
    /**
     * CAGEGORY and LISTAPP are both under /apparatus/software but place the cagegory segment
     * differently: /list/query/cagegory versus /cagegory/list/app.
     */
    public static final String CAGEGORY = HOST + "/apparatus/software/list/query/cagegory";
    public static final String LISTAPP = HOST + "/apparatus/software/cagegory/list/app";
    //    获取软件详情
    public static final String GETAPP = HOST + "/apparatus/software/get/id/userid";
//   商城h5
    public static final String H5_SHOPPINGCART = H5_HOST+"/yyp_h5_person/#/shoppingcart";
    public static final String H5_MYORDER = H5_HOST+"/yyp_h5_person/#/myorder_shop";
    public static final String H5_ADDRESSMGNT = H5_HOST+"/yyp_h5_person/#/addressMgmt";
    public static final String H5_FENLEI = H5_HOST+"/yyp_h5_person/#/classList";
    /**
     * H5_A1 and H5_A2 load the same page and differ only in the value of query parameter a.
     */
    public static final String H5_A1 = H5_HOST+"/yunkong-error?a=1";
    public static final String H5_A2 = H5_HOST+"/yunkong-error?a=2";
    /**
     * Like H5_FRIENDS, it ends with "?" for parameters appended by the caller.
     */
    public static final String H5_SHOP = H5_HOST+"/yunkong-shop?";
    /**
     * The base route of the same page as the hash routes around it, ending at a bare "#" with no
     * route after it.
     */
    public static final String H5_HOMENEW = H5_HOST+"/yyp_h5_person/#";
    public static final String H5_pintuanOrder = H5_HOST+"/yyp_h5_person/#/pintuanOrder";
    public static final String H5_PINTUAN = H5_HOST+"/yyp_h5_person/#/tuanList";
    public static final String H5_QUan = H5_HOST+"/yyp_h5_person/#/quanList";
    public static final String H5_daili = H5_HOST+"/yyp_h5_person/#/daili";
    /**
     * H5_PRIVACY and H5_HELP end with a slash and have no fragment, so they are plain directory
     * paths on H5_HOST.
     */
    public static final String H5_PRIVACY = H5_HOST+"/yyp_yinsi/";
    public static final String H5_HELP = H5_HOST+"/ssc-operation/";
    //    易加盟
    public static final String SELECT_GRADE = HOST+"/user/thirdLevelDistribution/condition/query";
    public static final String SELECT_PRODUCT = HOST+"/user/thirdLevelDistribution/selectHyProductInfo";
    //    视云首页文档列表
    public static final String HELPDOCUMENTLIST = HOST+"/user/helpDocument/list";
    public static final String HELPDOCUMENTID = HOST+"/user/helpDocument/get/id";
    //    生成订单
    public static final String CREATEORDER = HOST+"/orderpay/payOrder/vip/create";
    //    选择支付方式
    public static final String CHOOSEPAYTYPE = HOST+"/orderpay/pay/choosePayType";
//    确认支付
    public static final String CONFIRMPAY = HOST+"/orderpay/pay/confirmPay";
    public static final String SELECTIDKEFU = HOST+"/user/userService/queryUserService";
    //    竞赛任务
    public static final String renwu = HOST+"/activity/task/app/completion/checkout";
    public static final String userActiveRank = HOST+"/user/userActiveRank/get";
    public static final String userGroupRank = HOST+"/user/userGroupRank/get";
    /**
     * BYTIME and SELECTIQUERYBYTIME share the /user/pastProfit/query prefix. BYTIME adds a /userId
     * segment before queryByTime.
     */
    public static final String BYTIME = HOST+"/user/pastProfit/query/userId/queryByTime";
    public static final String SELECTIQUERYBYTIME = HOST+"/user/pastProfit/query/queryByTime";
    /**
     * GETDELAYMESSAGE and GETDELAYMESSAGE2 are separate paths under /apparatus:
     * /softwareShare/exp/get and /softwareShareExp/record/query.
     */
    public static final String GETDELAYMESSAGE = HOST+"/apparatus/softwareShare/exp/get";
    public static final String GETDELAYMESSAGE2 = HOST+"/apparatus/softwareShareExp/record/query";
    public static final String market= HOST+"/market/lucky/list/query";
    //    生现金红包订单
    public static final String CREATEORDERREALNAME= HOST+"/orderpay/payOrder/realName/create";
    public static final String findLuckyValueByUserId= HOST+"/user/account/findLuckyValueByUserId";
    public static final String applyRecycle= HOST+"/market/lucky/applyRecycle";
//    新的明细列表
    public static final String NEWMINGXI= HOST+"/user/account/record/query";
    public static final String userAward= HOST+"/market/userAward/query/app";
    public static final String findByUserIdSumAmount= HOST+"/user/account/findByUserIdSumAmount";
    public static final String realName= HOST+"/user/realName/auth/realName";
    /**
     * findByUserId, sign and signLog all share the /user/signDetail prefix.
     */
    public static final String findByUserId= HOST+"/user/signDetail/findByUserId";
    public static final String findByOrderCode= HOST+"/orderpay/order/findByOrderCode";
    public static final String findTypeAndUserId= HOST+"/user/accountLog/findTypeAndUserId";
    public static final String sign= HOST+"/user/signDetail/doSign";
    public static final String signLog= HOST+"/user/signDetail/signLog";
    public static final String CREATEORDERRECHARGE= HOST+"/orderpay/payOrder/recharge/create";
    public static final String selectRechargeLog= HOST+"/orderpay/order/selectRechargeLog";
    /**
     * PAYREALORDER, findByOrderCode and selectRechargeLog share /orderpay/order. The three
     * order-creating constants use /orderpay/payOrder instead.
     */
    public static final String PAYREALORDER= HOST+"/orderpay/order/fingByUserId";
}
