/*
 * Exercises NetManager against the AppServer started once for the class. It covers registration
 * codes, login and token use, typed list and firmware replies, a file download, and what happens
 * with no active network. Each call gets a Reply listener that records the result and releases a
 * latch. The test thread blocks on that latch and then idles the main looper, so that toasts and
 * activity starts posted by the default error handling can be inspected. All tests share the one
 * server, and tokens are saved into shared preferences between calls.
 */
package com.norraFen.ComfitPro.netModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.netModule.entity.device.FirmwareInfoEntity;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.PckUserEntity;
import com.norraFen.ComfitPro.netModule.entity.user.UserInfoBean;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity;
import com.norraFen.ComfitPro.userModule.country.CountryBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;
import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.data.YCRespListData;
import welvedex.runchinaup.core.ycimpl.parser.YCDownloader;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * The network layer against the server stand-in: what the account screens and the firmware check
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

    /**
     * Shared by every test in the class; startServer sets it once before any test runs.
     */
    private static AppServer server;
    /**
     * Taken from NetManager's static accessor each time a test instance is created.
     */
    private final NetManager net = NetManager.getNetManager();

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    /** Waits for the reply; onError keeps the code unless defaultPath lets the default handling run too. */
    static class Reply<T> extends YCResponseListener<T> {
        /**
         * Counted down once for each reply, by onSuccess or by onError; await blocks on it.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final boolean defaultPath;
        T data;
        /**
         * Stays 0 after onSuccess, which is why the tests assert 0 for a successful call.
         */
        int code;
        String message;

        Reply(boolean defaultPath) {
            this.defaultPath = defaultPath;
        }

        Reply() {
            this(false);
        }

        @Override
        public void onSuccess(T t) {
            data = t;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
            // The base listener's handling runs only when defaultPath is set. The tests observe it
            // as a toast of the message or, for an invalid token, a cleared token and a start of
            // the login screen.
            if (defaultPath) {
                super.onError(code, message);
            }
            // The latch is released after the base handling, so anything that handling does
            // synchronously is finished before await returns.
            done.countDown();
        }

        Reply<T> await() throws InterruptedException {
            // The 10-second limit turns a lost reply into a failure reading "no reply" instead of
            // a hang.
            assertTrue("no reply", done.await(10, TimeUnit.SECONDS));
            // Idling runs the work the reply handling posted to the main thread, such as toasts
            // and activity starts, before the test inspects them.
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    @Test
    public void registerNeedsTheCodeTheServerSent() throws Exception {
        String phone = "13800000001";
        // Type 1 asks for a registration code, and 0 means the server accepted the request.
        assertEquals(0, codeOf(sendCode(phone, 1)));
        // The server reveals the six-digit code it generated for this phone, so the test can use
        // the real one.
        String printed = server.lastCode(phone);
        assertEquals(6, printed.length());

        Reply<YCRespData<PckUserEntity>> wrong = new Reply<>();
        // Picks a code that is sure to be wrong: 000000, unless that happens to be the real code,
        // in which case 111111.
        net.userRegister(phone, printed.equals("000000") ? "111111" : "000000", "secret1", "", wrong);
        // A wrong verification code is answered with 2009.
        assertEquals(2009, wrong.await().code);

        Reply<YCRespData<PckUserEntity>> right = new Reply<>();
        net.userRegister(phone, printed, "secret1", "", right);
        assertEquals(0, right.await().code);
        assertNotNull(server.userInfo(phone));
        // registered now, so no second registration code
        assertEquals(2004, codeOf(sendCode(phone, 1)));
    }

    @Test
    public void loginChecksAccountAndPasswordAndIssuesAToken() throws Exception {
        // The account is put on the server directly, with no registration step.
        server.addAccount("ann@mail.example", "secret1");

        Reply<YCRespData<PckUserEntity>> unknown = new Reply<>();
        // An address with no account is answered with 2003.
        net.login("nobody@mail.example", "secret1", "86", unknown);
        assertEquals(2003, unknown.await().code);

        // the default error path shows the server's message
        Reply<YCRespData<PckUserEntity>> wrong = new Reply<>(true);
        net.login("ann@mail.example", "secret2", "86", wrong);
        // A known account with the wrong password is answered with 2002.
        assertEquals(2002, wrong.await().code);
        assertEquals(wrong.message, ShadowToast.getTextOfLatestToast());

        Reply<YCRespData<PckUserEntity>> ok = new Reply<>();
        net.login("ann@mail.example", "secret1", "86", ok);
        // data is the YCRespData wrapper; getData unwraps the PckUserEntity that carries the user
        // info and the token.
        PckUserEntity user = ok.await().data.getData();
        assertEquals("ann@mail.example", user.getUserInfo().getUserName());
        assertNotNull(user.getUserInfo().getUid());

        // the token goes with later requests as a form field
        SharedPrefereceToken.save(user.getToken());
        Reply<YCRespData<UserInfoBean>> info = new Reply<>();
        // An empty argument still returns the logged-in user, found through the token saved just
        // before.
        net.getUserInfo("", info);
        assertEquals(user.getUserInfo().getUid(), info.await().data.getData().getUserInfo().getUid());
    }

    @Test
    public void anUnknownTokenEndsTheLogin() throws Exception {
        // A token the server never issued.
        SharedPrefereceToken.save("stale");
        Reply<YCRespData<UserInfoBean>> info = new Reply<>(true);
        net.getUserInfo("", info);
        // With defaultPath set, the base handler reacts to CODE_TOKEN_INVALID by clearing the
        // saved token and starting the login screen from the application, as the next two asserts
        // check.
        assertEquals(WelveDexCodeParserHelper.CODE_TOKEN_INVALID, info.await().code);
        assertNull(SharedPrefereceToken.read());
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(MainApplication.getMainApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsAndFilesComeBackTyped() throws Exception {
        Reply<YCRespListData<CountryBean>> countries = new Reply<>();
        net.getCountryList(countries);
        // The first entry of the country list has code 86.
        assertEquals("86", countries.await().data.getData().get(0).getCode());

        byte[] image = {1, 2, 3, 4, 5};
        // Puts firmware for BAND1 at version 1.0.2 with a five-byte image; the query then returns
        // that version and a download URL.
        server.putFirmware("BAND1", "1.0.2", "fixes", "band.bin", image);
        Reply<YCRespData<FirmwareInfoEntity>> firmware = new Reply<>();
        net.queryNetFirmwareInfo("BAND1", firmware);
        FirmwareInfoEntity info = firmware.await().data.getData();
        assertEquals("1.0.2", info.getVersionCode());

        File file = File.createTempFile("firmware", ".bin");
        final CountDownLatch downloaded = new CountDownLatch(1);
        // Only onSuccess releases the latch, so a failed download shows up as the 10-second
        // timeout below.
        YCDownloader.getYcDownloader().download(info.getUrl(), file, new YCDownloader.OnDownloadListener() {
            public void onProgress(int progress) {
            }

            public void onFailure(IOException e) {
            }

            public void onSuccess(File f) {
                downloaded.countDown();
            }
        });
        assertTrue(downloaded.await(10, TimeUnit.SECONDS));
        // The file on disk must match the image put on the server, byte for byte.
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getMainApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without active network info, the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.addAccount("bob@mail.example", "secret1");
        Reply<YCRespData<PckUserEntity>> reply = new Reply<>();
        net.login("bob@mail.example", "secret1", "86", reply);
        // No callback runs within a second, and after an idle the app's no-network toast is the
        // latest toast.
        assertFalse(reply.done.await(1, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainApplication.getMainApplication().getString(com.norraFen.ComfitPro.R.string.net_not_available),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Asks for a code of the given type for a +86 number and waits for the reply.
     */
    private Reply<YCRespData> sendCode(String userName, int type) throws InterruptedException {
        Reply<YCRespData> reply = new Reply<>();
        net.sendCode("86", userName, type, reply);
        return reply.await();
    }

    /**
     * The recorded error code, which is 0 after a success.
     */
    private static int codeOf(Reply<?> reply) {
        return reply.code;
    }
}
