package com.norraFen.ComfitPro.userModule;

import static com.norraFen.ComfitPro.userModule.ProfileTest.dialog;
import static com.norraFen.ComfitPro.userModule.ProfileTest.message;
import static com.norraFen.ComfitPro.userModule.ProfileTest.mine;
import static com.norraFen.ComfitPro.userModule.ProfileTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.settingModule.SettingActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLogin;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.sharedpreferences.bean.LoginBean;
import com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity;
import com.norraFen.ComfitPro.userModule.base.UpdatePwdActivity;
import com.norraFen.ComfitPro.userModule.base.UserInfoActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import appserver.AppServer;
import standin.band.BandAir;
import standin.band.StandInBand;

/** Jobs: change the password, log out, sign in with WeChat, QQ, Facebook or Twitter. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Opens the Mine tab, taps its settings row and returns the SettingActivity that tap started.
     * The WeChat check calls it a second time to see the row after the stored login type has
     * changed.
     */
    private static SettingActivity settings(MainActivity main) {
        mine(main).findViewById(R.id.mine_setting_view).performClick();
        return AppDriver.next(main, SettingActivity.class);
    }

    /** A tap; the looper runs after it, as ButterKnife's clicks take one tap per frame. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** In China the code comes by text message to +area code; a second request after a wrong code too. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void passwordChangeFromSettingsThenLoginWithTheNewOne() {
        AppServer server = TestServer.start();
        String phone = "13900000006";
        // With true, the login ends on MainActivity, as the cast expects; ProfileTest passes false
        // for a first visit that ends on the profile screen.
        MainActivity main = (MainActivity) AppDriver.login(phone, "secret1", true);
        SettingActivity settings = settings(main);
        settings.findViewById(R.id.setting_update_pwd_view).performClick();
        UpdatePwdActivity update = AppDriver.next(settings, UpdatePwdActivity.class);

        type(update, R.id.user_forget_account_et, phone);
        View getCode = update.findViewById(R.id.user_forget_code_tv);
        // Waiting until the code button is disabled shows the request went out and its countdown
        // started.
        getCode.performClick();
        AppDriver.waitFor(() -> !getCode.isEnabled());
        // 000000 is submitted as the wrong code; the server's refusal arrives as a toast.
        type(update, R.id.user_forget_code_et, "000000");
        type(update, R.id.user_forget_pwd1_et, "newpass1");
        update.findViewById(R.id.user_forget_btn).performClick();
        AppDriver.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // the counter runs out, the user asks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds of main-looper time the countdown has ended, and the button is enabled
        // again for a second request.
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        AppDriver.waitFor(() -> !getCode.isEnabled());
        // The second request replaced the code, so the newest one is read from the server.
        type(update, R.id.user_forget_code_et, server.lastCode(phone));
        update.findViewById(R.id.user_forget_btn).performClick();
        // Success is signalled by the update screen starting another activity.
        AppDriver.waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);

        // A password change closes home, settings and the update screen together and logs the user
        // out: the user record is cleared and the saved password emptied.
        assertTrue(main.isFinishing() && settings.isFinishing() && update.isFinishing());
        assertNull(SharedPrefereceUser.read());
        assertEquals("", SharedPrefereceLogin.read().getPwd());
        // the next start of the app asks for a login
        AppDriver.next(org.robolectric.Robolectric.buildActivity(com.norraFen.ComfitPro.launchModule.LaunchActivity.class).setup().get(), LoginAndRegisterActivity.class);
        // The login screen started by the update screen already shows the phone number in its
        // account field.
        Activity login = AppDriver.next(update, LoginAndRegisterActivity.class);
        assertEquals(phone, ((EditText) login.findViewById(R.id.user_login_account_et)).getText().toString());
        type(login, R.id.user_login_pwd_et, "newpass1");
        ((CheckBox) login.findViewById(R.id.checkbox_agreen)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppDriver.next(login, MainActivity.class);
    }

    @Test
    public void passwordChangeChecksItsFieldsAndIsOnlyForPasswordAccounts() {
        AppServer server = TestServer.start();
        MainActivity main = (MainActivity) AppDriver.login("rules@p.com", "secret1", true);
        SettingActivity settings = settings(main);
        settings.findViewById(R.id.setting_update_pwd_view).performClick();
        UpdatePwdActivity update = AppDriver.next(settings, UpdatePwdActivity.class);
        // An address without an @ fails the email check as soon as a code is requested.
        type(update, R.id.user_forget_account_et, "rules-at-p.com");
        click(update, R.id.user_forget_code_tv);
        assertEquals(update.getString(R.string.pls_input_email), ShadowToast.getTextOfLatestToast());
        type(update, R.id.user_forget_account_et, "rules@p.com");
        // With a valid address but no code typed, submit stops at the code check.
        click(update, R.id.user_forget_btn);
        assertEquals(update.getString(R.string.pls_input_code), ShadowToast.getTextOfLatestToast());
        type(update, R.id.user_forget_code_et, "123456");
        // Passwords of 5 and 17 characters both fail the length check with the same toast.
        for (String pwd : new String[]{"12345", "12345678901234567"}) {
            type(update, R.id.user_forget_pwd1_et, pwd);
            click(update, R.id.user_forget_btn);
            assertEquals(update.getString(R.string.pls_input_pwd), ShadowToast.getTextOfLatestToast());
        }
        // No code was ever requested for this account, so every refusal above happened inside the
        // app.
        assertNull(server.lastCode("rules@p.com"));

        // an account signed in through WeChat has no password to change
        LoginBean login = SharedPrefereceLogin.read();
        // Login type 3 is what the WeChat sign-in below stores; with it, the settings screen hides
        // the password row.
        login.setLoginType(3);
        SharedPrefereceLogin.save(login);
        assertEquals(View.GONE, settings(main).findViewById(R.id.setting_update_pwd_view).getVisibility());
    }

    @Test
    public void logoutClearsTheLoginDisconnectsTheBandAndClosesEveryScreen() {
        MainActivity main = (MainActivity) AppDriver.login("out@p.com", "secret1", true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBand band = new StandInBand("CF Band", "C0:11:22:33:44:66").putInRange();
        try {
            NpBleManager.getInstance().connDevice(band.getMac());
            // 300 ms of main-looper time lets the connection complete before it is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(band.isConnected());
            SettingActivity settings = settings(main);
            settings.findViewById(R.id.setting_exit_btn).performClick();
            // Confirming the logout dialog starts the teardown checked below.
            tap(dialog(), settings.getString(R.string.ok));

            assertFalse(band.isConnected());
            // Logout empties the saved password but keeps the account name for the next login.
            assertEquals("", SharedPrefereceLogin.read().getPwd());
            assertEquals("out@p.com", SharedPrefereceLogin.read().getAccount());
            assertNull(SharedPrefereceUser.read());
            assertTrue(SharedPrefereceToken.read() == null || SharedPrefereceToken.read().isEmpty());
            assertTrue(main.isFinishing() && settings.isFinishing());
            AppDriver.next(settings, LoginAndRegisterActivity.class);
        } finally {
            // The finally block runs even when an assertion fails, so no live connection or band
            // in the air reaches the next test. The final idle runs whatever the disconnect queued
            // on the main looper.
            NpBleManager.getInstance().disConnectDevice();
            BandAir.clear();
            ShadowLooper.idleMainLooper();
        }
    }

    private static Map<String, String> account(String idKey, String id, String nameKey, String name) {
        Map<String, String> account = new HashMap<>();
        account.put(idKey, id);
        account.put(nameKey, name);
        account.put("iconurl", "http://pics.example/" + id + ".png");
        account.put("sex", "2");
        return account;
    }

    @Test
    public void signInWithEachPlatformRegistersItsPrefixedId() {
        AppServer server = TestServer.start();
        // Accounts are cleared first, so only the four below exist.
        UMShareAPI.clearAccounts();
        UMShareAPI.putAccount(SHARE_MEDIA.WEIXIN, account("openid", "wx1", "name", "Wei"));
        UMShareAPI.putAccount(SHARE_MEDIA.QQ, account("openid", "qq1", "name", "Qi"));
        UMShareAPI.putAccount(SHARE_MEDIA.FACEBOOK, account("openid", "fb1", "name", "Fay"));
        UMShareAPI.putAccount(SHARE_MEDIA.TWITTER, account("user_id", "tw1", "user_name", "Tweety"));
        // Each row holds the login-screen button, the id the server should register (a prefix, an
        // underscore and the platform's own id), the nickname, and the login type expected in the
        // stored login.
        Object[][] platforms = {
                {R.id.user_login_wechat_iv, "997_wx1", "Wei", 3},
                {R.id.user_login_qq_iv, "998_qq1", "Qi", 4},
                {R.id.user_login_facebook_iv, "10_fb1", "Fay", 1},
                {R.id.user_login_twitter_iv, "11_tw1", "Tweety", 2}};
        for (Object[] platform : platforms) {
            // A fresh login screen per platform, because each sign-in moves on from its screen.
            Activity login = AppDriver.loginScreen();
            login.findViewById((Integer) platform[0]).performClick();
            AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            AppDriver.next(login, UserInfoActivity.class);
            // A second started activity here would mean the sign-in ran twice.
            assertNull("one sign-in, one screen", shadowOf(login).getNextStartedActivity());
            assertEquals(platform[2], server.userInfo((String) platform[1]).getString("nickName"));
            // The part after the underscore is the platform's id, e.g. 997_wx1 splits to wx1,
            // which the icon URL was built from.
            assertEquals("http://pics.example/" + ((String) platform[1]).split("_")[1] + ".png",
                    server.userInfo((String) platform[1]).getString("iconUrl"));
            assertEquals(platform[3], SharedPrefereceLogin.read().getLoginType());
            assertEquals(platform[2], SharedPrefereceUser.read().getNickName());
        }

        // a platform without an account reports the error and nobody is logged in
        UMShareAPI.clearAccounts();
        Activity login = AppDriver.loginScreen();
        login.findViewById(R.id.user_login_qq_iv).performClick();
        // Lets the error dialog appear before its message is read.
        ShadowLooper.idleMainLooper();
        assertEquals("No QQ account is signed in", message(dialog()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(SharedPrefereceToken.read() == null || SharedPrefereceToken.read().isEmpty());
    }
}
