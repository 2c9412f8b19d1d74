package com.norraFen.ComfitPro.userModule;

/**
 * The platforms a user can sign in with instead of a password.
 */
public enum ThirdLoginType {
    WECAHT, QQ, FACEBOOK, TWITTER
}
