package com.norraFen.ComfitPro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecord;
import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecordDatabaseUtil;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.launchModule.LaunchActivity;
import com.norraFen.ComfitPro.netModule.NetCfg;
import com.norraFen.ComfitPro.sharedpreferences.SharePreferenceAgreeUse;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLaunch;
import com.norraFen.ComfitPro.sharedpreferences.bean.AgreeEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import npble.nopointer.device.BleDevice;
import standin.band.StandInBand;

/**
 * Drives the app from its start the way a user would, for the job tests: the launcher, the login
 * screen against the server stand-in, and the screens each click opens.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Runs the main looper until the condition holds (background work such as HTTP calls included). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    /** Builds the Activity that {@code from} started last, asserting it is of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(cls.getName()));
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Starts the app as a returning user (terms agreed, guide seen) and logs in on the login screen
     * with an e-mail account the server stand-in knows. With {@code profileDone} the profile counts
     * as filled in, so the login opens the home screen; else it opens the first-time profile.
     * Returns the Activity that the login opened.
     */
    public static Activity login(String email, String pwd, boolean profileDone) {
        AppServer server = TestServer.start();
        // the app read the setting when it started; a server started later is handed on here
        NetCfg.domainUrl = server.getDomainUrl();
        server.addAccount(email, pwd);
        if (profileDone) {
            UserInfoUpdateRecord record = new UserInfoUpdateRecord();
            record.setUid(server.userInfo(email).getString("uid"));
            record.setUpdate(true);
            UserInfoUpdateRecordDatabaseUtil.getInstance().saveData(record);
        }
        AgreeEntity agree = new AgreeEntity();
        agree.setAgree(true);
        SharePreferenceAgreeUse.save(agree);
        SharedPrefereceLaunch.save(true);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        final Activity login = next(launch, com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity.class);
        ((EditText) login.findViewById(R.id.user_login_account_et)).setText(email);
        ((EditText) login.findViewById(R.id.user_login_pwd_et)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.checkbox_agreen)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return opened;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The logged-in user's band is bound on this phone and in range, Bluetooth and location are on;
     * the app is started again from the launcher and its home screen connects to the band and syncs.
     * Returns that home screen.
     */
    public static MainActivity connectBand(StandInBand band) {
        SharedPrefereceDevice.save(new BleDevice(band.getName(), band.getMac()));
        band.putInRange();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the band did not connect", band.isConnected());
        return main;
    }
}
