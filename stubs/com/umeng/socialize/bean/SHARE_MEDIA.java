// Stand-in for umeng share's com.umeng.socialize.bean.SHARE_MEDIA (not served): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, FACEBOOK, FACEBOOK_MESSAGER, TWITTER, INSTAGRAM, WHATSAPP
}
