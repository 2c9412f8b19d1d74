// Stand-in for umeng share's com.umeng.socialize.bean.PlatformName (not served): the labels the
// share board shows; apps may overwrite them.
package com.umeng.socialize.bean;

public class PlatformName {
    public static String WEIXIN = "WeChat";
    public static String WEIXIN_CIRCLE = "Moments";
    public static String QQ = "QQ";
    public static String QZONE = "Qzone";
    public static String SINA = "Weibo";
    public static String FACEBOOK = "Facebook";
    public static String FACEBOOK_MESSAGER = "Messenger";
    public static String TWITTER = "Twitter";
    public static String INSTAGRAM = "Instagram";
    public static String WHATSAPP = "WhatsApp";

    /** The label of a platform as it stands now. */
    public static String of(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN: return WEIXIN;
            case WEIXIN_CIRCLE: return WEIXIN_CIRCLE;
            case QQ: return QQ;
            case QZONE: return QZONE;
            case SINA: return SINA;
            case FACEBOOK: return FACEBOOK;
            case FACEBOOK_MESSAGER: return FACEBOOK_MESSAGER;
            case TWITTER: return TWITTER;
            case INSTAGRAM: return INSTAGRAM;
            default: return WHATSAPP;
        }
    }
}
