package com.norraFen.ComfitPro.deviceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.BaseCfg;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.norraFen.ComfitPro.bleModule.helper.DevFirmwareInfoHelper;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.band.BandAir;
import standin.band.StandInBand;

/** Updating the band's firmware from the band screen and from the prompt after a sync. */
@RunWith(RobolectricTestRunner.class)
public class BandFirmwareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A per-instance model name: the file put on the shared server in one test is for this model
     * and reaches only this test's band.
     */
    private final String model = "CFW" + System.nanoTime() % 100000;
    private StandInBand band;

    @Before
    public void phoneReady() {
        AppDriver.phoneReady();
        // The band starts at firmware 1.2.3, the version the screen is expected to show.
        band = new StandInBand("CF Band", "C0:11:22:33:44:99").setModelName(model).setFirmware(1, 2, 3, "Mar 01 2024");
    }

    @After
    public void closeLink() {
        // lets the tapped views' click debouncing reset, or later tests' taps would be ignored
        ShadowLooper.idleMainLooper();
        NpBleManager.getInstance().disConnectDevice();
        BandAir.clear();
    }

    private void putFirmware(String version) {
        // TestServer.start() is used here for the server that holds firmware files per model; the
        // image is a short ASCII text naming the version.
        TestServer.start().putFirmware(model, version, "Faster sync", "fw.bin",
                ("FW image " + version + " for the band").getBytes(StandardCharsets.US_ASCII));
    }

    /** Waits until the file was downloaded (the screen then looks for the band's loader), then runs the clock on. */
    private void downloadedThenIdleFor(long ms) {
        // Needs a dialog already showing, as after the confirming tap. Once it shows the
        // init_firmware text, the band must be in its loader.
        AppDriver.waitFor(() -> AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.init_firmware)) != null);
        assertTrue(band.isInDfuMode());
        idleFor(ms);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void updateFromTheBandScreen() {
        // The screen is opened before the newer file is put on the server, so the sync during
        // binding has no newer version to offer; the update starts only from the tap.
        WristbandOtaActivity ota = otaScreen();
        putFirmware("1.3.0");
        assertEquals("1.2.3", ((TextView) ota.findViewById(R.id.ota_version_txtView)).getText().toString());

        ota.findViewById(R.id.ota_update_btn).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BandSettingsJobsTest.clickDialogButton(app.getString(R.string.ok));
        downloadedThenIdleFor(8000);
        // Done only when the band reports the new version and is connected again. The extra 2 s
        // let the screen store the new version info and close.
        AppDriver.waitFor(() -> "1.3.0".equals(band.getFirmwareVersion()) && band.isConnected());
        idleFor(2000);
        assertEquals("1.3.0", DevFirmwareInfoHelper.getInstance().getDeviceVersionEntity().getVersionName());
        assertTrue(ota.isFinishing());
    }

    private WristbandOtaActivity otaScreen() {
        Activity main = AppDriver.login("ota-" + System.nanoTime() + "@x.com", "secret1", true);
        // Clears dialogs from the login so later lookups of the latest dialog see only those from
        // binding onward.
        ShadowDialog.reset();
        AppDriver.bindBand(band);
        // Opens the fourth page, then the wristband entry, then the settings screen's firmware
        // row. AppDriver.next returns the activity of the given class started from the previous
        // one.
        main.findViewById(R.id.page4).performClick();
        main.findViewById(R.id.mine_wristband_view).performClick();
        WristbandSettingActivity s = AppDriver.next(main, WristbandSettingActivity.class);
        s.findViewById(R.id.wristband_setting_firmware_version_view).performClick();
        return AppDriver.next(s, WristbandOtaActivity.class);
    }

    @Test
    public void thePromptAfterASyncUpdatesTheBand() {
        // The file is put before login, so the sync after binding finds 1.2.4 above 1.2.3 and
        // shows the prompt.
        putFirmware("1.2.4");
        Activity main = AppDriver.login("ota-" + System.nanoTime() + "@x.com", "secret1", true);
        AppDriver.bindBand(band);
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BandSettingsJobsTest.clickDialogButton(app.getString(R.string.sure));
        WristbandOtaActivity ota = AppDriver.next(main, WristbandOtaActivity.class);
        downloadedThenIdleFor(8000);
        AppDriver.waitFor(() -> "1.2.4".equals(band.getFirmwareVersion()) && band.isConnected());
        idleFor(2000);
        assertTrue(ota.isFinishing());
    }

    @Test
    public void anEqualOrOlderFirmwareOffersNoUpdate() {
        putFirmware("1.2.3");
        WristbandOtaActivity ota = otaScreen();
        ota.findViewById(R.id.ota_update_btn).performClick();
        AppDriver.waitFor(() -> app.getString(R.string.is_last_firmware).equals(ShadowToast.getTextOfLatestToast()));
        // The file equals the band's version, so the sync during binding shows no prompt and the
        // latest dialog stays null since the reset.
        assertEquals("no prompt after the sync", null, ShadowDialog.getLatestDialog());
        assertFalse(band.isInDfuMode());
    }

    @Test
    public void anUpdateThatStopsOffersARetry() {
        // Marks the band as HTX, which adds the delay noted below before the image is sent.
        band.setHtxChip(true);
        WristbandOtaActivity ota = otaScreen();
        putFirmware("2.0.0");
        ota.findViewById(R.id.ota_update_btn).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BandSettingsJobsTest.clickDialogButton(app.getString(R.string.ok));
        // an HTX band is sent the image 5 s after it was found in its loader
        downloadedThenIdleFor(9000);
        band.takeOutOfRange();
        idleFor(400);
        // The band left range in mid-update, so it keeps 1.2.3 and the screen offers another
        // attempt in a dialog.
        assertEquals("1.2.3", band.getFirmwareVersion());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertNotNull(AppDriver.withText(retry.getWindow().getDecorView(), app.getString(R.string.agin_ota)));

        // The band is back in range before the retry is confirmed, so the second attempt can reach
        // it and end at 2.0.0.
        band.putInRange();
        BandSettingsJobsTest.clickDialogButton(app.getString(R.string.ok));
        idleFor(5000);
        AppDriver.waitFor(() -> "2.0.0".equals(band.getFirmwareVersion()) && band.isConnected());
    }

    @Test
    public void versionCompare() {
        // The arguments are the current version and then the offered one. Parts are compared as
        // numbers, so 10 is above 9 in 1.0.10 against 1.0.9; a current version with fewer parts,
        // such as 1.2, gets no update.
        assertTrue(DevDataUtil.isCanOTA("1.2.3", "1.2.4"));
        assertTrue(DevDataUtil.isCanOTA("1.9.9", "2.0.0"));
        assertTrue(DevDataUtil.isCanOTA("1.0.9", "1.0.10"));
        assertFalse(DevDataUtil.isCanOTA("1.2.3", "1.2.3"));
        assertFalse(DevDataUtil.isCanOTA("1.2.4", "1.2.3"));
        assertFalse(DevDataUtil.isCanOTA("1.2", "1.2.4"));
        // The static flag lets an equal version update but still refuses an older one. The finally
        // block sets it back so other tests see the default false.
        BaseCfg.isAllowSameVersionOTA = true;
        try {
            assertTrue(DevDataUtil.isCanOTA("1.2.3", "1.2.3"));
            assertFalse(DevDataUtil.isCanOTA("1.2.4", "1.2.3"));
        } finally {
            BaseCfg.isAllowSameVersionOTA = false;
        }
    }
}
