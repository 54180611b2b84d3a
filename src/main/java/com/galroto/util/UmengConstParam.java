/*
 * String keys whose values are spelled exactly like their constant names, covering app IDs, hosts
 * and page addresses. Editing a string changes the key every caller passes, even though the field
 * name stays the same.
 */
package com.galroto.util;

public class UmengConstParam {

    public final static String wx_AppID = "wx_AppID";
    public final static String share_UA = "share_UA";
    public final static String webHost = "webHost";

    public final static String cloud_tab_zhenpi = "cloud_tab_zhenpi";
    public final static String url_weiyun_share = "url_weiyun_share";
    // 使用帮助
    public final static String url_help = "url_help";
    // 关于页面
    public final static String url_about_wmw = "url_about_wmw";
    // 加入美容院
    public final static String join_shop_url = "join_shop_url";
    public final static String quanlian_url = "quanlian_url";

    public final static String IM_Host = "IM_Host";
    // 注册协议地址
    public final static String url_reg_protocol = "url_reg_protocol";
    public final static String WAP_URL_ROOT = "WAP_URL_ROOT";
    //wenyaoUrl
    public final static String wenyao_download_url = "wenyao_download_url";

}
