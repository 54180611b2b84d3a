/*
 * Integer result codes sent as Message.what through Android Handlers; for example, NetHelper sends
 * NOT_CODE200 and PIC_TOO_LARGE, and WebJsListener sends NET_ERROR. Negative values mark
 * request-level failures and positive ones an operation's outcome. No two constants share a value,
 * and 3, 6 and 61 are unused. A new code must avoid every listed value, or a handler's switch
 * would merge two results.
 */
package com.galroto.util;

public class RetStatus {


    /**
     * The four negative codes, -1 to -4, are kept apart from all the positive outcome codes.
     */
    public final static int DO_NOTHING = -3;
    public final static int NET_ERROR = -1;//其他错误
    /**
     * NetHelper.httpStringGet sends this for a non-2xx reply and also for any exception thrown
     * during the request.
     */
    public final static int NOT_CODE200 = -2;//请求未成功

    /**
     * Positive codes start at 1; 3 is skipped between FAIL_OLDPWD and FAIL_VCODE.
     */
    public final static int SUCC = 1;
    public final static int FAIL_OLDPWD = 2;
    public final static int FAIL_VCODE = 4;
    public final static int FAIL_GETVCODE = 5;
    /**
     * NetHelper's multipart posts send this only when the server answers with HTTP 413.
     */
    public static  final int PIC_TOO_LARGE = -4;

    /**
     * 6 is skipped, so login success starts the run from 7 upward.
     */
    public final static int LOGIN_SUCC = 7;
    public final static int GETFAV_SHOP_SUCC = 8;
    public final static int FAV_SUCC = 9;
    public final static int FAV_FAIL = 10;

    public final static int GETFAV_TOPIC_SUCC = 11;
    public final static int MOD_USERNAME_SUCC = 12;
    public final static int SEARCH_FAIL = 13;
    public final static int RESULT_NOMORE = 14;//no data
    public final static int COMMENT_TOPIC_SUCC = 15;//评论话题成功
    public final static int ZAN_TOPIC_SUCC = 16;//点赞话题成功
    public final static int JUBAO_TOPIC_SUCC = 17;//举报话题成功
    public final static int TUIJIAN_SUCC = 18;

    public final static int ADDR_ADD_SUCC = 19;//添加地址成功
    public final static int ADDR_MOD_SUCC = 20;//修改地址成功
    public final static int ADDR_DEL_SUCC = 21;//删除地址成功
    public final static int ADDR_SET_DEFAULT_SUCC = 22;//设置默认地址成功
    public final static int GET_AD_SUCC = 23;
    public final static int GET_TOPIC_SUCC = 24;
    public final static int DLE_SKIN_SUCC = 25;
    public final static int DLE_SKIN_FAIL = 26;


    public final static int PRODUCT_COMMENT_SUCC = 27;
    public final static int SERVICE_COMMENT_SUCC = 28;
    public final static int SHOP_COMMENT_SUCC = 29;
    public final static int GET_YOUHUI_SUCC = 30;
    public final static int GET_DUIHUAN_SUCC = 31;
    public final static int EXCHANGE_SUCC = 32;
    public final static int EXCHANGE_FAIL = 33;
    public final static int DEL_YUYUE_SUCC = 34;
    public final static int MOD_PHONE_SUCC = 35;//修改手机号成功
    public final static int SENDTOPIC_FAIL = 36;//上传话题参数失败
    public final static int GET_FEEDBACK_SUCC = 37;
    public final static int BEGIN_SEND_CHART = 38;//开始发表话题了
    public static final int ZAN_FAIL = 39;
    public static final int COMMENT_FAIL = 40;//评论失败
    public static final int GET_COMMENT_SUCC = 41;//获取更多评论成功
    public static final int GET_COMMENT_FAIL = 42;
    public static final int GET_ZAN_SUCC = 43;
    public static final int GET_ZAN_FAIL = 44;
    /**
     * ERROR (45) is distinct from NET_ERROR (-1), so a handler branch matching one never sees the
     * other.
     */
    public static final int ERROR = 45;
    public static final int GET_SKIN_DETAIL = 46;
    public static final int GET_TUIJIAN_YHQ = 47;
    public static final int TAKE_YHQ_SUCC = 48;
    public static final int GET_MORE_USERINFO_SUCC = 49;
    public static final int GET_MORE_USERINFO_FAIL = 50;
    public static final int TAKE_YHQ_FAIL = 51;
    public static final int GET_MY_COUPONS_SUCC = 52;
    public static final int GET_MY_COUPONS_FAIL = 53;
    public static final int GET_HOME_SKIN = 54;
    public static final int GET_CHECKIN_STATUS = 55;
    public static final int CHECKIN_SUCC = 56;
    public static final int GET_WEATHER_SUCC = 57;
    public static final int LOGOUT_SUCC = 58;
    public static final int LOGOUT_FAIL = 59;

    /**
     * 61 is unused, so CANCEL_GUANZHU_SUCC follows at 62.
     */
    public static final int CANCEL_VIP_SUCC = 60;
    public static final int CANCEL_GUANZHU_SUCC = 62;
    public static final int CANCEL_GUANZHU_FAIL = 63;

    public static final int GET_MSG_SUCC = 64;
    public static final int GET_CITY_SUCC = 65;
    public static final int GET_SHAREINFO_SUCC = 66;
    public static final int GET_CITYLIST_SUCC = 67;
    public static final int GET_IM_TOKEN_SUCC = 68;
    public static final int GET_PROLIST_IN_SUCC = 69;
    public static final int GET_PROLIST_OUT_SUCC = 70;
    public static final int GET_PROLIST_SERVER_SUCC = 71;
    public static final int GET_COMMENT_ECHO_SUCC = 72;
    public static final int GET_GROUP_MSG_SUCC = 73;
    public static final int GET_CITY_FAIL = 74;
    public static final int CHECK_TOKEN_SUCC = 75;
    public static final int RONGIM_ERROR = 76;
    public static final int GET_WEATHER_FAIL = 77;
    public static final int GET_WEIXUN_FAIL = 78;
    public static final int GET_TUIJIAN_YHQ_FAIL = 79;

    public static final int DEL_DIANPING_SUCC = 80;
    public static final int FEEDBACK_FAIL =81 ;
    public static final int DELETE_SUCC = 82;
    public static final int DERMAL_UPLOAD_SUCC = 83;
    public static final int DERMAL_UPLOAD_FAIL = 84;
    public static final int GET_RECOMMEND_SUCC = 85;
    public static final int GET_CHECK_HAS_HIS_SUCC = 86;
    public static final int GET_COLLECT_COUNT_SUCC = 87;
    public static final int GET_WX_USERINFO = 88;

    public static final int GET_WX_BIND_PHONE = 89;//获取微信绑定手机
    public static final int BIND_PHONE_SUCC = 90;//微信绑定手机
    /**
     * 91 is the highest code; a new code can take 92 or one of the gaps.
     */
    public static final int BIND_WX_SUCC = 91;//手机绑定微信


}
