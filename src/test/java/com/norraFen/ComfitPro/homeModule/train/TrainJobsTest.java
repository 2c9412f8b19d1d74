/*
 * Runs the workout jobs from the Sport tab through TrainTestBase. A walk is counted from the
 * phone's step counter with a band bound, then paused, resumed and saved to TestServer. A ride is
 * fed GPS fixes, and its distance carries between the ride screen and its live map, in kilometres
 * or miles. Workouts placed on the server through the app's own NetManager upload are listed in
 * history, opened, deleted by long click and refreshed by a pull down.
 */
package com.norraFen.ComfitPro.homeModule.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.homeModule.train.count.TrainCountActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.homeModule.train.count.TrainDetailActivity;
import com.norraFen.ComfitPro.utils.DateUtils;
import com.norraFen.ComfitPro.homeModule.train.type.BaseTrainProgressActivity;
import com.norraFen.ComfitPro.homeModule.train.type.TrainWithNoneProgressActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONObject;

import standin.band.BandAir;
import standin.band.StandInBand;

/** The workout jobs from the app's start: record one, watch its map, browse, view and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norraFen.ComfitPro.homeModule.train")
public class TrainJobsTest extends TrainTestBase {

    @After
    public void closeLink() {
        // Disconnects and clears BandAir after each test, then runs what that posts, so no band
        // link carries into the next test.
        NpBleManager.getInstance().disConnectDevice();
        BandAir.clear();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordAWalkWithTheBandOnAndSaveIt() {
        // 96 is the heart rate the walk screen shows later; the band is bound by sportTab before
        // the tab opens.
        StandInBand band = new StandInBand("CF Band", "C0:11:22:33:44:57").setWearer(96, 98, 120, 80);
        // Sport 0 (walk) with no goal, so the start button leads to TrainWithNoneProgressActivity.
        Activity main = sportTab("walker@example.com", band, 0, 0, 0);
        ActivityController<TrainWithNoneProgressActivity> controller = start(main, TrainWithNoneProgressActivity.class);
        TrainWithNoneProgressActivity walk = controller.get();
        // The first reading only sets the baseline; 8200 then counts as 8200 - 8000 = 200 steps.
        stepCounterAt(8000);
        stepCounterAt(8200);
        away(controller, 120);
        // Waits for a fresh tick so the values read below are those the screen shows after coming
        // back.
        nextTick(walk, R.id.train_time_counter_tv);
        // 200 steps of 0.7 m; 140 m in 121 s is 864 s a km; 60 kg x 0.14 km x 1.036 kcal
        assertEquals("00:02:01", text(walk, R.id.train_time_counter_tv));
        assertEquals("200", text(walk, R.id.train_sport_step_tc));
        assertEquals("0.14", text(walk, R.id.train_sport_distance_tv));
        // 864 s a km is 14 minutes 24 seconds.
        assertEquals("14'24\"", text(walk, R.id.train_sport_pace_tc));
        // 60 x 0.14 x 1.036 = 8.70 shows as 8, so the kcal figure is cut, not rounded.
        assertEquals("8", text(walk, R.id.train_sport_kcal_tv));
        assertEquals("96", text(walk, R.id.train_progress_with_hr_tv));

        hold(walk.findViewById(R.id.train_pause_btn));
        assertEquals(View.VISIBLE, walk.findViewById(R.id.train_continue_or_stop_view).getVisibility());
        stepCounterAt(8300); // paused: not counted
        walk.findViewById(R.id.train_continue_btn).performClick();
        // The reading taken while paused becomes the new baseline: 8310 - 8300 = 10 steps, so 200
        // + 10 = 210.
        stepCounterAt(8310);
        assertEquals("210", text(walk, R.id.train_sport_step_tc));
        hold(walk.findViewById(R.id.train_pause_btn));
        walk.findViewById(R.id.train_stop_btn).performClick();
        clickDialogButton(R.string.train_finish_and_save_tips);
        assertEquals(View.VISIBLE, walk.findViewById(R.id.train_finish_view).getVisibility());
        // Polled in real time until the upload lands on TestServer.
        realWait(() -> !TestServer.start().trains("walker@example.com").isEmpty());
        JSONObject saved = TestServer.start().trains("walker@example.com").get(0);
        assertEquals(210, saved.getIntValue("step"));
        // Distance is saved in whole metres: 210 x 0.7 = 147.
        assertEquals(147, saved.getIntValue("distance"));
        assertEquals(0, saved.getIntValue("trainType"));
        assertEquals("0", saved.getString("dataType"));
        // At least, not equal: the one-second ticker is a real thread and may add seconds before
        // the save.
        assertTrue(saved.getIntValue("sportTime") >= 121);
        walk.findViewById(R.id.train_finish_btn).performClick();
        assertTrue(walk.isFinishing());
    }

    @Test
    public void watchTheLiveTrackDuringARide() {
        StandInBand band = new StandInBand("CF Band", "C0:11:22:33:44:58");
        // Sport 3 (riding) with no goal; this band has no wearer values set.
        Activity main = sportTab("rider@example.com", band, 3, 0, 0);
        ActivityController<TrainWithNoneProgressActivity> controller = start(main, TrainWithNoneProgressActivity.class);
        TrainWithNoneProgressActivity ride = controller.get();
        assertEquals(View.VISIBLE, ride.findViewById(R.id.sport_train_none_riding_view).getVisibility());
        // Two fixes 0.0045 degrees of latitude apart, about 500 m, show 0.50; two more on the map
        // bring the total to 1.00.
        TrainMapActivity map = rideAndOpenTheMap(controller, "0.50");
        assertEquals("1.00", text(map, R.id.train_map_step_value_txtView));
        assertEquals(2, BaseTrainProgressActivity.latLngList.size());
        nextTick(map, R.id.train_map_time_value_txtView); // the workout's time, sent by its screen
        map.findViewById(R.id.train_map_reduce_imgView).performClick();
        assertTrue(map.isFinishing());
        // Destroys the finished map by hand before the ride resumes, so its teardown has run when
        // the ride reads the distance back.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(map);
        // The ride was paused when the map opened; on resume it must keep the 1.00 km gained on
        // the map.
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals("1.00", text(ride, R.id.train_sport_distance_tv));
        // the band drops after the map has closed: the ride goes on
        band.takeOutOfRange();
        ShadowLooper.idleMainLooper();
        assertEquals("1.00", text(ride, R.id.train_sport_distance_tv));
    }

    @Test
    public void aRideInMilesShowsMilesOnItsScreenAndMap() {
        Activity main = sportTab("miles@example.com", null, 3, 0, 0);
        DevUnitEntity miles = new DevUnitEntity();
        miles.setIntUnitLength(1);
        // The imperial length is stored before the ride starts, so the screen shows miles from its
        // first value.
        SharedPrefereceUnit.save(miles);
        ActivityController<TrainWithNoneProgressActivity> controller = start(main, TrainWithNoneProgressActivity.class);
        // 0.50 km / 1.609 = 0.31 miles, and 1.00 km shows as 0.62.
        TrainMapActivity map = rideAndOpenTheMap(controller, "0.31");
        assertEquals("0.62", text(map, R.id.train_map_step_value_txtView));
        controller.stop().destroy(); // the ride's end drops the distance the map kept for it
    }

    /**
     * 500 m north on the ride's screen, which shows the distance given, then its map, which shows
     * it too, and 500 m more there.
     */
    private static TrainMapActivity rideAndOpenTheMap(ActivityController<TrainWithNoneProgressActivity> controller, String shown) {
        TrainWithNoneProgressActivity ride = controller.get();
        gps(ride, 22.5400, 114.05);
        // 0.0045 degrees of latitude at about 111 km a degree is roughly 0.50 km.
        gps(ride, 22.5445, 114.05);
        assertEquals(shown, text(ride, R.id.train_sport_distance_tv));
        ride.findViewById(R.id.train_map_view).performClick();
        // Paused as Android pauses a screen that another one covers; the caller resumes it later.
        controller.pause();
        TrainMapActivity map = AppDriver.next(ride, TrainMapActivity.class);
        assertEquals(shown, text(map, R.id.train_map_step_value_txtView));
        // The map starts from the ride's last point, so only the next 0.0045 degrees add distance.
        gps(map, 22.5445, 114.05);
        gps(map, 22.5490, 114.05);
        return map;
    }

    /** A workout already on the server, as the phone ("0") or the band ("1") uploaded it. */
    static void uploaded(long date, int type, int step, int distance, int seconds, String secondPerKm, String dataType) {
        TrainBean bean = new TrainBean();
        bean.setDate(String.valueOf(date));
        bean.setTrainType(type);
        bean.setStep(step);
        bean.setDistance(distance);
        // The calorie figure follows the distance; for example, 2100 m gives 105.
        bean.setCalorie(distance / 20);
        bean.setSportTime(seconds);
        bean.setSecondPerKm(secondPerKm);
        // Three points along one longitude; the route screen later expects the third at 22.55.
        bean.setLocations("[[22.54,114.05],[22.545,114.05],[22.55,114.05]]");
        bean.setMeterPerMin("[\"300\",\"320\"]");
        // Heart rates as time and bpm pairs 30 s apart; 131 is the maximum the detail screen
        // shows.
        bean.setHeartRates("[[\"" + date + "\",\"120\"],[\"" + (date + 30) + "\",\"131\"]]");
        bean.setDataType(dataType);
        // A one-element array, because the anonymous listener can only write through an
        // effectively final reference.
        final boolean[] done = {false};
        com.norraFen.ComfitPro.netModule.NetManager.getNetManager().addTrainData(bean, new welvedex.runchinaup.core.ycimpl.response.YCResponseListener<welvedex.runchinaup.core.ycimpl.data.YCRespData>() {
            @Override
            public void onSuccess(welvedex.runchinaup.core.ycimpl.data.YCRespData data) {
                done[0] = true;
            }
        });
        // Only onSuccess sets the flag, so a failed upload ends in realWait's 10 s assertion.
        realWait(() -> done[0]);
    }

    @Test
    public void browseViewAndDeleteWorkouts() {
        Activity main = sportTab("history@example.com", null, 0, 0, 0);
        long now = System.currentTimeMillis() / 1000;
        // This is the newest workout in the list: type 2, 2100 m in 900 s, recorded by the phone
        // with splits of 400 and 410.
        uploaded(now - 60, 2, 3000, 2100, 900, "[400,410]", "0");
        uploaded(now - 120, 0, 1500, 1000, 800, "", "1");
        uploaded(now - 86400 * 2, 3, 0, 5000, 1200, "[250,230,240,260,250]", "0");
        main.findViewById(R.id.title_bar_right_image).performClick();
        TrainHistoryActivity history = AppDriver.next(main, TrainHistoryActivity.class);
        android.widget.ExpandableListView list = history.findViewById(R.id.train_history_expandableListView);
        // Four rows: today's date header first, then today's two workouts newest first, then one
        // more row.
        realWait(() -> list.getChildCount() == 4);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now * 1000));
        assertEquals(today, text(list.getChildAt(0), R.id.item_train_history_group_date_txtView));
        // 2100 m shows as 2.10 km.
        assertEquals("2.10", text(list.getChildAt(1), R.id.item_train_history_child_distance_value_txtView));
        // 800 s is 13 min 20 s.
        assertEquals("00:13:20", text(list.getChildAt(2), R.id.item_train_history_child_time_value_txtView));

        list.getChildAt(1).performClick();
        TrainCountActivity count = AppDriver.next(history, TrainCountActivity.class);
        assertEquals(4, ((android.support.v4.view.ViewPager) count.findViewById(R.id.train_count_viewPager)).getAdapter().getCount());
        // 2.1 km in 900 s, a quarter of an hour, is 8.40 km/h.
        assertEquals("8.40", text(count, R.id.train_map_speedtxtView));
        // The mean of the splits 400 and 410 is 405 s, which is 6 minutes 45 seconds.
        assertEquals("6'45\"", text(count, R.id.train_speed_avg_txtView));
        tapMap(count.findViewById(R.id.train_map_mapView));
        TrainHistoryMapActivity route = AppDriver.next(count, TrainHistoryMapActivity.class);
        // The route screen gets its points as a JSON extra, and Gson reads them back as LatLng.
        List<LatLng> points = new Gson().fromJson(route.getIntent().getStringExtra("latLngList"), new TypeToken<List<LatLng>>() {
        }.getType());
        assertEquals(3, points.size());
        assertEquals(22.55, points.get(2).latitude, 1e-9);
        route.findViewById(R.id.train_map_history_reduce_imgView).performClick();
        assertTrue(route.isFinishing());

        list.getChildAt(2).performClick();
        // This row holds the band-recorded workout, and it opens TrainDetailActivity, where the
        // phone-recorded one opened TrainCountActivity.
        TrainDetailActivity detail = AppDriver.next(history, TrainDetailActivity.class);
        assertEquals(DateUtils.defaultDateSimpleDateFormat.format((now - 120) * 1000), text(detail, R.id.train_detail_date_txtView));
        assertEquals("1500", text(detail, R.id.train_detail_step_txtView));
        assertEquals("131", text(detail, R.id.train_detail_hr_max_txtView));

        // Read before the delete, from group 0 child 0, which is list row 1 below the date header.
        String trainId = ((TrainBean) list.getExpandableListAdapter().getChild(0, 0)).getTrainId();
        list.getChildAt(1).performLongClick();
        clickDialogButton(R.string.ok);
        // Both the server and the list must drop the workout before the local store is checked.
        realWait(() -> TestServer.start().trains("history@example.com").size() == 2);
        realWait(() -> list.getChildCount() == 3);
        for (TrainBean left : TrainDatabaseUtils.getInstance().getTrainBeanListByDate(today)) {
            assertTrue(!trainId.equals(left.getTrainId()));
        }
        assertEquals(1, TrainDatabaseUtils.getInstance().getTrainBeanListByDate(today).size());

        // a workout uploaded meanwhile (from the band) shows after a pull down
        uploaded(now - 30, 1, 900, 600, 400, "", "1");
        View pull = history.findViewById(R.id.train_history_list_refresh_view);
        long t = android.os.SystemClock.uptimeMillis();
        // One finger dragged from y 10 to 900 in 20 ms steps, far enough to start the refresh.
        float[] ys = {10, 40, 400, 900};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 900, 0));
        realWait(() -> list.getChildCount() == 4);
        // Type 1 shows as Indoor run, at row 1 as the newest workout.
        assertEquals("Indoor run", text(list.getChildAt(1), R.id.item_train_history_child_type_text));
    }

    /** A tap on a map: what the map's native engine (not run here) reports to the app's listener. */
    private static void tapMap(MapView mapView) {
        // Calls, by reflection, the AMap.OnMapClickListener the screen registered, with a point on
        // the route.
        Object engine = ReflectionHelpers.getField(mapView.getMap(), "a");
        ((AMap.OnMapClickListener) ReflectionHelpers.getField(engine, "z")).onMapClick(new LatLng(22.545, 114.05));
        // Runs what the click posts, so the caller can find the next screen.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
