/*
 * Drives the app end to end under Robolectric with a StandInBand bound over BandAir: log in, bind
 * the band, open its settings screen, then check what reaches the band. One test turns on
 * forwarding for two sources and grants notification access through Settings.Secure. It then posts
 * notifications through NpNotificationListenerService and sends a ringing-call and an SMS
 * broadcast, and reads the frames and reassembled messages the band got. The other test puts the
 * band in camera mode, presses its shutter and checks that a photo is saved and scanned. Each test
 * starts from AppDriver.phoneReady and ends by idling the main looper, disconnecting NpBleManager
 * and clearing BandAir.
 */
package com.norraFen.ComfitPro.deviceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.List;

import basecamera.module.activity.BaseCameraTakePhotoActivity;
import npNotificationListener.nopointer.core.NpNotificationListenerService;
import standin.band.BandAir;
import standin.band.StandInBand;

/** The phone and the band together: forwarding notifications, calls and SMS; the band as a shutter. */
@RunWith(RobolectricTestRunner.class)
public class BandPhoneJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test binds this band; its getters report what the app wrote to it.
     */
    private final StandInBand band = new StandInBand("CF Band", "C0:11:22:33:44:88");

    @Before
    public void phoneReady() {
        AppDriver.phoneReady();
    }

    @After
    public void closeLink() {
        // lets the tapped views' click debouncing reset, or later tests' taps would be ignored
        ShadowLooper.idleMainLooper();
        NpBleManager.getInstance().disConnectDevice();
        BandAir.clear();
    }

    private WristbandSettingActivity settings() {
        // The email includes System.nanoTime, so each call logs in with an address no earlier test
        // has used.
        Activity main = AppDriver.login("phone-" + System.nanoTime() + "@x.com", "secret1", true);
        AppDriver.bindBand(band);
        // Reaches the band settings through page4 and mine_wristband_view; AppDriver.next then
        // picks up the WristbandSettingActivity that was started.
        main.findViewById(R.id.page4).performClick();
        main.findViewById(R.id.mine_wristband_view).performClick();
        return AppDriver.next(main, WristbandSettingActivity.class);
    }

    private static StatusBarNotification posted(String pkg, String title, String text) {
        Notification notification = new Notification();
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        // Package, title and text are what these tests vary; the id is fixed at 1, the post time
        // at 1000, and the user handle is the test process's own.
        return new StatusBarNotification(pkg, pkg, 1, null, 1000, 0, notification, Process.myUserHandle(), null, 0);
    }

    @Test
    public void notificationsCallsAndSmsReachTheBand() {
        WristbandSettingActivity s = settings();
        s.findViewById(R.id.wristband_setting_remind_view).performClick();
        WristbandMessageSettingActivity m = AppDriver.next(s, WristbandMessageSettingActivity.class);
        TextView access = m.findViewById(R.id.notify_switchBtn);
        assertEquals(app.getString(R.string.not_opened), access.getText().toString());
        m.findViewById(R.id.app_notify_permission_item).performClick();
        // The tap only starts the system's listener-settings screen; access is granted below by
        // writing the setting directly.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(m).getNextStartedActivity().getAction());
        // the user grants access in the system's screen and comes back
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NpNotificationListenerService.class).flattenToString());
        // Resuming makes the screen read the setting again, so the label turns to opened.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(m);
        assertEquals(app.getString(R.string.opened), access.getText().toString());

        ((SwitchButton) m.findViewById(R.id.wx_switchBtn)).toggle();
        ((SwitchButton) m.findViewById(R.id.phone_switchBtn)).toggle();
        ShadowLooper.idleMainLooper();
        // With the two switches on, byte 4 of the remind block reads 0x05, two bits set.
        assertEquals(0x05, band.getRemindBlock()[4]);
        // back on the band screen, raise-to-wake keeps what the notification screen saved
        ((SwitchButton) s.findViewById(R.id.wristband_setting_bright_screen_switchBtn)).toggle();
        ShadowLooper.idleMainLooper();
        assertEquals(0x05, band.getRemindBlock()[4]);
        assertEquals(1, band.getRemindBlock()[13]);

        // The service is only created, not bound by the system, so the test calls
        // onNotificationPosted on it directly.
        NpNotificationListenerService listener = Robolectric.buildService(NpNotificationListenerService.class).create().get();
        // This package's switch was left off, so nothing from it may reach the band.
        listener.onNotificationPosted(posted("com.tencent.mobileqq", "Qi", "not forwarded"));
        listener.onNotificationPosted(posted("com.tencent.mm", "Lena: ", "the train leaves at 7, platform 4"));
        // posted in the same instant, each arrives whole
        listener.onNotificationPosted(posted("com.tencent.mm", "Carla: ", "the meeting moved to room 12"));
        ShadowLooper.idleMainLooper();
        List<byte[]> frames = band.getReceived(0x73);
        // Title and text are joined, 39 and 35 characters, so each message needs three 17-byte
        // chunks: 6 frames in all.
        assertEquals(6, frames.size());
        // The first three frames must be chunks 0, 1 and 2 of the first message, each 20 bytes
        // with type 2, which shows the two messages did not interleave.
        for (int i = 0; i < 3; i++) {
            assertEquals(20, frames.get(i).length);
            assertEquals(i, frames.get(i)[1]);
            assertEquals(2, frames.get(i)[2]);
        }

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4915112345678"));
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{hex("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07")})
                .putExtra("format", "3gpp"));
        // The app's receivers only handle the broadcasts once the main looper runs.
        ShadowLooper.idleMainLooper();
        List<StandInBand.Message> shown = band.getPushedMessages();
        // The band's reassembled texts come in order: the two notifications, then the call as type
        // 0 with its number, then the SMS as type 1 with sender and body joined by a colon.
        assertEquals(4, shown.size());
        assertEquals("Lena: the train leaves at 7, platform 4", shown.get(0).text);
        assertEquals("Carla: the meeting moved to room 12", shown.get(1).text);
        assertEquals(0, shown.get(2).type);
        assertEquals("+4915112345678", shown.get(2).text);
        assertEquals(1, shown.get(3).type);
        assertEquals("+31641600986:How are you?", shown.get(3).text);
    }

    @Test
    public void theBandsShutterKeyTakesPhotos() {
        WristbandSettingActivity s = settings();
        s.findViewById(R.id.wristband_setting_take_photo_view).performClick();
        // Camera mode is set on the band as soon as the row is tapped, before the camera screen
        // exists.
        assertTrue(band.isCameraMode());
        Intent open = shadowOf(s).getNextStartedActivity();
        assertEquals(BaseCameraTakePhotoActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric does not launch started activities, so the camera screen is built here from
        // the captured intent.
        ActivityController<BaseCameraTakePhotoActivity> camera = Robolectric.buildActivity(BaseCameraTakePhotoActivity.class, open).setup();

        band.pressShutter();
        ShadowLooper.idleMainLooper();
        String toast = ShadowToast.getTextOfLatestToast();
        String saved = app.getString(R.string.camera_save_success);
        // The toast is the saved message followed by the file path, and that file must exist with
        // content.
        assertTrue(toast, toast.startsWith(saved) && new File(toast.substring(saved.length())).length() > 0);
        // The last broadcast sent asks the media scanner to index the new photo.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        camera.get().onBackPressed();
        // Back alone does not tear the screen down here; the lifecycle is run through to destroy
        // before camera mode is checked as off.
        camera.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(band.isCameraMode());
    }

    /**
     * Turns each pair of hex digits into one byte; an odd trailing digit is dropped, and a non-hex
     * pair throws NumberFormatException.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
