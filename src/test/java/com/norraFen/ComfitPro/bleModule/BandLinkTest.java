/*
 * Checks the link rules: how unanswered commands are retried and skipped, how user writes are
 * handled during the history sync, how a lost link is reported and restored, and how live
 * heart-rate readings reach their screen. Each test calls connectAndSync and then lets time pass
 * with idleFor. It asserts on which commands the band received, grouped by their first byte.
 */
package com.norraFen.ComfitPro.bleModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.helper.DevFirmwareInfoHelper;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.homeModule.fragment.health.HeartRateDetectionActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import npble.nopointer.ble.conn.NpBleConnCallback;
import npble.nopointer.ble.conn.NpBleConnState;
import npble.nopointer.device.BleDevice;
import npble.nopointer.util.BleUtil;

/** The connection rules: command timeouts, writes during a sync, a lost link, live measurements. */
@RunWith(RobolectricTestRunner.class)
public class BandLinkTest extends BandTestBase {

    /**
     * With two replies to 0x1F dropped, the first 0x1F is sent and 0x03 waits behind it. After
     * 5000 a second 0x1F goes out. After another 5000 no third one is sent: the firmware info
     * stays null, 0x03 is sent and the sync ends. So a command is sent at most twice, and a second
     * timeout skips it instead of stopping the sync.
     */
    @Test
    public void anUnansweredCommandIsSentAgainOnceThenSkipped() {
        band.loseRepliesTo(0x1F, 2);
        connectAndSync();
        assertEquals(1, band.getReceived(0x1F).size());
        assertTrue(band.getReceived(0x03).isEmpty());

        idleFor(5000);
        assertEquals(2, band.getReceived(0x1F).size());
        assertTrue(band.getReceived(0x03).isEmpty());

        idleFor(5000);
        assertEquals(2, band.getReceived(0x1F).size());
        assertNull(DevFirmwareInfoHelper.getInstance().getDeviceVersionEntity());
        assertEquals(1, band.getReceived(0x03).size());
        assertFalse(bleManager.isSyncHistoryData());
    }

    /**
     * One lost 0x14 reply keeps the sync open. During it, neither write reaches the band (no
     * 0x51), and writeDataWithTips also shows the is_sync toast. Once the timeout ends the sync,
     * the same write reaches the band.
     */
    @Test
    public void userWritesAreDroppedWhileTheHistorySyncs() {
        band.loseRepliesTo(0x14, 1);
        connectAndSync();
        assertTrue(bleManager.isSyncHistoryData());
        bleManager.writeDataWithOutTips(DevDataUtil.createFindBrand(true));
        bleManager.writeDataWithTips(DevDataUtil.createFindBrand(true));
        idle();
        assertTrue(band.getReceived(0x51).isEmpty());
        assertEquals(MainApplication.getMainApplication().getString(R.string.is_sync), ShadowToast.getTextOfLatestToast());

        idleFor(5000);
        assertFalse(bleManager.isSyncHistoryData());
        bleManager.writeDataWithOutTips(DevDataUtil.createFindBrand(true));
        idle();
        assertTrue(band.isFinding());
    }

    @Test
    public void aLostLinkIsReportedAndTheBandReconnected() {
        SharedPrefereceDevice.save(new BleDevice(band.getName(), MAC));
        final List<NpBleConnState> states = new ArrayList<>();
        NpBleConnCallback callback = new NpBleConnCallback() {
            @Override
            public void onConnState(NpBleConnState state) {
                states.add(state);
            }
        };
        // Registered before connecting so the list holds the whole sequence: first connect, loss,
        // reconnect.
        bleManager.registerConnCallback(callback);
        connectAndSync();

        band.takeOutOfRange();
        idle();
        assertFalse(bleManager.isConnected());
        band.putInRange();
        idleFor(3300);
        // Unregistered so the callback does not stay on the manager after this test.
        bleManager.unRegisterConnCallback(callback);

        assertEquals(Arrays.asList(NpBleConnState.CONNECTING, NpBleConnState.CONNECTED, NpBleConnState.CONNEXCEPTION,
                NpBleConnState.CONNECTING, NpBleConnState.CONNECTED), states);
        // Each of the two connections sent one 0x14, so the sync ran again after the reconnect.
        assertEquals(2, band.getReceived(0x14).size());
    }

    @Test
    public void liveHeartRatesReachTheDetectionScreenUntilTheBandEndsTheMeasurement() {
        connectAndSync();
        HeartRateDetectionActivity screen = Robolectric.buildActivity(HeartRateDetectionActivity.class).setup().get();
        band.setWearer(70, 97, 118, 76);
        ShadowChoreographer.setPaused(true);
        screen.findViewById(R.id.hr_detection_start_btn).performClick();
        idleFor(2100);
        // The first reading, taken with 70, is the minimum. The second, taken with 92, becomes
        // both the current value and the maximum.
        band.setWearer(92, 97, 118, 76);
        idleFor(2100);
        assertEquals("92", text(screen, R.id.hr_detection_heart_value_txtView));
        assertEquals("92", text(screen, R.id.hr_detection_max_value_txtView));
        assertEquals("70", text(screen, R.id.hr_detection_min_value_txtView));
        assertEquals("600101", BleUtil.byte2HexStr(band.getReceived(0x60).get(0)));

        for (int reading = 3; reading <= 5; reading++) {
            idleFor(2100);
        }
        // Three more intervals, five readings in all since the tap, and the button shows
        // start_detection again without another tap.
        assertEquals(MainApplication.getMainApplication().getString(R.string.start_detection), text(screen, R.id.measure_hr_btn));
    }

    /**
     * Throws ClassCastException if id does not name a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
