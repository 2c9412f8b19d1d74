/*
 * Drives the app's band features from the home screen under Robolectric. Each test saves a bound
 * band or leaves none, puts StandInBand objects in range and opens MainActivity through home(). It
 * then taps views and dialog buttons and checks what the screens, the saved device, toasts, the
 * vibrator and the band itself show. home(), next() and clickDialogButton() each end by idling, so
 * work the app posted has run before the caller asserts. next() also asserts which Activity was
 * started, so a test fails at the step where navigation went somewhere else.
 */
package com.norraFen.ComfitPro.bleModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.deviceModule.AddBandWristbandActivity;
import com.norraFen.ComfitPro.deviceModule.WristbandSettingActivity;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import npble.nopointer.ble.conn.NpBleConnState;
import npble.nopointer.device.BleDevice;
import standin.band.StandInBand;

/** The band jobs, each from the home screen: bind, sync to Status, state and battery, unbind, find the phone. */
@RunWith(RobolectricTestRunner.class)
public class BandJobsTest extends BandTestBase {
    /**
     * Assertions compare screen text against resource strings read here rather than literal text,
     * so they hold in any locale.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneReady() {
        AppDriver.phoneReady();
    }

    /**
     * Builds MainActivity through create, start and resume, then runs idleFor(300) so start-up
     * work is done before the caller looks. That work includes connecting to a saved band, as the
     * isConnected checks after home() show.
     */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(300);
        return main;
    }

    /**
     * Reads the Intent the shadow recorded for from and fails unless its component is expected. It
     * then builds that Activity from the same Intent, so the intent's extras reach it. If nothing
     * was started, intent is null and the next line throws NullPointerException instead of failing
     * an assertion.
     */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Uses the most recently created dialog, which must exist. The assertTrue fails when AppDriver
     * finds no button labelled text in its window.
     */
    private static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.clickButton(dialog.getWindow().getDecorView(), text));
        idle();
    }

    @Test
    public void bindTheStrongestBandFromMine() {
        // The list is ordered strongest signal first: near at -40 is stronger than band at -70, so
        // near is item 0 of 2.
        band.setRssi(-70).putInRange();
        StandInBand near = new StandInBand("CF Near", "C0:11:22:33:44:66").setRssi(-40).putInRange();
        MainActivity main = home();
        main.findViewById(R.id.mine_wristband_view).performClick();
        AddBandWristbandActivity add = next(main, AddBandWristbandActivity.class);

        ListView list = add.findViewById(R.id.band_wristband_listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("CF Near", ((BleDevice) list.getAdapter().getItem(0)).getName());
        shadowOf(list).performItemClick(0);
        // a stronger band shows up while the dialog asks: the tapped one is still the one bound
        new StandInBand("CF Nearer", "C0:11:22:33:44:77").setRssi(-30).putInRange();
        idle();
        // The -30 band now heads the list, yet the MAC saved is still near's, so the choice is
        // fixed at the tap, not read again when OK is pressed.
        assertEquals("CF Nearer", ((BleDevice) list.getAdapter().getItem(0)).getName());
        clickDialogButton(app.getString(R.string.ok));
        idleFor(1700);

        assertEquals(near.getMac(), SharedPrefereceDevice.read().getMac());
        assertTrue(near.isConnected());
        // A finished bind moves from the add screen to WristbandSettingActivity.
        next(add, WristbandSettingActivity.class);
    }

    @Test
    public void aSyncShowsTheBandsStepsAndSleepOnStatus() {
        // Status adds today's two step records, 3000 + 456 = 3456, and both sleep records, 150 +
        // 240 = 390 minutes, shown as 6 hours and 30 minutes.
        band.addSteps(day(0), 18, 3000, 120, 2100, 25).addSteps(day(0), 19, 456, 20, 300, 4)
                .addSleep(at(-1, 23, 30), 150, 1).addSleep(at(0, 2, 0), 240, 2);
        SharedPrefereceDevice.save(new BleDevice(band.getName(), MAC));
        band.putInRange();
        MainActivity main = home();

        assertTrue(band.isConnected());
        assertEquals("3456", ((TextView) main.findViewById(R.id.status_sport_total_step_tv)).getText().toString());
        assertEquals("6", ((TextView) main.findViewById(R.id.status_sleep_total_hour_tv)).getText().toString());
        assertEquals("30", ((TextView) main.findViewById(R.id.status_sleep_total_minute_tv)).getText().toString());
    }

    @Test
    public void mineAndTheBandScreenShowTheStateAndBattery() {
        band.setBattery(76);
        SharedPrefereceDevice.save(new BleDevice(band.getName(), MAC));
        band.putInRange();
        MainActivity main = home();
        TextView state = main.findViewById(R.id.mine_ble_conn_state_tv);
        assertEquals(app.getString(R.string.connected), state.getText().toString());

        main.findViewById(R.id.mine_wristband_view).performClick();
        WristbandSettingActivity settings = next(main, WristbandSettingActivity.class);
        // The battery level set on the band, 76, is shown with a percent sign.
        assertEquals("76%", ((TextView) settings.findViewById(R.id.band_wristband_device_battery_tv)).getText().toString());

        band.takeOutOfRange();
        idle();
        // The same TextView read before leaving Mine changes to not_connected once the band leaves
        // range, so the label follows the link state without the screen being rebuilt.
        assertEquals(app.getString(R.string.not_connected), state.getText().toString());
    }

    @Test
    public void unbindForgetsAndDisconnectsTheBand() {
        SharedPrefereceDevice.save(new BleDevice(band.getName(), MAC));
        band.putInRange();
        MainActivity main = home();
        main.findViewById(R.id.mine_wristband_view).performClick();
        WristbandSettingActivity settings = next(main, WristbandSettingActivity.class);

        settings.findViewById(R.id.wristband_setting_unbind_btn).performClick();
        clickDialogButton(app.getString(R.string.ok));
        idleFor(2000);

        // After the confirmed unbind, the saved device is cleared and the state is HANDDISCONN, a
        // user-ordered disconnect, not the CONNEXCEPTION a lost link gives. The band advertises
        // again and the settings screen closes.
        assertNull(SharedPrefereceDevice.read());
        assertEquals(NpBleConnState.HANDDISCONN, bleManager.getBleConnState());
        assertTrue(band.isAdvertising());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theBandFindsThePhone() {
        SharedPrefereceDevice.save(new BleDevice(band.getName(), MAC));
        band.putInRange();
        home();
        band.pressFindPhone(true);
        idle();
        assertEquals(app.getString(R.string.device_is_fond_phone), ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowVibrator vibrator = shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        assertNotNull(vibrator.getPattern());
        assertTrue(vibrator.isVibrating());
        // The count is taken before the band stops the search, so the last assertion shows that
        // stopping adds no toast.
        int toasts = ShadowToast.shownToastCount();
        band.pressFindPhone(false);
        idle();
        assertFalse(vibrator.isVibrating());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
