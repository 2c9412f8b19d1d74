/*
 * Walks the band settings screens as a user would and checks each change on a StandInBand, which
 * is rebuilt in every @Before. Covered are the battery label, find, three switches, the lost-link
 * alarm, reset and where each row leads. Also covered are weekday alarms that survive reopening
 * and reconnecting, and the sedentary, drink, do-not-disturb, heart-rate and sleep settings. pick
 * opens a row's picker dialog, sets its wheels and confirms through clickDialogButton;
 * returnResult hands a finished child's result to its parent; startedFrom taps a row and names the
 * screen it started. pick, toggle, startedFrom, clickDialogButton and returnResult idle the main
 * looper, so pending work reaches the band before the asserts run.
 */
package com.norraFen.ComfitPro.deviceModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.norraFen.ComfitPro.deviceModule.alarmclock.AlarmClockSettingActivity;
import com.norraFen.ComfitPro.deviceModule.alarmclock.DevAlarmClockListActivity;
import com.norraFen.ComfitPro.deviceModule.alarmclock.WeekActivity;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.band.BandAir;
import standin.band.StandInBand;

@RunWith(RobolectricTestRunner.class)
public class BandSettingsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInBand band;

    @Before
    public void phoneReady() {
        AppDriver.phoneReady();
        // The 64 set here is what the settings screen must show as 64%.
        band = new StandInBand("CF Band", "C0:11:22:33:44:77").setBattery(64);
    }

    @After
    public void closeLink() {
        // lets the tapped views' click debouncing reset, or later tests' taps would be ignored
        ShadowLooper.idleMainLooper();
        NpBleManager.getInstance().disConnectDevice();
        BandAir.clear();
    }

    private WristbandSettingActivity settings() {
        Activity main = AppDriver.login("set-" + System.nanoTime() + "@x.com", "secret1", true);
        AppDriver.bindBand(band);
        main.findViewById(R.id.page4).performClick();
        main.findViewById(R.id.mine_wristband_view).performClick();
        return AppDriver.next(main, WristbandSettingActivity.class);
    }

    /**
     * Fails the test if the latest dialog is not showing or has no button with that text; idling
     * afterwards lets the click's effects reach the band.
     */
    static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppDriver.clickButton(dialog.getWindow().getDecorView(), text));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles first so the previous tap's click debouncing has reset; the short class name is
     * relative to the app package and starts with a dot.
     */
    private static String startedFrom(Activity activity, int viewId) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void theBandScreenSwitchesFindsResetsAndLeadsOn() {
        WristbandSettingActivity s = settings();
        assertEquals("64%", ((TextView) s.findViewById(R.id.band_wristband_device_battery_tv)).getText().toString());

        s.findViewById(R.id.wristband_setting_find_view).performClick();
        assertTrue(band.isFinding());
        // Find starts the band's finding state and shows a dialog at the same time.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((SwitchButton) s.findViewById(R.id.wristband_setting_bright_screen_switchBtn)).toggle();
        ((SwitchButton) s.findViewById(R.id.wristband_setting_lock_switchBtn)).toggle();
        ((SwitchButton) s.findViewById(R.id.wristband_setting_dis_hint_switchBtn)).toggle();
        ShadowLooper.idleMainLooper();
        // The three switches show up as bytes 13 and 16 of the remind block and as the band's
        // lost-link alert.
        assertEquals(1, band.getRemindBlock()[13]);
        assertEquals(1, band.getRemindBlock()[16]);
        assertTrue(band.isLostLinkAlert());
        // Leaving range with the alert on makes the band raise exactly one lost-link alarm.
        band.takeOutOfRange();
        assertEquals(1, band.getLostLinkAlarms());
        // without the band the screen's actions only say so
        ShadowLooper.idleMainLooper();
        s.findViewById(R.id.wristband_alarm_clock_view).performClick();
        assertEquals(app.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        // Binding again restores the link for the rest of the test.
        AppDriver.bindBand(band);

        s.findViewById(R.id.wristband_setting_reset_view).performClick();
        // Cancel leaves the band as it was; OK turns the alert off and sends exactly one 0x71
        // frame.
        clickDialogButton(app.getString(R.string.cancel));
        assertTrue(band.isLostLinkAlert());
        s.findViewById(R.id.wristband_setting_reset_view).performClick();
        clickDialogButton(app.getString(R.string.ok));
        assertFalse(band.isLostLinkAlert());
        assertEquals(1, band.getReceived(0x71).size());

        assertEquals(".deviceModule.alarmclock.DevAlarmClockListActivity", startedFrom(s, R.id.wristband_alarm_clock_view));
        assertEquals(".deviceModule.WristbandHrSettingActivity", startedFrom(s, R.id.wristband_hr_setting_view));
        assertEquals(".deviceModule.WristbandSedentarySettingActivity", startedFrom(s, R.id.wristband_setting_sedentary_view));
        assertEquals(".deviceModule.WristbandDrinkSettingActivity", startedFrom(s, R.id.wristband_setting_drink_view));
        assertEquals(".deviceModule.WristbandNotRemindModeSettingActivity", startedFrom(s, R.id.wristband_setting_notremind_view));
        assertEquals(".deviceModule.WristbandMessageSettingActivity", startedFrom(s, R.id.wristband_setting_remind_view));
        assertEquals(".deviceModule.WristbandOtaActivity", startedFrom(s, R.id.wristband_setting_firmware_version_view));
    }

    /** Hands the result that {@code child} finished with back to {@code parent}, as Android does. */
    static void returnResult(Activity parent, Activity child) {
        // A child that is not yet finishing may still change its result, so the handover requires
        // finishing.
        assertTrue(child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        // The child's own intent stands in for the request; the result code and data are what the
        // child set before finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void setAnAlarmForWeekdays() {
        WristbandSettingActivity s = settings();
        s.findViewById(R.id.wristband_alarm_clock_view).performClick();
        DevAlarmClockListActivity list = AppDriver.next(s, DevAlarmClockListActivity.class);
        ((SwitchButton) list.findViewById(R.id.clock_switchbtn_2)).toggle();
        ShadowLooper.idleMainLooper();
        // The row with suffix 2 drives alarm slot 1; turning it on sends enabled, 00:00 and mask
        // 0x7F, which means all seven days.
        assertArrayEquals(new int[]{1, 0, 0, 0x7F}, band.getAlarm(1));

        list.findViewById(R.id.clock_item_rl_2).performClick();
        AlarmClockSettingActivity edit = AppDriver.next(list, AlarmClockSettingActivity.class);
        ((NumberPicker) edit.findViewById(R.id.hour_picker)).setValue(7);
        ((NumberPicker) edit.findViewById(R.id.minute_picker)).setValue(30);
        edit.findViewById(R.id.clock_repeat_view).performClick();
        WeekActivity week = AppDriver.next(edit, WeekActivity.class);
        RecyclerView days = week.findViewById(R.id.week_list_view);
        // Rows 5 and 6 are Saturday and Sunday in the Monday-first list; tapping them clears both,
        // leaving 0x1F for Monday to Friday.
        days.getChildAt(5).performClick();
        days.getChildAt(6).performClick();
        // Back finishes WeekActivity with the selection as its result, and returnResult delivers
        // that result to the edit screen.
        week.onBackPressed();
        returnResult(edit, week);
        assertEquals(app.getString(R.string.week_name_work), ((TextView) edit.findViewById(R.id.repeat_value_txtView)).getText().toString());
        ((EditText) edit.findViewById(R.id.clock_name_editTxt)).setText("Work");
        edit.findViewById(R.id.rightView).performClick();
        returnResult(list, edit);

        // Slot 1 now holds enabled, 07:30, weekdays, while slot 0 keeps its earlier values.
        assertArrayEquals(new int[]{1, 7, 30, 0x1F}, band.getAlarm(1));
        assertArrayEquals(new int[]{0, 0, 0, 0x7F}, band.getAlarm(0));
        assertEquals("07:30", ((TextView) list.findViewById(R.id.clock_time_txtView_2)).getText().toString());
        // The list joins the alarm name and the repeat label with " , ".
        assertEquals("Work , " + app.getString(R.string.week_name_work), ((TextView) list.findViewById(R.id.clock_info_txtView_2)).getText().toString());

        // the saved alarms are read back when the list opens again and on each later connect
        list.finish();
        ShadowLooper.idleMainLooper();
        s.findViewById(R.id.wristband_alarm_clock_view).performClick();
        DevAlarmClockListActivity again = AppDriver.next(s, DevAlarmClockListActivity.class);
        assertEquals("07:30", ((TextView) again.findViewById(R.id.clock_time_txtView_2)).getText().toString());
        // Counting before the link drops lets the reconnect's resend show up as exactly one extra
        // frame.
        int alarmFrames = alarmFrames();
        band.takeOutOfRange();
        ShadowLooper.idleMainLooper();
        band.putInRange();
        NpBleManager ble = NpBleManager.getInstance();
        // Waiting until history sync ends means the connect-time sends, alarms among them, are
        // done.
        AppDriver.waitFor(() -> ble.isConnected() && !ble.isSyncHistoryData());
        assertEquals(alarmFrames + 1, alarmFrames());
    }

    private int alarmFrames() {
        int count = 0;
        for (byte[] frame : band.getReceived(0x02)) {
            // Only frames starting 0x02, 0x03 are alarm frames, as in BandFramesTest; other 0x02
            // frames such as the 0x02, 0x04 sedentary block are skipped.
            count += frame[1] == 0x03 ? 1 : 0;
        }
        return count;
    }

    /** Taps a row of the screen, turns the picker's wheels to the given indexes and confirms. */
    static void pick(Activity screen, int rowId, int... wheels) {
        ShadowLooper.idleMainLooper();
        screen.findViewById(rowId).performClick();
        // Wheels are found in view-tree order and set by their position in that list: more values
        // than wheels throws IndexOutOfBoundsException, and fewer leave the rest unchanged.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> found = new ArrayList<>();
        collect(root, found);
        for (int i = 0; i < wheels.length; i++) {
            found.get(i).setValue(wheels[i]);
        }
        clickDialogButton(screen.getString(R.string.ok));
    }

    private static void collect(View view, List<NumberPicker> found) {
        // A NumberPicker's own children are not searched, so only whole pickers are collected.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void toggle(Activity screen, int switchId) {
        ((SwitchButton) screen.findViewById(switchId)).toggle();
        // Idling sends the switch's change to the band before the next step.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void setTheRemindersAndTheHeartRateInterval() {
        WristbandSettingActivity s = settings();
        s.findViewById(R.id.wristband_setting_sedentary_view).performClick();
        WristbandSedentarySettingActivity sit = AppDriver.next(s, WristbandSedentarySettingActivity.class);
        toggle(sit, R.id.sedentary_switchBtn_view);
        pick(sit, R.id.long_sit_start_time_view, 8, 15);
        pick(sit, R.id.long_sit_end_time_view, 17, 45);
        pick(sit, R.id.sedentary_time_view, 1);
        // Value 1 on the interval wheel shows as 60 minutes.
        assertEquals("60" + app.getString(R.string.minute), ((TextView) sit.findViewById(R.id.sedentary_time_txtView)).getText().toString());

        // Idling between screens lets the settings screen's click debouncing reset before its next
        // row is tapped.
        ShadowLooper.idleMainLooper();
        s.findViewById(R.id.wristband_setting_drink_view).performClick();
        WristbandDrinkSettingActivity drink = AppDriver.next(s, WristbandDrinkSettingActivity.class);
        toggle(drink, R.id.drink_switchBtn_view);
        pick(drink, R.id.drink_start_time_view, 10, 0);
        pick(drink, R.id.drink_time_view, 11);

        ShadowLooper.idleMainLooper();
        s.findViewById(R.id.wristband_setting_notremind_view).performClick();
        WristbandNotRemindModeSettingActivity dnd = AppDriver.next(s, WristbandNotRemindModeSettingActivity.class);
        toggle(dnd, R.id.not_remind_mode_switchBtn_view);
        pick(dnd, R.id.sleep_mode_start_time_view, 22, 30);
        pick(dnd, R.id.sleep_mode_end_time_view, 7, 0);

        // Sedentary, do-not-disturb and drink share one block. After the two leading bytes come
        // sedentary on, 60, 08:15 to 17:45, then do-not-disturb on, 22:30 to 07:00, then the drink
        // fields, where 10:00 is the picked start.
        assertArrayEquals(new byte[]{2, 4, 1, 60, 8, 15, 17, 45, 1, 22, 30, 7, 0, 1, 60, 10, 0, 18, 0}, band.getSedentaryBlock());
        // Resuming the settings screen refreshes its summary rows, so the drink row reads opened.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(s);
        assertEquals(app.getString(R.string.opened), ((TextView) s.findViewById(R.id.wristband_setting_drink_enable_tv)).getText().toString());

        ShadowLooper.idleMainLooper();
        s.findViewById(R.id.wristband_hr_setting_view).performClick();
        WristbandHrSettingActivity hr = AppDriver.next(s, WristbandHrSettingActivity.class);
        toggle(hr, R.id.hr_switchBtn_view);
        pick(hr, R.id.hr_time_view, 5);
        // Heart rate on sets byte 14, and wheel value 5 goes to the band as 60 in byte 15.
        assertEquals(1, band.getRemindBlock()[14]);
        assertEquals(60, band.getRemindBlock()[15]);

        ShadowLooper.idleMainLooper();
        s.findViewById(R.id.wristband_setting_sleep_view).performClick();
        WristbandSleepModeSettingActivity sleep = AppDriver.next(s, WristbandSleepModeSettingActivity.class);
        // 21:00 is the start shown before anything is picked.
        assertEquals("21:00", ((TextView) sleep.findViewById(R.id.sleep_mode_start_time_txtView)).getText().toString());
        pick(sleep, R.id.sleep_mode_start_time_view, 23);
        pick(sleep, R.id.sleep_mode_end_time_view, 6);
        // Only hours are picked, and they land in bytes 2 and 3; byte 15 still holds the
        // heart-rate interval, so saving sleep times does not reset it.
        assertEquals(23, band.getRemindBlock()[2]);
        assertEquals(6, band.getRemindBlock()[3]);
        assertEquals(60, band.getRemindBlock()[15]);
        ShadowLooper.idleMainLooper();
        s.findViewById(R.id.wristband_setting_sleep_view).performClick();
        sleep = AppDriver.next(s, WristbandSleepModeSettingActivity.class);
        // Reopening shows the saved end time, so the value is stored by the app as well as sent to
        // the band.
        assertEquals("06:00", ((TextView) sleep.findViewById(R.id.sleep_mode_end_time_txtView)).getText().toString());
    }
}
