/*
 * Defines every server endpoint the app calls as a string constant. Each one is built by appending
 * a relative path to one shared base address. The paths are grouped by their first segment
 * (my/user, home, video, order, pay, probelem, college and common), and the Chinese comment above
 * each names the request. List screens such as FragmentAcademy and FragmentAskIsAnswer take a
 * constant, add query parameters like page and limit, and pass both to their HTTP helper. Every
 * field is a static final String built only from literals and URL_HTTP, so each is a compile-time
 * constant that Java copies into the classes that use it.
 */
package com.bribetro.bronzeacademyapp.common;

/**
 * Holds no instance state. The constants are inlined into their callers, so changing a value here
 * only affects a calling class after that class is compiled again.
 */
public class API {

    /**
     * Ends with a slash, so each path below is joined without a leading slash of its own; for
     * example, appending home/listCollege here gives the LISTCOLLEGE address. Changing this prefix
     * moves every endpoint at once. A new path that starts with a slash would produce a double
     * slash in the joined address. SEARCH is the only path with no group segment in front of it.
     */
    public static final String URL_HTTP = "https://api.bronzeacademy.example/bronzecoll/api/";

    /*发送短信*/
    public static final String SENDSMS = URL_HTTP+"my/user/sendSms";
    /*登录*/
    public static final String LOGIN = URL_HTTP+"my/user/login";
    /*获取用户信息*/
    public static final String GETUSERINFO = URL_HTTP+"my/user/getUserInfo";
    /*退出*/
    public static final String LOGOUT = URL_HTTP+"my/user/logout";
    /*学院类型*/
    public static final String  LISTCOLLEGETYPE = URL_HTTP + "home/listCollegeType";
    /*老师类型*/
    public static final String  LISTTEACHERTYPE = URL_HTTP + "home/listTeacherType";
    /*首页列表*/
    public static final String  LISTCOLLEGEHOME = URL_HTTP + "home/listCollegeHome";
    /*获取banner 列表*/
    public static final String  LISTBANNER = URL_HTTP + "home/listBanner";
    /*未读消息*/
    public static final String  LISTNOREADMESSAGE = URL_HTTP + "home/listNoReadMessage";
    /*获取学院列表*/
    public static final String  LISTCOLLEGE = URL_HTTP + "home/listCollege";
    /*获取老师列表*/
    public static final String  LISTTEACHER = URL_HTTP + "home/listTeacher";
    /*获取问答列表*/
    public static final String  LISTPROBELEM = URL_HTTP + "home/listProbelem";
    /*获取视频列表*/
    public static final String  LISTVIDEO = URL_HTTP + "home/listVideo";
    /*消息*/
    public static final String  LISTMESSAGE = URL_HTTP + "home/listMessage";
    /*帮助*/
    public static final String  LISTHELP = URL_HTTP + "help/listHelp";
    /*帮助详情*/
    public static final String  GETHELPDETAIL = URL_HTTP + "help/getHelpDetail";
    /*视频详情*/
    public static final String  GETVIDEODETAIL = URL_HTTP + "video/getVideoDetail";
    /*获取hlsKey*/
    public static final String  GETHLSKEY = URL_HTTP + "video/getHlsKey";
    /*视频类型*/
    public static final String  LISTVIDEOTYPE = URL_HTTP + "video/listVideoType";
    /*购买视频*/
    public static final String  PURCHASEVIDEO = URL_HTTP + "video/purchaseVideo";
    /*老师的视频列表*/
    public static final String  LISTVIDEOBYTEACHERUSERID = URL_HTTP + "video/listVideoByTeacherUserId";
    /*我的钱包*/
    public static final String  GETMYWALLETINFO = URL_HTTP + "my/user/getMyWalletInfo";
    /*转账*/
    public static final String  TRANSFER = URL_HTTP + "order/transfer";
    /*收益明细*/
    public static final String  LISTINCOMEDETAIL = URL_HTTP + "my/user/listIncomeDetail";
    /*支付明细*/
    public static final String  LISTPAYMENTDETAIL = URL_HTTP + "my/user/listPayMentDetail";
    /*绑定支付宝信息*/
    public static final String  BINDALIPAYUSERINFO = URL_HTTP + "pay/alipay/bindAliPayUserInfo";
    /*绑定微信支付*/
    public static final String  BINDWEIXINUSERINFO = URL_HTTP + "pay/wechat/bindWeixinUserInfo";
    /*修改资料*/
    public static final String  UPDATEDATA = URL_HTTP + "my/user/updateData";
    /*保存问答*/
    public static final String  SAVEPROBLEM = URL_HTTP + "probelem/saveProblem";
    /*回答问答*/
    public static final String  ANSWERPROBELEM = URL_HTTP + "my/teacher/answerProbelem";
    /*问答详情*/
    public static final String  GETPROBLEMDETAIL = URL_HTTP + "probelem/getProblemDetail";
    /*参与列表*/
    public static final String  LISTATTEND = URL_HTTP + "probelem/listAttend";
    /*获取阿里账号绑定信息*/
    public static final String  GETALIPAYAUTHSIGN = URL_HTTP + "pay/alipay/getAliPayAuthSign";
    /*参与问答*/
    public static final String  ATTENDPROBELEM = URL_HTTP + "probelem/attendProbelem";
    /*搜索*/
    public static final String  SEARCH = URL_HTTP + "search";
    /*保存老师信息*/
    public static final String  SAVETEACHER = URL_HTTP + "my/user/saveTeacher";
    /*获取老师主页*/
    public static final String  GETTEACHERHOME = URL_HTTP + "my/teacher/getTeacherHome";
    /*我的学院列表*/
    public static final String  LISTMYCOLLEGE = URL_HTTP + "order/listMyCollege";
    /*我的视频列表*/
    public static final String  LISTMYVIDEO = URL_HTTP + "order/listMyVideo";
    /*我的问答列表*/
    public static final String  LISTMYPROBLEM = URL_HTTP + "order/listMyProblem";
    /*我参与的问答*/
    public static final String  LISTMYPROBELEMATTEND = URL_HTTP + "order/listMyProbelemAttend";
    /*转账记录*/
    public static final String  LISTTRANSFER = URL_HTTP + "my/user/listTransfer";
    /*发布学院*/
    public static final String  SAVECOLLEGE = URL_HTTP + "my/teacher/saveCollege";
    /*发布视频*/
    public static final String  SAVEVIDEO = URL_HTTP + "my/teacher/saveVideo";
    /*生成订单*/
    public static final String  GENERATERORDER = URL_HTTP + "order/generaterOrder";
    /*更新视频*/
    public static final String  UPDATEVIDEO = URL_HTTP + "my/teacher/updateVideo";
    /*七牛的信息*/
    public static final String  GETQINIUREQUIRE = URL_HTTP + "common/getQiNiuRequire";
    /*学院详情*/
    public static final String  COLLEGEDETAIL = URL_HTTP + "college/collegeDetail";
    /*我的认证信息*/
    public static final String  LISTMYAUTH = URL_HTTP + "my/user/listMyAuth";
    /*打赏*/
    public static final String  REWARD = URL_HTTP + "college/reward";
    /*打赏列表*/
    public static final String  LISTREWARD = URL_HTTP + "college/listReward";
    /*学院报名*/
    public static final String  SIGNUPCOLLEGE = URL_HTTP + "college/signUpCollege";
    /*获取支付宝信息*/
    public static final String  GETALIPAYINFO = URL_HTTP + "common/getAliPayInfo";
    /*获取在线客服列表*/
    public static final String  LISTONLINESERVICE = URL_HTTP + "common/listOnLineService";
    /*获取用户认证的 状态*/
    public static final String  GETUSERAUTHSTATE = URL_HTTP + "common/getUserAuthState";
    /*充值*/
    public static final String  RECHARGE = URL_HTTP + "my/user/recharge";


}
