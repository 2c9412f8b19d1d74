/*
 * Loads history into StandInBand, runs connectAndSync, then reads the stored rows table by table.
 * It decodes each row's saved hex back into slot or segment beans, so both totals and details are
 * checked. The first test also waits for the uploads to reach the server. The last two tests skip
 * the connection and hand frames straight to bleManager.bleDataProcessingUtils or DevSleepUtil to
 * test edge cases.
 */
package com.norraFen.ComfitPro.bleModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norraFen.ComfitPro.bleModule.sleep.DevMinuteSleepBean;
import com.norraFen.ComfitPro.bleModule.sleep.DevSleepUtil;
import com.norraFen.ComfitPro.bleModule.step.DevMinuteStepBean;
import com.norraFen.ComfitPro.bleModule.step.DevStepUtil;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;
import com.norraFen.ComfitPro.databaseModule.hr.HrDataTable;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxDataTable;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepDataTable;
import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.band.StandInBand;

/** The history the band sends after connecting, parsed and stored: steps, sleep, measurements. */
@RunWith(RobolectricTestRunner.class)
public class BandSyncTest extends BandTestBase {

    @Test
    public void syncStoresTheHistoryAndUploadsIt() throws Exception {
        // Day -1 steps add up across both records: steps 1200 + 800 = 2000, then 50 + 30 = 80, 900
        // + 600 = 1500 and 12 + 8 = 20, in the order calorie, distance and sport time are
        // asserted.
        band.addSteps(day(-1), 16, 1200, 50, 900, 12).addSteps(day(-1), 36, 800, 30, 600, 8)
                .addSleep(at(-1, 23, 0), 60, 2).addSleep(at(0, 0, 0), 120, 1)
                .addSleep(at(0, 2, 0), 10, 3).addSleep(at(0, 2, 10), 200, 2)
                .addMeasurement(at(-1, 10, 0), 72, 98, 121, 79)
                .addWorkout(at(-1, 18, 0), 1800, 4000, 130, 3200);
        connectAndSync();
        assertFalse(bleManager.isSyncHistoryData());

        StepDataTable steps = row(StepDataTable.class, "uid=? and dateStr=?", uid, day(-1));
        assertEquals(2000, steps.getStep());
        assertEquals(80, steps.getCalorie());
        assertEquals(1500, steps.getDistance());
        assertEquals(20, steps.getSportTime());
        List<DevMinuteStepBean> slots = DevStepUtil.getMinuteStepData(steps.getBleHexStr());
        assertEquals(2, slots.size());
        assertEquals("08:00", slots.get(0).getDateTimeStr().substring(11, 16));
        assertEquals(800, slots.get(1).getStepCount());

        // The sleep that starts on day -1 is filed under day 0. The totals sort the segments by
        // their last argument: type 1 gives 120 deep, type 2 gives 60 + 200 = 260 light and type 3
        // gives 10 awake.
        SleepDataTable sleep = row(SleepDataTable.class, "uid=? and dateStr=?", uid, day(0));
        assertEquals(120, sleep.getTotalDeep());
        assertEquals(260, sleep.getTotalLight());
        assertEquals(10, sleep.getTotalAwake());
        List<DevMinuteSleepBean> segments = DevSleepUtil.getMinuteSleepDataList(sleep.getBleHexStr());
        assertEquals(4, segments.size());
        assertEquals(at(-1, 23, 0), segments.get(0).getDate());
        assertEquals(3, segments.get(2).getSleepType());
        assertEquals(200, segments.get(3).getDuration());

        // One measurement is split into three tables under the same time: 72 heart rate, 98 oxygen
        // and 121/79 blood pressure.
        String time = day(-1) + " 10:00:00";
        assertEquals("72", row(HrDataTable.class, "uid=? and dateTimeStr=?", uid, time).getNumber());
        assertEquals("98", row(OxDataTable.class, "uid=? and dateTimeStr=?", uid, time).getNumber());
        BloodDataTable blood = row(BloodDataTable.class, "uid=? and dateTimeStr=?", uid, time);
        assertEquals("121/79", blood.getBpH() + "/" + blood.getBpL());

        // Uploads run after the sync, so the test waits on the server until the workout and
        // blood-pressure batches arrive before checking each upload path once.
        awaitServer(() -> server.trains(userName).size() == 1 && server.records(userName, "/body/addBPBatch").size() == 1);
        assertEquals(2000, server.walks(userName).get(0).getIntValue("step"));
        assertEquals("1", server.trains(userName).get(0).getString("dataType"));
        assertEquals(1, server.records(userName, "/task/addSleepBatch").size());
        assertEquals(1, server.records(userName, "/body/addHRBatch").size());
        assertEquals(1, server.records(userName, "/body/addBOBatch").size());
        assertEquals(1, server.records(userName, "/body/addBPBatch").size());
    }

    @Test
    public void aBandWithoutSleepStillSendsItsMeasurements() {
        // The sync must still end and store the steps and measurements that come after the sleep
        // the band cannot send.
        band.disable(StandInBand.Feature.SLEEP).addSteps(day(-1), 16, 1200, 50, 900, 12)
                .addMeasurement(at(-1, 10, 0), 72, 98, 121, 79);
        connectAndSync();
        assertFalse(bleManager.isSyncHistoryData());
        assertEquals(1200, row(StepDataTable.class, "uid=? and dateStr=?", uid, day(-1)).getStep());
        assertEquals("72", row(HrDataTable.class, "uid=? and dateTimeStr=?", uid, day(-1) + " 10:00:00").getNumber());
    }

    @Test
    public void aTotalsFrameOfAnotherQueryLeavesTodaysSteps() {
        band.addSteps(day(0), 16, 1200, 50, 900, 12);
        connectAndSync();
        assertEquals(1200, row(StepDataTable.class, "uid=? and dateStr=?", uid, day(0)).getStep());
        // This is a 16-byte frame that starts 0xB2, has 2 as its second byte and zeros after that.
        // It must not overwrite today's stored 1200 steps.
        byte[] frame = new byte[16];
        frame[0] = (byte) 0xB2;
        frame[1] = 2;
        bleManager.bleDataProcessingUtils.handResponseData(BleUUIDCfg.U_notify, frame);
        assertEquals(1200, row(StepDataTable.class, "uid=? and dateStr=?", uid, day(0)).getStep());
    }

    @Test
    public void aFrameRepeatedRightAfterItselfIsSkipped() throws Exception {
        band.addSteps(day(-2), 20, 500, 20, 400, 5)
                .addSleep(at(-2, 1, 0), 90, 1).addSleep(at(-2, 2, 30), 30, 2).addSleep(at(-2, 3, 0), 45, 1)
                .putInRange();
        // The band is only put in range, not connected, and each batch of frames is fed by hand so
        // their order can be chosen.
        List<byte[]> stepFrames = ask(band, DevDataUtil.createHistoryStepData(-2));
        for (byte[] frame : stepFrames) {
            bleManager.bleDataProcessingUtils.handResponseData(BleUUIDCfg.U_notify, frame);
        }
        // The last step frame is handed over a second time, yet the total stays 500 with one slot,
        // not doubled.
        bleManager.bleDataProcessingUtils.handResponseData(BleUUIDCfg.U_notify, stepFrames.get(stepFrames.size() - 1));
        StepDataTable steps = row(StepDataTable.class, "uid=? and dateStr=?", uid, day(-2));
        assertEquals(500, steps.getStep());
        assertEquals(1, DevStepUtil.getMinuteStepData(steps.getBleHexStr()).size());

        List<byte[]> sleepFrames = ask(band, DevDataUtil.createHistorySleepData(-2));
        assertEquals(3, sleepFrames.size());
        // The first sleep frame arrives twice in a row. The totals stay 90 + 45 = 135 deep and 30
        // light, so the repeat is not counted.
        DevSleepUtil.getInstance().receiveData(sleepFrames.get(0), -2);
        for (byte[] frame : sleepFrames) {
            DevSleepUtil.getInstance().receiveData(frame, -2);
        }
        SleepDataTable sleep = row(SleepDataTable.class, "uid=? and dateStr=?", uid, day(-2));
        assertEquals(135, sleep.getTotalDeep());
        assertEquals(30, sleep.getTotalLight());
    }
}
