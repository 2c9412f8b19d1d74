/*
 * Opens the social share panel for a screenshot of a view. initString writes the library's static
 * PlatformName labels from the app's string resources, which affects every later reader in the
 * process. showShare builds the image, picks the platform list from the saved login type and opens
 * the panel.
 */
package com.norraFen.ComfitPro.shareUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLogin;
import com.norraFen.ComfitPro.sharedpreferences.bean.LoginBean;
import com.norraFen.ComfitPro.utils.YCUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.PlatformName;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class StatusFragmengtShareUtil {


    public static void initString(Context mContext) {
        PlatformName.WEIXIN = mContext.getResources().getString(R.string.ssdk_wechat);
        PlatformName.WEIXIN_CIRCLE = mContext.getResources().getString(R.string.ssdk_wechatmoments);
        PlatformName.QZONE = mContext.getResources().getString(R.string.ssdk_qzone);
        PlatformName.SINA = mContext.getResources().getString(R.string.ssdk_sinaweibo);

        // Messenger's label is fixed text and is not taken from resources.
        PlatformName.FACEBOOK_MESSAGER = "Messenger";
    }


    /**
     * Overwritten on every showShare call, so it holds only the list from the latest call.
     */
    SHARE_MEDIA[] displaylist = null;

    public void showShare(Activity mctivity, View screeenShot) {
        // The shared image is a bitmap made from the given view by YCUtils.getCacheBitmapFromView.
        UMImage image = new UMImage(mctivity, YCUtils.getCacheBitmapFromView(screeenShot));
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        config.setTitleText("");
        LoginBean loginBean = SharedPrefereceLogin.read();
        // Login type 2 gets ten platforms including Twitter. Any other type, or no saved login,
        // gets the same list of nine without Twitter.
        if (loginBean != null && loginBean.getLoginType() == 2) {
            displaylist = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SINA,
                    SHARE_MEDIA.FACEBOOK,
                    SHARE_MEDIA.TWITTER,
                    SHARE_MEDIA.INSTAGRAM,
                    SHARE_MEDIA.WHATSAPP,
                    SHARE_MEDIA.FACEBOOK_MESSAGER
            };
        } else {
            displaylist = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SINA,
                    SHARE_MEDIA.FACEBOOK,
                    SHARE_MEDIA.INSTAGRAM,
                    SHARE_MEDIA.WHATSAPP,
                    SHARE_MEDIA.FACEBOOK_MESSAGER
            };
        }

        // The app name is sent as text along with the image; the config hides the cancel button
        // and blanks the title.
        new ShareAction(mctivity).setDisplayList(displaylist)


                .withText(mctivity.getResources().getString(R.string.app_name_comift)).withMedia(image)

                .setListenerList(new UMShareListener() {

                    @Override

                    public void onResult(SHARE_MEDIA platform) {


                    }

                    @Override

                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        // Only errors give feedback: the throwable's message is toasted with the
                        // application context. Result, cancel and start do nothing.
                        Toast.makeText(MainApplication.getMainApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override

                    public void onCancel(SHARE_MEDIA platform) {

                    }

                    @Override

                    public void onStart(SHARE_MEDIA platform) {

                    }
                }).open(config);

    }
}
