/*
 * Collects app-wide constants: a page size, integer codes that tag which screen should refresh,
 * and codes for navigation targets, plus two static fields that any code can change.
 */
package com.bribetro.bronzeacademyapp.common;

public class AppConfig {
    public final static String WX_APPID = "YOUR_WX_APPID";

    /**
     * Matches the row count the list fragments send as limit and use to detect the last page.
     */
    public final static int DEFAULT_SIZE = 10;

    /**
     * Not final, unlike the codes below. Any code can overwrite it, and its value lasts for the
     * whole process.
     */
    public static int REFRESH_CURRENT = 0;
    public static final int VIDEODETAIL_REFRESH = 1;//视频详情
    public static final int ACADEMYDETAIL_REFRESH = 2;//学院详情
    public static final int ASKDETAIL_REFRESH = 3;//问答详情
    public static final int REFRESH_SEARCH = 4;//搜索的
    public static final int HONGBAO_REFRESH = 5;//红包页面
    public static final int REFRESH_MY_ACADEMY = 8;//我的学院
    public static final int REFRESH_MY_VIDEO = 9;//我的视频
    public static final int REFRESH_WITHDRAWALS = 16;//提现页面

    public static String QINIU_TOKEN = "";
    public static final int GO_USER_KNOW = 100;
    public static final int GO_USER_HELP = 101;
    public static final int GO_BANER_DETAIL = 102;
    public static final int GO_ASK = 103;
    public static final int GO_CHECK = 104;
    public static final int GO_MY_ANSWER = 106;
    public static final int GO_MY_CHECK = 107;


    public static final int GO_KECHENG = 17;
}
