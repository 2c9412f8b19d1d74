package com.norraFen.ComfitPro.userModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.base.WebActivity;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLogin;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.userModule.base.ForgetPwdActivity;
import com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity;
import com.norraFen.ComfitPro.userModule.base.UserInfoActivity;
import com.norraFen.ComfitPro.userModule.country.CountryActivity;
import com.norraFen.ComfitPro.utils.GetDeviceId;

import me.panpf.sketch.util.SketchMD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** The account jobs, from the app's start through the login screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * An instance field: JUnit makes a new instance for each test method, so every test starts its
     * own server before its body runs.
     */
    private final AppServer server = TestServer.start();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the main looper run (the bound clicks ignore a second tap until it has). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        // Resolves a string resource through the app, so the expected text follows the test's
        // locale qualifier.
        return MainApplication.getMainApplication().getString(id);
    }

    /** Runs the action, then waits until the screen shows a new toast or starts another screen. */
    private static void answer(Activity activity, Runnable action) {
        // The count is taken before the action, so a toast with the same text as the previous one
        // still ends the wait, which a text comparison would miss.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts || shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void firstLoginByPhoneWithAPickedCountryOpensTheProfile() {
        server.addAccount("13900000002", "secret1");
        Activity login = AppDriver.openLogin();
        tap(login, R.id.user_login_area_code_tv);
        CountryActivity country = AppDriver.next(login, CountryActivity.class);
        ListView list = country.findViewById(R.id.country_listView);
        // The list may fill after the screen opens, so the test waits for rows before clicking
        // one.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > 0);
        // The test expects row 5 to set the area code +44.
        list.performItemClick(null, 5, 5);
        assertTrue(country.isFinishing());
        // The picker's result code and intent are handed to the login screen's onActivityResult by
        // hand.
        shadowOf(login).receiveResult(country.getIntent(), shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("+44", ((TextView) login.findViewById(R.id.user_login_area_code_tv)).getText().toString());

        AppDriver.submitLogin(login, "13900000002", "secret1");
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppDriver.next(login, UserInfoActivity.class);
        // A first login finishes the login screen and opens the profile. A phone login is stored
        // as login type 0, and the stored uid matches the server's.
        assertTrue(login.isFinishing());
        assertEquals("13900000002", SharedPrefereceLogin.read().getAccount());
        assertEquals(0, SharedPrefereceLogin.read().getLoginType());
        assertEquals(server.userInfo("13900000002").getString("uid"), UserUtil.getUid());
    }

    @Test
    public void laterLoginByEmailOpensHome() {
        // With true, an existing account's login ends on MainActivity.
        Activity home = AppDriver.login("eve@mail.example", "secret1", true);
        assertTrue(home instanceof MainActivity);
        assertNotNull(SharedPrefereceToken.read());
        assertEquals("eve@mail.example", SharedPrefereceLogin.read().getAccount());
        // the request went out, but its password hash is not written to the device log
        String hash = SketchMD5Utils.md5("secret1").toLowerCase();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(hash));
        }
    }

    @Test
    public void registerWithTheCodeTheServerSent() {
        Activity login = AppDriver.openLogin();
        tap(login, R.id.login_register_tab_register);
        type(login, R.id.etLogin, "new@mail.example");
        answer(login, () -> tap(login, R.id.fragment_user_register_auth_code_tv));
        assertEquals(text(R.string.code_send_email), toast());

        // a wrong code is refused and nothing is registered
        String code = server.lastCode("new@mail.example");
        // Picks a code that differs from the one the server sent, whatever that code is.
        type(login, R.id.etCode, code.equals("000000") ? "111111" : "000000");
        type(login, R.id.etPwd, "secret1");
        answer(login, () -> tap(login, R.id.loginBtn));
        assertEquals(text(R.string.code_error), toast());
        // The refused code creates no user on the server.
        assertNull(server.userInfo("new@mail.example"));

        type(login, R.id.etCode, code);
        answer(login, () -> tap(login, R.id.loginBtn));
        assertEquals(text(R.string.register_success), toast());
        assertNotNull(server.userInfo("new@mail.example"));
        // Registering starts a new login screen, where the new account signs in and, as a first
        // login, reaches the profile screen.
        Activity again = AppDriver.next(login, LoginAndRegisterActivity.class);
        AppDriver.submitLogin(again, "new@mail.example", "secret1");
        AppDriver.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        AppDriver.next(again, UserInfoActivity.class);
    }

    @Test
    public void guestLoginNeedsTheAgreementAndRegistersTheDevice() {
        Activity login = AppDriver.openLogin();
        // The guest entry is refused until the agreement box is ticked.
        tap(login, R.id.skin_login_layout);
        assertEquals(text(R.string.pls_agreen), toast());
        ((CheckBox) login.findViewById(R.id.checkbox_agreen)).setChecked(true);
        tap(login, R.id.skin_login_layout);
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppDriver.next(login, UserInfoActivity.class);
        // The guest account is keyed on the upper-cased device id, gets the nickname Comfit, and
        // is stored as login type 5.
        String deviceId = GetDeviceId.getDeviceId(login).toUpperCase();
        assertEquals("Comfit", server.userInfo(deviceId).getString("nickName"));
        assertEquals(server.userInfo(deviceId).getString("uid"), UserUtil.getUid());
        assertEquals(5, SharedPrefereceLogin.read().getLoginType());
    }

    @Test
    public void resetAForgottenPassword() {
        server.addAccount("amy@mail.example", "old1234");
        Activity login = AppDriver.openLogin();
        tap(login, R.id.user_login_forget_tv);
        ForgetPwdActivity forget = AppDriver.next(login, ForgetPwdActivity.class);
        type(forget, R.id.forget_account_et, "amy@mail.example");
        answer(forget, () -> tap(forget, R.id.forget_get_code_tv));
        assertEquals(text(R.string.code_send_email), toast());

        // a wrong code leads back to the code step
        String code = server.lastCode("amy@mail.example");
        type(forget, R.id.forget_code_et, code.equals("000000") ? "111111" : "000000");
        // Next opens the password step without checking the code; only submit sends the code to
        // the server.
        tap(forget, R.id.forget_next_btn);
        assertEquals(View.VISIBLE, forget.findViewById(R.id.forget_step_pwd_layout).getVisibility());
        type(forget, R.id.forget_pwd_et, "new1234");
        type(forget, R.id.forget_pwd_sure_et, "new1234");
        answer(forget, () -> tap(forget, R.id.forget_submit_btn));
        assertEquals(text(R.string.code_error), toast());
        // The refused code sends the screen back to the code step.
        assertEquals(View.VISIBLE, forget.findViewById(R.id.forget_step_code_layout).getVisibility());

        type(forget, R.id.forget_code_et, code);
        // Next and submit run back to back; the wait then lasts until the screen finishes.
        tap(forget, R.id.forget_next_btn);
        tap(forget, R.id.forget_submit_btn);
        AppDriver.waitFor(forget::isFinishing);
        assertEquals(text(R.string.forget_pwd_success), toast());

        // The old password is now refused: a toast appears and no screen starts.
        answer(login, () -> AppDriver.submitLogin(login, "amy@mail.example", "old1234"));
        assertNull(shadowOf(login).getNextStartedActivity());
        AppDriver.submitLogin(login, "amy@mail.example", "new1234");
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppDriver.next(login, UserInfoActivity.class);
    }

    @Test
    public void agreementAndPrivacyOpenFromTheLoginScreen() {
        Activity login = AppDriver.openLogin();
        TextView links = login.findViewById(R.id.messageText);
        // The message text carries exactly two clickable spans, in order the service agreement and
        // then the privacy policy.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        int[] titles = {R.string.use_protocol_auth_message0, R.string.use_protocol_auth_message1};
        String[] pages = {"serviceAgree.html", "privacy.html"};
        for (int i = 0; i < 2; i++) {
            // Calling onClick directly opens a WebActivity; its title bar and the URL its web view
            // loaded are checked for each link.
            spans[i].onClick(links);
            WebActivity web = AppDriver.next(login, WebActivity.class);
            assertEquals(text(titles[i]), ((TextView) web.findViewById(R.id.title_bar_title)).getText().toString());
            WebView view = web.findViewById(R.id.web_view);
            assertTrue(shadowOf(view).getLastLoadedUrl().endsWith(pages[i]));
        }
    }

    @Test
    public void loginErrorsShowAndStayOnTheScreen() {
        server.addAccount("joe@mail.example", "secret1");
        Activity login = AppDriver.openLogin();
        // Each failure is a toast on the login screen: first the server's Wrong password text,
        // then the app's unknown-account string.
        answer(login, () -> AppDriver.submitLogin(login, "joe@mail.example", "secret2"));
        assertEquals("Wrong password", toast());
        answer(login, () -> AppDriver.submitLogin(login, "nobody@mail.example", "secret1"));
        assertEquals(text(R.string.account_does_not_exist), toast());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the login fails with the net_not_available toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        answer(login, () -> AppDriver.submitLogin(login, "joe@mail.example", "secret1"));
        assertEquals(text(R.string.net_not_available), toast());
        // None of the three failures started a screen or stored a token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SharedPrefereceToken.read());
    }

    @Test
    public void badInputIsRefusedBeforeAnythingIsSent() {
        Activity login = AppDriver.openLogin();
        // joe@mail is refused by the email check, and the 5-character password by the password
        // check.
        String[][] logins = {{"joe@mail", "secret1"}, {"joe@mail.example", "12345"}};
        int[] loginToasts = {R.string.pls_input_email, R.string.pls_input_pwd};
        for (int i = 0; i < logins.length; i++) {
            AppDriver.submitLogin(login, logins[i][0], logins[i][1]);
            // No wait is used here: these checks are expected to show their toast once the looper
            // has run.
            ShadowLooper.idleMainLooper();
            assertEquals(text(loginToasts[i]), toast());
        }
        ((CheckBox) login.findViewById(R.id.checkbox_agreen)).setChecked(false);
        type(login, R.id.user_login_pwd_et, "secret1");
        tap(login, R.id.user_login_btn);
        assertEquals(text(R.string.pls_agreen), toast());

        tap(login, R.id.login_register_tab_register);
        type(login, R.id.etLogin, "sue@mail");
        tap(login, R.id.fragment_user_register_auth_code_tv);
        assertEquals(text(R.string.pls_input_email), toast());
        type(login, R.id.etLogin, "sue@mail.example");
        tap(login, R.id.loginBtn);
        assertEquals(text(R.string.pls_input_code), toast());
        // No code was requested for this address, so both refusals above stayed in the app.
        assertNull(server.lastCode("sue@mail.example"));

        tap(login, R.id.user_login_forget_tv);
        ForgetPwdActivity forget = AppDriver.next(login, ForgetPwdActivity.class);
        // With the account field still empty, the code request is refused.
        tap(forget, R.id.forget_get_code_tv);
        assertEquals(text(R.string.pls_input_phone), toast());
        type(forget, R.id.forget_account_et, "sue@mail.example");
        type(forget, R.id.forget_code_et, "123456");
        // Next does not check the code, so the password step opens, and the two different
        // passwords are refused there.
        tap(forget, R.id.forget_next_btn);
        type(forget, R.id.forget_pwd_et, "secret1");
        type(forget, R.id.forget_pwd_sure_et, "secret2");
        tap(forget, R.id.forget_submit_btn);
        assertEquals(text(R.string.forget_pwd_not_same), toast());
        // Nothing in this test left the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
