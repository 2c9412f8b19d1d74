package com.norraFen.ComfitPro.netModule.cfg;

/**
 * Relative paths for account, profile, friend, contact, message and feedback requests. Only
 * getWeatherUrl is documented as GET. Fields are implicitly public static final String constants,
 * so callers embed the values at compile time.
 */
public interface UserCfg {

    /**user 用户注册（获取验证码）*/
    String sendCode = "/account/sendVerify";

    /**user 用户注册（一键登录）*/
    String userRegisterAndLogin = "";

    /**user 用户注册（邮箱或手机&验证码*/
    String userRegister = "/account/register";

    /**user 用户登录（邮箱或手机&密码*/
    String userLoginByPwd = "/account/login";

    /**user 第三方登录*/
    String userThirdLogin = "/account/thirdLogin";

    /**user 重设密码（邮箱或手机+验证码*/
    String userResetPwd = "/account/forgetPwd";

    /**user 保存用户信息 */
    String saveUserInfo = "/user/editUserinfo";

    /**user 国家列表读取 */
    String listCountry = "/common/countryList";

    /** user 一键登录 */
    String fastRegister = "/account/idLogin";

    /** 获取当前用户信息 */
    String getUserInfo = "/user/getUserinfo";

    /** 获取其他用户信息 */
    String getOtherUserInfo = "/user/getOtherinfo";

    /** 添加好友 */
    String addFriend = "/friend/addFreiend";

    /** 同意好友添加 */
    String agreeFriend = "/friend/agreeFriend";

    /** 删除好友 */
    String deleteFriend = "/friend/deleteFriend";

    /** 添加或删除常用联系人 */
    String saveContact = "/user/saveContact";

    /** 联系人列表 */
    String getContactList = "/user/contactList";

    /** 获取消息列表 */
    String getMessageList = "/user/messageList";

    /** 删除消息 */
    String deleteMessage = "/user/deleteMesssage";

    /** feedback 用户添加反馈 */
    String feedback = "/system/feddback";

    /**获取天气地址 （get）*/
    String getWeatherUrl = "/common/weather";

}
