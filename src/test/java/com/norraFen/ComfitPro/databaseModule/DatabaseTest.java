/*
 * Robolectric tests of the local tables through their service and util singletons. Heart rate and
 * oxygen rows are saved directly; blood, sleep and step rows go in as download entities, turned
 * into rows by the entities' static converters. Each test uses its own uids, so rows from other
 * tests do not enter its results. The assertions pin down per-day and per-month grouping,
 * max/avg/min as numbers, the seven-point chart, one binding per user and one workout row per
 * train id.
 */
package com.norraFen.ComfitPro.databaseModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.MaxAvgMinBean;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood.BLoodMaxAvgMinBean;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.sleep.SleepTotalBean;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.step.StepTotalBean;
import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;
import com.norraFen.ComfitPro.databaseModule.blood.BloodServiceImpl;
import com.norraFen.ComfitPro.databaseModule.hr.HrDataTable;
import com.norraFen.ComfitPro.databaseModule.hr.HrServiceImpl;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxDataTable;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxServiceImpl;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepDataTable;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepServiceImpl;
import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;
import com.norraFen.ComfitPro.databaseModule.step.StepServiceImpl;
import com.norraFen.ComfitPro.databaseModule.userDevice.UserDeviceDatabaseUtil;
import com.norraFen.ComfitPro.databaseModule.userDevice.UserDeviceEntity;
import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecord;
import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecordDatabaseUtil;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;
import com.norraFen.ComfitPro.homeModule.train.TrainDatabaseUtils;
import com.norraFen.ComfitPro.homeModule.train.TrainHistoryGroupBean;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.measure.DownloadBloodFromNetEntity;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.sleep.DownloadSleepFromNetEntity;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.step.DownLoadStepFromNetEntity;
import com.norraFen.ComfitPro.viewModule.chartLineView.YCChartLineDataInfo;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * The local tables as the sync, the health page and the history screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Parses in the default time zone; a malformed string throws ParseException and fails the
     * test.
     */
    private static long seconds(String dateTime) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime() / 1000;
    }

    /**
     * Saves a table row directly, without the download conversion that blood, sleep and step go
     * through.
     */
    private static void hr(String uid, String dateTime, String number) throws Exception {
        HrDataTable t = new HrDataTable();
        t.setUid(uid);
        t.setDateTimeStr(dateTime);
        t.setDate(seconds(dateTime));
        t.setNumber(number);
        HrServiceImpl.getInstance().saveData(t);
    }

    private static void ox(String uid, String dateTime, String number) throws Exception {
        OxDataTable t = new OxDataTable();
        t.setUid(uid);
        t.setDateTimeStr(dateTime);
        t.setDate(seconds(dateTime));
        t.setNumber(number);
        OxServiceImpl.getInstance().saveData(t);
    }

    /**
     * The date string is not parsed here, so a malformed one such as "bad date" reaches the
     * converter untouched.
     */
    private static DownloadBloodFromNetEntity blood(String uid, String dateTime, String bpH, String bpL) {
        DownloadBloodFromNetEntity e = new DownloadBloodFromNetEntity();
        e.setUid(uid);
        e.setDate(dateTime);
        e.setBpH(bpH);
        e.setBpL(bpL);
        return e;
    }

    private static DownloadSleepFromNetEntity sleep(String uid, String dateTime, String deep, String light, String wake) {
        DownloadSleepFromNetEntity e = new DownloadSleepFromNetEntity();
        e.setUid(uid);
        e.setDate(dateTime);
        e.setDeep(deep);
        e.setLight(light);
        e.setWake(wake);
        return e;
    }

    private static DownLoadStepFromNetEntity step(String uid, String dateTime, String step) {
        DownLoadStepFromNetEntity e = new DownLoadStepFromNetEntity();
        e.setUid(uid);
        e.setDate(dateTime);
        e.setStep(step);
        // Calorie and sport time are the same on every row. Two rows in the week give the asserted
        // 40 calories and a total time of 20, so the two 10.5 values do not add up to 21.
        e.setCalorie("20");
        e.setDistance("700");
        e.setSportTime("10.5");
        return e;
    }

    /**
     * The start gets 00:00:00 and the end 23:59:59, so a range with the same start and end day
     * covers that whole day.
     */
    private static DateBarBean range(int type, String start, String end) {
        DateBarBean b = new DateBarBean();
        b.setType(type);
        b.setStartDate(start + " 00:00:00");
        b.setEndDate(end + " 23:59:59");
        return b;
    }

    @Test
    public void daysRowsAreSavedAndReadBackByUidAndDate() throws Exception {
        // downloaded sleep: one row per user and day, a second download of the day replaces it
        SleepServiceImpl sleepService = SleepServiceImpl.getInstance();
        // User d1 has two downloads on the same day. The later one (deep 120, light 240, wake 20)
        // is the row read back, so its total is 120 + 240 + 20 = 380; d2's row stays separate.
        sleepService.saveData(DownloadSleepFromNetEntity.getDevDaySleepEntity(Arrays.asList(
                sleep("d1", "2019-05-14 07:00:00", "100", "200", "10"),
                sleep("d2", "2019-05-14 07:00:00", "1", "2", "3"),
                sleep("d1", "2019-05-14 08:00:00", "120", "240", "20"))));
        SleepDataTable day = sleepService.findDataByDay("d1", "2019-05-14");
        assertEquals(120, day.getTotalDeep());
        assertEquals(380, day.getTotal());
        // Rows that came from a download are flagged as already synced.
        assertTrue(day.isSync());
        assertEquals(1, sleepService.findDataByWeekAndMonth("d1", range(1, "2019-05-12", "2019-05-18")).size());
        // A day without a row gives null, not an empty row.
        assertNull(sleepService.findDataByDay("d1", "2019-05-15"));

        // downloaded steps: one row per user and day; the day can be deleted again
        StepServiceImpl stepService = StepServiceImpl.getInstance();
        stepService.saveData(DownLoadStepFromNetEntity.getDevDayStepEntity(Arrays.asList(
                step("d1", "2019-05-14 10:00:00", "1000"), step("d1", "2019-05-15 10:00:00", "3000"),
                step("d2", "2019-05-14 10:00:00", "5000"))));
        // A one-day range returns only that day's row for d1, with its 1000 steps.
        List<StepDataTable> steps = stepService.findDataByWeekAndMonth("d1", range(1, "2019-05-14", "2019-05-14"));
        assertEquals(1, steps.size());
        assertEquals(1000, steps.get(0).getStep());
        // The latest day with data for d1 is the 15th, the later of its two rows.
        assertEquals("2019-05-15", stepService.getLastDataDate("d1"));
        // Deleting d1's day 14 leaves d1's day 15 and d2's day 14, as the two counts below show.
        stepService.deleteDayData("d1", "2019-05-14");
        assertEquals(1, stepService.findDataByWeekAndMonth("d1", range(1, "2019-05-12", "2019-05-18")).size());
        assertEquals(1, stepService.findDataByWeekAndMonth("d2", range(1, "2019-05-12", "2019-05-18")).size());

        // measurements: every reading of the day, oldest first, only the user's
        ox("d1", "2019-05-14 20:00:00", "97");
        ox("d1", "2019-05-14 08:00:00", "95");
        ox("d1", "2019-05-15 08:00:00", "99");
        ox("d2", "2019-05-14 09:00:00", "90");
        List<OxDataTable> oxDay = OxServiceImpl.getInstance().getData("d1", "2019-05-14");
        assertEquals(2, oxDay.size());
        assertEquals("95", oxDay.get(0).getNumber());
        assertEquals("2019-05-14 20:00:00", oxDay.get(1).getDateTimeStr());
        // findLast looks across days and returns the newest reading, 99 on the 15th, not the last
        // one saved.
        assertEquals("99", OxServiceImpl.getInstance().findLast("d1").getNumber());

        BloodServiceImpl.getInstance().saveData(DownloadBloodFromNetEntity.getDevDaySleepEntity(Arrays.asList(
                blood("d1", "2019-05-14 09:30:00", "120", "80"), blood("d1", "bad date", "1", "1"))));
        List<BloodDataTable> bloodDay = BloodServiceImpl.getInstance().getData("d1", "2019-05-14");
        assertEquals(1, bloodDay.size());
        assertEquals("120", bloodDay.get(0).getBpH());
        assertTrue(bloodDay.get(0).isSync());
        // The downloaded row is synced, so nothing is waiting to upload.
        assertEquals(0, BloodServiceImpl.getInstance().getNotSyncData("d1").size());
        // No heart-rate row exists for d1, so findLast gives null.
        assertNull(HrServiceImpl.getInstance().findLast("d1"));
    }

    @Test
    public void historyGroupsByWeekMonthAndYearWithMaxAvgMin() throws Exception {
        DateBarBean week = range(1, "2019-05-12", "2019-05-18");
        DateBarBean month = range(2, "2019-05-01", "2019-05-31");
        DateBarBean year = range(3, "2019-01-01", "2019-12-31");
        // an empty history: no rows, zeros (the tables exist before anything is saved)
        assertTrue(HrServiceImpl.getInstance().findDataByWeekAndMonth("h1", week, 2).isEmpty());
        assertEquals(0, HrServiceImpl.getInstance().getMaxMinAvg("h1", week).getMax());
        assertEquals(0, BloodServiceImpl.getInstance().getMaxMinAvg("h1", week).getAvgH());

        hr("h1", "2019-05-14 08:00:00", "60");
        hr("h1", "2019-05-14 20:00:00", "80");
        hr("h1", "2019-05-15 09:00:00", "100");
        hr("h1", "2019-06-10 10:00:00", "90");
        hr("h2", "2019-05-14 09:00:00", "150");
        HrServiceImpl hrService = HrServiceImpl.getInstance();
        // Per-day grouping over the week: day 14 averages 60 and 80 to 70, and day 15 holds 100.
        // The June row is outside the range and h2's row belongs to another user, so two rows come
        // back.
        List<HrDataTable> days = hrService.findDataByWeekAndMonth("h1", week, 2);
        assertEquals(2, days.size());
        assertEquals(70f, Float.valueOf(days.get(0).getNumber()), 0.01);
        assertEquals("2019-05-15", days.get(1).getDateTimeStr().substring(0, 10));
        assertEquals(2, hrService.findDataByWeekAndMonth("h1", month, 3).size());
        // Per-month grouping labels rows "yyyy-MM". May averages 60, 80 and 100 to "80", and June
        // holds "90".
        List<HrDataTable> months = hrService.findDataByYear("h1", year, 4);
        assertEquals(2, months.size());
        assertEquals("2019-05", months.get(0).getDateTimeStr());
        assertEquals("80", months.get(0).getNumber());
        assertEquals("90", months.get(1).getNumber());
        MaxAvgMinBean hrWeek = hrService.getMaxMinAvg("h1", week);
        // The week's average is taken over the readings, (60 + 80 + 100) / 3 = 80, not over the
        // daily averages of 70 and 100, which would give 85.
        assertEquals(Arrays.asList(100, 80, 60), Arrays.asList(hrWeek.getMax(), hrWeek.getAvg(), hrWeek.getMin()));

        // values are compared as numbers: "100" is above "99"
        ox("h1", "2019-05-14 08:00:00", "99");
        ox("h1", "2019-05-16 08:00:00", "100");
        MaxAvgMinBean oxWeek = OxServiceImpl.getInstance().getMaxMinAvg("h1", week);
        // As strings "99" would sort above "100", so a maximum of 100 shows a numeric comparison.
        // The average of 99.5 appears as 99, with the fraction dropped.
        assertEquals(Arrays.asList(100, 99, 99), Arrays.asList(oxWeek.getMax(), oxWeek.getAvg(), oxWeek.getMin()));
        assertEquals("99", OxServiceImpl.getInstance().findDataByYear("h1", year, 4).get(0).getNumber());

        BloodServiceImpl bloodService = BloodServiceImpl.getInstance();
        bloodService.saveData(DownloadBloodFromNetEntity.getDevDaySleepEntity(Arrays.asList(
                blood("h1", "2019-05-14 08:00:00", "120", "80"), blood("h1", "2019-05-14 18:00:00", "130", "90"),
                blood("h1", "2019-05-15 08:00:00", "110", "70"), blood("h1", "2019-07-01 08:00:00", "140", "95"))));
        List<BloodDataTable> bloodDays = bloodService.findDataByWeekAndMonth("h1", week, 2);
        // Day 14 has two readings, so its averages are 125 over 85.
        assertEquals(125f, Float.valueOf(bloodDays.get(0).getBpH()), 0.01);
        assertEquals(85f, Float.valueOf(bloodDays.get(0).getBpL()), 0.01);
        List<BloodDataTable> bloodMonths = bloodService.findDataByYear("h1", year, 4);
        // The year splits into May (three readings, averaging 120 over 80) and July.
        assertEquals(2, bloodMonths.size());
        assertEquals("120", bloodMonths.get(0).getBpH());
        assertEquals("80", bloodMonths.get(0).getBpL());
        BLoodMaxAvgMinBean bp = bloodService.getMaxMinAvg("h1", week);
        // The maximum high and low both come from the 130/90 reading and the minimum from 110/70.
        // The averages are (120 + 130 + 110) / 3 = 120 and (80 + 90 + 70) / 3 = 80.
        assertEquals(Arrays.asList(130, 90, 120, 80, 110, 70),
                Arrays.asList(bp.getMaxH(), bp.getMaxL(), bp.getAvgH(), bp.getAvgL(), bp.getMinH(), bp.getMinL()));

        SleepServiceImpl.getInstance().saveData(DownloadSleepFromNetEntity.getDevDaySleepEntity(Arrays.asList(
                sleep("h1", "2019-05-14 07:00:00", "100", "200", "10"), sleep("h1", "2019-05-15 07:00:00", "50", "100", "30"))));
        StepServiceImpl.getInstance().saveData(DownLoadStepFromNetEntity.getDevDayStepEntity(Arrays.asList(
                step("h1", "2019-05-14 10:00:00", "1000"), step("h1", "2019-05-15 10:00:00", "3001"),
                step("h1", "2019-06-01 10:00:00", "500"))));
        StepTotalBean steps = StepServiceImpl.getInstance().stepTotalBean("h1", week);
        // Only the two week rows count: 1000 + 3001 steps, 2 × 20 calories, and the time discussed
        // at the step helper.
        assertEquals(Arrays.asList(4001, 40, 20), Arrays.asList(steps.getTotalStep(), steps.getTotalCalorie(), steps.getTotalTime()));
        // Averaged over the two days with data, 4001 / 2 = 2000.5 is stored as 2000.
        assertEquals(2000, (int) StepServiceImpl.getInstance().stepAvgBean("h1", week).getTotalStep());
        List<StepDataTable> stepMonths = StepServiceImpl.getInstance().findDataByYear("h1", year);
        assertEquals(Arrays.asList("2019-05", "2019-06"), Arrays.asList(stepMonths.get(0).getDateStr(), stepMonths.get(1).getDateStr()));
        // May's month row holds the daily average, 2000, not the 4001 total.
        assertEquals(2000, stepMonths.get(0).getStep());

        SleepTotalBean total = SleepServiceImpl.getInstance().SleepTotalBean("h1", week);
        // The totals sum both nights: deep 100 + 50, light 200 + 100, awake 10 + 30. The average
        // deep is 150 / 2 = 75.
        assertEquals(Arrays.asList(150, 300, 40), Arrays.asList(total.getDeep(), total.getLight(), total.getAwake()));
        assertEquals(75, (int) SleepServiceImpl.getInstance().stepAvgBean("h1", week).getDeep());
    }

    @Test
    public void healthPageChartsTheLastSevenReadingsOldestFirst() throws Exception {
        // Nine daily readings with values 61 to 69, so only the last seven (days 3 to 9) should
        // reach the chart.
        for (int day = 1; day <= 9; day++) {
            hr("c1", String.format("2019-05-%02d 12:30:00", day), "" + (60 + day));
        }
        BloodServiceImpl.getInstance().saveData(DownloadBloodFromNetEntity.getDevDaySleepEntity(Arrays.asList(
                blood("c1", "2019-05-02 08:00:00", "121", "81"), blood("c1", "2019-05-01 08:00:00", "120", "80"))));

        // The first point is the oldest of the seven, day 3 with 63, and the last is day 9 with
        // 69. Each point carries the date and time as two labels.
        List<YCChartLineDataInfo> points = HrServiceImpl.getInstance().getLast7CountData("c1").getYcChartLineDataLists();
        assertEquals(7, points.size());
        assertEquals(Arrays.asList("05-03", "12:30"), points.get(0).getLabelList());
        assertEquals(63f, points.get(0).getDataList().get(0), 0);
        assertEquals(69f, points.get(6).getDataList().get(0), 0);

        List<YCChartLineDataInfo> bp = BloodServiceImpl.getInstance().getLast7CountData("c1").getYcChartLineDataLists();
        assertEquals(2, bp.size());
        // Each blood-pressure point holds two values, high then low. With fewer than seven
        // readings, all of them are charted.
        assertEquals(Arrays.asList(120f, 80f), bp.get(0).getDataList());
        assertEquals(Arrays.asList(121f, 81f), bp.get(1).getDataList());
        // With no oxygen rows, the chart gets no points at all.
        assertTrue(OxServiceImpl.getInstance().getLast7CountData("c1").getYcChartLineDataLists().isEmpty());
    }

    @Test
    public void bandBindingAndFirstLoginRecordArePerUser() {
        UserDeviceDatabaseUtil devices = UserDeviceDatabaseUtil.getInstance();
        devices.saveData(device("b1", "AA:00", "Band A"));
        devices.saveData(device("b2", "BB:00", "Band B"));
        // A second binding for b1 replaces the first, so its address and name are read back as
        // CC:00 and Band C.
        devices.saveData(device("b1", "CC:00", "Band C"));
        assertEquals("CC:00", devices.getUserDevice("b1").getMac());
        assertEquals("Band C", devices.getUserDevice("b1").getName());
        // Deletion is by uid; b2's binding is still there afterwards.
        devices.deleteData("b1");
        assertNull(devices.getUserDevice("b1"));
        assertEquals("BB:00", devices.getUserDevice("b2").getMac());

        // the first login opens the profile until the record says it was filled in
        UserInfoUpdateRecordDatabaseUtil records = UserInfoUpdateRecordDatabaseUtil.getInstance();
        assertNull(records.getUserDevice("b1"));
        UserInfoUpdateRecord record = new UserInfoUpdateRecord();
        record.setUid("b1");
        record.setUpdate(true);
        records.saveData(record);
        // Saving the same record twice is accepted, and one uid's record is still read back.
        records.saveData(record);
        assertTrue(records.getUserDevice("b1").isUpdate());
        assertNull(records.getUserDevice("b2"));
        records.deleteData("b1");
        assertNull(records.getUserDevice("b1"));
    }

    @Test
    public void workoutHistoryKeepsOneRowPerTrainGroupedByDay() {
        TrainDatabaseUtils trains = TrainDatabaseUtils.getInstance();
        assertTrue(trains.saveTrainBean(train("t1", "w1", "2019-05-14 08:00:00", "[[22.5,114.0],[22.6,114.1]]")));
        assertTrue(trains.saveTrainBean(train("t2", "w1", "2019-05-14 18:00:00", null)));
        assertTrue(trains.saveTrainBean(train("t3", "w1", "2019-05-16 07:00:00", null)));
        // the history downloads every workout again on each refresh
        assertTrue(trains.saveTrainBean(train("t1", "w1", "2019-05-14 08:00:00", null)));
        // A date in a format other than "yyyy-MM-dd HH:mm:ss" makes the save return false.
        assertFalse(trains.saveTrainBean(train("t4", "w1", "14.05.2019", null)));

        List<TrainHistoryGroupBean> days = trains.getTrainHistoryGroupBeanList("w1");
        assertEquals(2, days.size());
        // Days are grouped newest first, so day 16 comes before day 14.
        assertEquals("2019-05-16", days.get(0).getDate());
        // This query takes only a date, no uid.
        List<TrainBean> day = trains.getTrainBeanListByDate("2019-05-14");
        assertEquals(2, day.size());
        // Within a day the later workout, t2 at 18:00, comes first; t1 keeps its distance of 1200.
        assertEquals("t2", day.get(0).getTrainId());
        assertEquals(1200, day.get(1).getDistance());
        assertTrue(trains.deleteTrainById("t2"));
        // A second delete of the same id finds no row and returns false.
        assertFalse(trains.deleteTrainById("t2"));
        assertEquals(1, trains.getTrainBeanListByDate("2019-05-14").size());
        // A uid without workouts gives an empty list.
        assertTrue(trains.getTrainHistoryGroupBeanList("w2").isEmpty());
    }

    private static TrainBean train(String trainId, String uid, String date, String locations) {
        TrainBean t = new TrainBean();
        t.setTrainId(trainId);
        t.setUid(uid);
        t.setDate(date);
        t.setDistance(1200);
        t.setLocations(locations);
        return t;
    }

    private static UserDeviceEntity device(String uid, String mac, String name) {
        UserDeviceEntity e = new UserDeviceEntity();
        e.setUid(uid);
        e.setMac(mac);
        e.setName(name);
        return e;
    }
}
