package com.norraFen.ComfitPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norraFen.ComfitPro.launchModule.LaunchActivity;
import com.norraFen.ComfitPro.netModule.NetCfg;

import standin.band.StandInBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import welvedex.runchinaup.core.OkHttpCore;

/**
 * The host's part of a run: Android is played by Robolectric. Starts the server stand-in and puts a
 * stand-in band in range, builds the launcher Activity, then taps the views named (by id) in the
 * system property {@code clicks} one after the other, as a user would ("swipe" turns a pager one
 * page on), lets the app's server calls finish and the screen's clock run on a second after each
 * tap, follows each Activity the app starts and writes a PNG of every screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        // the app read the setting as Robolectric created it, before the server was up: handed on here
        NetCfg.domainUrl = TestServer.start().getDomainUrl();
        new StandInBand("Band", "C0:11:22:33:44:55").setBattery(80).putInRange();
        // the phone's user has allowed the permissions the app asks for in Android's own dialogs
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity current = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        current = follow(current);
        for (String name : System.getProperty("clicks", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            if (name.equals("swipe")) {
                // a swipe turns the screen's pager one page on
                ViewPager pager = AppDriver.find(current.getWindow().getDecorView(), ViewPager.class);
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                current = follow(current);
                continue;
            }
            int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view == null) {
                view = current.findViewById(id);
            }
            if (view == null) {
                throw new IllegalStateException("no view " + name + " on " + current.getClass().getSimpleName());
            }
            view.performClick();
            current = follow(current);
        }
    }

    /**
     * Lets the app's background work finish: its server calls, and what their replies post to the screen;
     * then lets the screen's clock run on a second, as a user looks on, so that animations (a pager's turn) end.
     */
    private static void settle() throws Exception {
        finishCalls();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        finishCalls();
    }

    private static void finishCalls() throws Exception {
        Field client = OkHttpCore.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Screenshots the screen once its background work has finished, then moves to each Activity it started. */
    private Activity follow(Activity activity) throws Exception {
        settle();
        save(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            settle();
            save(activity);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private void save(Activity activity) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
