package com.norraFen.ComfitPro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecord;
import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecordDatabaseUtil;
import com.norraFen.ComfitPro.launchModule.LaunchActivity;
import com.norraFen.ComfitPro.netModule.NetCfg;
import com.norraFen.ComfitPro.sharedpreferences.SharePreferenceAgreeUse;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLaunch;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.sharedpreferences.bean.AgreeEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Drives the app from its start the way a user would, for the job tests: the launcher, the login
 * screen against the server stand-in, and the screens each click opens.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Clicks the button under view that reads text; false when there is none. */
    public static boolean clickButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickButton(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view of that class under view, or null. */
    public static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view under view that reads text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The phone as the band jobs want it: the permissions the app asks for granted, and GPS on. */
    public static void phoneReady() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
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

    /**
     * ButterKnife lets one click through at a time: a click disables its static flag until the main
     * looper runs again. A test that ended right after a click leaves it off; a new start turns it on.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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
        server.addAccount(email, pwd);
        if (profileDone) {
            UserInfoUpdateRecord record = new UserInfoUpdateRecord();
            record.setUid(server.userInfo(email).getString("uid"));
            record.setUpdate(true);
            UserInfoUpdateRecordDatabaseUtil.getInstance().saveData(record);
        }
        final Activity login = openLogin();
        submitLogin(login, email, pwd);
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
     * The screens of earlier tests, never destroyed, stay registered with the app's sync,
     * measurement and connection notifiers, which outlive a test: they would redraw on a dead
     * test's canvas. A new start forgets them.
     */
    public static void forgetEarlierScreens() {
        clear(com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil.class, com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil.getInstance(), "callbacks");
        clear(com.norraFen.ComfitPro.bleModule.measure.DevMeasureUtil.class, com.norraFen.ComfitPro.bleModule.measure.DevMeasureUtil.gteInstance(), "callbacks");
        clear(npble.nopointer.ble.conn.NpBleAbsConnManager.class, com.norraFen.ComfitPro.bleModule.NpBleManager.getInstance(), "connCallbacks");
    }

    private static void clear(Class<?> owner, Object helper, String listeners) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(listeners);
            field.setAccessible(true);
            ((java.util.Collection<?>) field.get(helper)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app as a returning user (terms agreed, guide seen) and returns the login screen it opens. */
    public static Activity openLogin() {
        enableClicks();
        forgetEarlierScreens();
        // the app read the setting when it started; a server started later is handed on here
        NetCfg.domainUrl = TestServer.start().getDomainUrl();
        AgreeEntity agree = new AgreeEntity();
        agree.setAgree(true);
        SharePreferenceAgreeUse.save(agree);
        SharedPrefereceLaunch.save(true);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return next(launch, com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity.class);
    }

    /**
     * Starts the app as a returning user who is not logged in and returns the login screen, with
     * the terms box ticked (for the sign-ins that need no typing).
     */
    public static Activity loginScreen() {
        SharedPrefereceToken.clear();
        Activity login = openLogin();
        ((CheckBox) login.findViewById(R.id.checkbox_agreen)).setChecked(true);
        return login;
    }

    /** Types the account and password on the login page, ticks the agreement box and taps log in. */
    public static void submitLogin(Activity login, String account, String pwd) {
        ((EditText) login.findViewById(R.id.user_login_account_et)).setText(account);
        ((EditText) login.findViewById(R.id.user_login_pwd_et)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.checkbox_agreen)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
    }

    /**
     * Binds the band to the signed-in user as the bind screen does (saved, then connected) and
     * runs until the after-connect sync has ended.
     */
    public static void bindBand(standin.band.StandInBand band) {
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice.save(new npble.nopointer.device.BleDevice(band.getName(), band.getMac()));
        band.putInRange();
        com.norraFen.ComfitPro.bleModule.NpBleManager ble = com.norraFen.ComfitPro.bleModule.NpBleManager.getInstance();
        ble.connDevice(band.getMac());
        waitFor(() -> band.isConnected() && ble.isConnected() && !ble.isSyncHistoryData());
    }

    /**
     * Hands a GPS fix to the listeners that the app registered with its Amap location client, as
     * the GPS would (under Robolectric the client yields no fix of its own).
     */
    public static void locate(com.amap.api.location.AMapLocation fix) {
        try {
            java.lang.reflect.Field clientField = com.norraFen.ComfitPro.bleModule.gpsLocation.GpsLocationHelper.class.getDeclaredField("mlocationClient");
            clientField.setAccessible(true);
            com.amap.api.location.AMapLocationClient client = (com.amap.api.location.AMapLocationClient) clientField.get(com.norraFen.ComfitPro.bleModule.gpsLocation.GpsLocationHelper.getInstance());
            assertTrue("the app started no location client", client != null && client.isStarted());
            // the client keeps its listeners in a list inside its (obfuscated) location manager
            java.lang.reflect.Field managerField = com.amap.api.location.AMapLocationClient.class.getDeclaredField("b");
            managerField.setAccessible(true);
            Object manager = managerField.get(client);
            for (java.lang.reflect.Field field : manager.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object value = java.lang.reflect.Modifier.isStatic(field.getModifiers()) ? null : field.get(manager);
                if (value instanceof java.util.List) {
                    for (Object listener : new java.util.ArrayList<>((java.util.List<?>) value)) {
                        if (listener instanceof com.amap.api.location.AMapLocationListener) {
                            ((com.amap.api.location.AMapLocationListener) listener).onLocationChanged(fix);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
