package com.norraFen.ComfitPro.homeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood.BloodHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.hr.HrHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.ox.OxHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.sleep.SleepHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.step.StepHistotyActivity;
import com.norraFen.ComfitPro.deviceModule.AddBandWristbandActivity;
import com.norraFen.ComfitPro.homeModule.fragment.health.HealthFragment;
import com.norraFen.ComfitPro.homeModule.fragment.health.HeartRateDetectionActivity;
import com.norraFen.ComfitPro.homeModule.fragment.mine.MineFragment;
import com.norraFen.ComfitPro.homeModule.fragment.sport.SportFragment;
import com.norraFen.ComfitPro.homeModule.fragment.status.SleepFragment;
import com.norraFen.ComfitPro.homeModule.fragment.status.StepFragment;
import com.norraFen.ComfitPro.homeModule.train.TrainHistoryActivity;
import com.norraFen.ComfitPro.homeModule.train.TrainTimeCountDownActivity;
import com.norraFen.ComfitPro.launchModule.LaunchActivity;
import com.norraFen.ComfitPro.netModule.entity.WeatherEntity;
import com.norraFen.ComfitPro.userModule.base.UpdatePwdActivity;
import com.norraFen.ComfitPro.userModule.base.UserInfoActivity;
import com.norraFen.ComfitPro.settingModule.AboutActivity;
import com.norraFen.ComfitPro.settingModule.FeedbackActivity;
import com.norraFen.ComfitPro.settingModule.SettingActivity;
import com.norraFen.ComfitPro.settingModule.SportsTargetActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import appserver.AppServer;
import standin.band.BandAir;
import standin.band.StandInBand;

/** The home screen's jobs, each from the app's start: tabs, Status with units, weather and share, goal, Sport, Health. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Used to resolve the strings the screens are expected to show.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started for each test instance; putWeather and the record and profile queries go through it.
     */
    private final AppServer server = TestServer.start();
    /**
     * Today as yyyy-MM-dd, the form addSteps takes.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Its address differs from the one the health tests' band uses.
     */
    private final StandInBand band = new StandInBand("CF Band", "C0:11:22:33:44:77");
    /**
     * Set by home(); the server queries look up this user.
     */
    private String user;

    @After
    public void closeLink() {
        // Disconnects and empties BandAir, then runs pending main-looper work so that this test's
        // late callbacks finish before the next test.
        NpBleManager.getInstance().disConnectDevice();
        BandAir.clear();
        ShadowLooper.idleMainLooper();
    }

    private MainActivity home() {
        // nanoTime makes each login a new account.
        user = "home" + System.nanoTime() + "@example.com";
        return (MainActivity) AppDriver.login(user, "secret12", true);
    }

    /** What the GPS would do: a fix for the city, handed to the listener the app gave its Amap client. */
    private static void locate(String city) {
        AMapLocation fix = new AMapLocation("gps");
        // Error code 0 marks the fix as a successful one.
        fix.setErrorCode(0);
        fix.setCity(city);
        fix.setLatitude(38.72);
        fix.setLongitude(-9.14);
        AppDriver.locate(fix);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps a tab button and runs the queued main-thread work, so the pager has switched before the
     * asserts.
     */
    private static void tab(Activity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Turns the picker wheel of the open bottom dialog to row index and confirms. */
    private static void pick(int index) {
        // The latest dialog is the bottom picker that was just opened.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.find(root, NumberPicker.class).setValue(index);
        // The confirm button is taken as the last child of the bar that holds the first Button
        // found.
        ViewGroup bar = (ViewGroup) AppDriver.find(root, Button.class).getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Turns a wheel one row on, as a swipe would. */
    private static void turn(NumberPicker wheel) {
        // A DPAD down press and release moves the wheel by one row.
        wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        // Thirty steps of 20 ms advance the clock by 600 ms, and each computeScroll lets the
        // wheel's scroll move on until it settles on the new row.
        for (int i = 0; i < 30; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            wheel.computeScroll();
        }
    }

    @Test
    public void homeAsksPermissionsSwitchesTabsFollowsTheBandAndBackGoesHome() {
        MainActivity main = home();
        // The permission dialog's second button starts the request.
        ViewGroup buttons = (ViewGroup) AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).getParent();
        buttons.getChildAt(1).performClick();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_SMS)));

        ViewPager pager = main.findViewById(R.id.ycViewPager);
        // Starting at item 0, these taps visit items 1, 2, 3 and then 0 again, which is what (i +
        // 1) % 4 gives.
        int[] tabs = {R.id.page2, R.id.page3, R.id.page4, R.id.page1};
        for (int i = 0; i < tabs.length; i++) {
            tab(main, tabs[i]);
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }
        ViewPager status = main.findViewById(R.id.status_viewpager);
        // Before a band is bound, Status has two pages, one of them the sleep page.
        assertEquals(2, status.getAdapter().getCount());

        // a band without sport screen, health sensors or sleep hides those tabs and the sleep page
        band.disable(StandInBand.Feature.SPORT_UI, StandInBand.Feature.HR, StandInBand.Feature.OX,
                StandInBand.Feature.BLOOD, StandInBand.Feature.SLEEP);
        AppDriver.bindBand(band);
        // Waits for the bind's sync to reach the screen before the other checks.
        AppDriver.waitFor(() -> main.findViewById(R.id.page2).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.page3).getVisibility());
        assertEquals(1, status.getAdapter().getCount());

        // Back on the home screen starts an intent with the HOME category.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void statusShowsTheBandsDayAndTheUnitsChangeIt() {
        // The server's weather for Porto has the current temperature of 21 checked below.
        server.putWeather("Porto", "sunny", 21, 15, 25);
        // Two entries for today, at hours 18 and 19, give the 3456 steps, 140 kcal and 2.40 km
        // checked below, and two rows in the step list.
        band.addSteps(today, 18, 3000, 120, 2100, 25).addSteps(today, 19, 456, 20, 300, 4);
        MainActivity main = home();
        AppDriver.bindBand(band);
        locate("Porto");
        // Waits for both the weather reply and the band's sync.
        AppDriver.waitFor(() -> text(main, R.id.status_weather_temp_tv).equals("21")
                && text(main, R.id.status_sport_total_step_tv).equals("3456"));
        assertEquals("140", text(main, R.id.status_sport_total_calorie_tv));
        assertEquals("2.40", text(main, R.id.status_sport_total_distanceKM_tv));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.status_step_recyclerView)).getAdapter().getItemCount());

        tab(main, R.id.page4);
        main.findViewById(R.id.mine_setting_view).performClick();
        SettingActivity settings = AppDriver.next(main, SettingActivity.class);
        settings.findViewById(R.id.setting_unit_length_v).performClick();
        // Row 1 selects Imperial; the next pick selects Fahrenheit.
        pick(1);
        settings.findViewById(R.id.setting_unit_temp_v).performClick();
        pick(1);
        assertEquals("Imperial", text(settings, R.id.setting_unit_length_tv));
        assertEquals(app.getString(R.string.unit_temp_f_with_name), text(settings, R.id.setting_unit_temp_tv));

        // 2.40 km / 1.609 = 1.49 miles.
        assertEquals("1.49", text(main, R.id.status_sport_total_distanceKM_tv));
        assertEquals(app.getString(R.string.unit_distance_mile), text(main, R.id.status_step_total_distance_unit_tv));
        // 21 °C is 21 × 9 / 5 + 32 = 69.8 °F, shown as 69.
        assertEquals("69", text(main, R.id.status_weather_temp_tv));
        assertEquals(app.getString(R.string.unit_temp_f), text(main, R.id.status_weather_temp_unit_tv));
        // The band receives both unit changes, each as 1.
        AppDriver.waitFor(() -> band.getLengthUnit() == 1 && band.getTempUnit() == 1);
    }

    @Test
    public void weatherFillsThePanelFromTheServersReplyForTheLocation() {
        // Two cities are served, so the panel must show the one that was located.
        server.putWeather("Oslo", "snow", -3, -8, 0);
        server.putWeather("Lisbon", "rain", 17, 12, 19);
        MainActivity main = home();
        AppDriver.bindBand(band);
        View panel = main.findViewById(R.id.status_weacher_info_layout);
        // The panel stays hidden until a location and its weather arrive.
        assertEquals(View.GONE, panel.getVisibility());
        locate("Lisbon");
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("17", text(main, R.id.status_weather_temp_tv));
        assertEquals(app.getString(R.string.unit_temp_c), text(main, R.id.status_weather_temp_unit_tv));
        // Rain is shown with the weather_ZhongYu string.
        assertEquals(app.getString(R.string.weather_ZhongYu), text(main, R.id.status_weather_info_tv));
        // a connected band gets the weather too, a few seconds later
        AppDriver.waitFor(() -> band.getWeather()[1] == 17);
        AppDriver.waitFor(() -> !band.getReceived(0x06).isEmpty()); // and the next seven days
        // a day missing from the forecast is skipped, and the next day takes its place
        WeatherEntity rain = new WeatherEntity();
        rain.setTemperature("17");
        // The null first day is skipped, so index 2 carries the 17 of the entry after it.
        assertEquals(17, DevDataUtil.packageWeatherBy7Day(Arrays.asList(null, rain))[2]);
    }

    @Test
    public void theStepGoalChangesTheRingsTargetTheServerAndTheBand() {
        MainActivity main = home();
        AppDriver.bindBand(band);
        tab(main, R.id.page4);
        // The goal is 8000 before any change.
        assertEquals("8000" + app.getString(R.string.unit_step), text(main, R.id.user_sports_value_txtView));
        main.findViewById(R.id.mine_sports_target_view).performClick();
        SportsTargetActivity target = AppDriver.next(main, SportsTargetActivity.class);
        NumberPicker wheel = target.findViewById(R.id.sports_target_picker);
        // the user looks at the wheel for a moment: the profile arrives meanwhile
        long opened = System.currentTimeMillis();
        AppDriver.waitFor(() -> System.currentTimeMillis() - opened > 500);
        // each turn saves at once behind a loading dialog, so the next turn comes after it
        for (int goal = 9000; goal <= 12000; goal += 1000) {
            turn(wheel);
            // The wheel's displayed text at its current value is the goal the user sees.
            String shown = wheel.getDisplayedValues()[wheel.getValue()];
            assertEquals("" + goal, shown);
            // The server's profile must hold this goal before the next turn.
            AppDriver.waitFor(() -> shown.equals(server.userInfo(user).getString("goalStep")));
        }
        // After the last turn the band holds 12000.
        AppDriver.waitFor(() -> band.getStepGoal() == 12000);
        assertEquals("12000", text(main, R.id.status_sport_target_tv));
        assertEquals("12000" + app.getString(R.string.unit_step), text(main, R.id.user_sports_value_txtView));
    }

    @Test
    public void theChosenSportAndGoalPersist() {
        MainActivity main = home();
        tab(main, R.id.page2);
        // Picks riding, then target type row 3 and target value row 4 in the picker dialogs.
        main.findViewById(R.id.sport_type_riding).performClick();
        main.findViewById(R.id.sport_item_target_type_ll).performClick();
        pick(3);
        main.findViewById(R.id.sport_item_target_value_ll).performClick();
        pick(4);
        String value = text(main, R.id.sport_item_target_value_tv);
        // The chosen value carries the kilometre unit.
        assertTrue(value, value.endsWith(app.getString(R.string.kilometer_text)));

        // the app started again
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launch screen leads straight to MainActivity, since the login is kept.
        MainActivity again = AppDriver.next(launch, MainActivity.class);
        tab(again, R.id.page2);
        assertTrue(((CompoundButton) again.findViewById(R.id.sport_type_riding)).isChecked());
        assertEquals(app.getResources().getStringArray(R.array.sport_target_tyoe_arr)[3], text(again, R.id.sport_item_target_type_name_tv));
        assertEquals(value, text(again, R.id.sport_item_target_value_tv));
        again.findViewById(R.id.sport_item_start_btn).performClick();
        // Start, with the restored choices, opens the countdown.
        assertEquals(TrainTimeCountDownActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysStatusIsSharedThroughTheChosenPlatform() {
        // Clears earlier shares so that get(0) is this test's share.
        ShareAction.clearShared();
        MainActivity main = home();
        main.findViewById(R.id.status_share_btn).performClick();
        ListView platforms = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Item 7 of the platform list must be WhatsApp.
        shadowOf(platforms).performItemClick(7);
        ShareAction.Shared shared = ShareAction.getShared().get(0);
        assertEquals(SHARE_MEDIA.WHATSAPP, shared.media);
        assertEquals(app.getString(R.string.app_name_comift), shared.text);
        // The share also carries an image.
        assertTrue(shared.image != null);
    }

    @Test
    public void healthShowsTheLastValuesAndOpensTheMeasureScreens() {
        MainActivity main = home();
        tab(main, R.id.page3);
        // With no data, the empty label shows instead of the chart.
        assertEquals(View.VISIBLE, main.findViewById(R.id.health_fragment_hr_empty_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.health_fragment_hr_chartView).getVisibility());
        main.findViewById(R.id.bo_start_detection_btn).performClick();
        // Without a band, the measure button opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A reading 600 s before now, so that the sync stores it as today's.
        band.addMeasurement(System.currentTimeMillis() / 1000 - 600, 72, 98, 121, 79);
        AppDriver.bindBand(band);
        // the app started again shows what the sync stored
        main = AppDriver.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), MainActivity.class);
        tab(main, R.id.page3);
        assertEquals("72", text(main, R.id.health_fragment_last_hr_value_tv));
        assertEquals("121/79", text(main, R.id.health_real_blood_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.health_fragment_hr_chartView).getVisibility());
        main.findViewById(R.id.health_hr_view).performClick();
        AppDriver.next(main, HrHistoryActivity.class);
        main.findViewById(R.id.bo_start_detection_btn).performClick();
        // With a band bound, the same button now opens the heart-rate screen.
        assertEquals(HeartRateDetectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    @SuppressWarnings("unchecked")
    public void theEntriesOfTheTabsAndSettingsOpenTheirScreens() {
        MainActivity main = home();
        // Each row holds a fragment class, the view to tap in it and the screen it must open. The
        // two title_bar_right_image rows are told apart because the view is looked up inside each
        // fragment's own view.
        Object[][] entries = {{StepFragment.class, R.id.statu_step_distance_item_layout, StepHistotyActivity.class},
                {SleepFragment.class, R.id.status_sleep_layout, SleepHistoryActivity.class},
                {SportFragment.class, R.id.title_bar_right_image, TrainHistoryActivity.class},
                {HealthFragment.class, R.id.health_ox_view, OxHistoryActivity.class},
                {HealthFragment.class, R.id.health_bp_view, BloodHistoryActivity.class},
                {MineFragment.class, R.id.title_bar_right_image, UserInfoActivity.class},
                {MineFragment.class, R.id.mine_feedback_view, FeedbackActivity.class},
                {MineFragment.class, R.id.mine_wristband_view, AddBandWristbandActivity.class},
                {MineFragment.class, R.id.mine_setting_view, SettingActivity.class}};
        Activity opened = null;
        for (Object[] entry : entries) {
            // Taps the view in every attached fragment of the row's class; next() then takes the
            // screen that opened.
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab.getClass() == entry[0]) {
                    tab.getView().findViewById((Integer) entry[1]).performClick();
                }
            }
            // After the loop, opened is the SettingActivity from the last row, which the two taps
            // below use.
            opened = AppDriver.next(main, (Class<? extends Activity>) entry[2]);
        }
        opened.findViewById(R.id.setting_update_pwd_view).performClick();
        AppDriver.next(opened, UpdatePwdActivity.class);
        opened.findViewById(R.id.setting_about_view).performClick();
        AppDriver.next(opened, AboutActivity.class);
    }
}
