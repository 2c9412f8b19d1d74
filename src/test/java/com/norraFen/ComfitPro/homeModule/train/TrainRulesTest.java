/*
 * Drives each goal type through TrainTestBase to the point where the workout ends by itself. The
 * time goal ends at exactly 10 minutes and is saved, while the distance and kcal goals are reached
 * and then discarded. A workout with no goal that is stopped within a minute can only be
 * discarded. The second test walks just over 2 km across timed gaps and checks that only whole
 * kilometres become splits on the server. It then reads those splits back in the count screen as
 * slowest, fastest, average and a remainder row.
 */
package com.norraFen.ComfitPro.homeModule.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.homeModule.train.count.TrainCountActivity;
import com.norraFen.ComfitPro.homeModule.train.count.TrainSpeedBean;
import com.norraFen.ComfitPro.homeModule.train.type.TrainWithDistanceProgressActivity;
import com.norraFen.ComfitPro.homeModule.train.type.TrainWithKcalProgressActivity;
import com.norraFen.ComfitPro.homeModule.train.type.TrainWithNoneProgressActivity;
import com.norraFen.ComfitPro.homeModule.train.type.TrainWithTimeProgressActivity;
import com.norraFen.ComfitPro.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** How a workout ends (its goal, or too little done), and its per-kilometre splits. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norraFen.ComfitPro.homeModule.train")
public class TrainRulesTest extends TrainTestBase {

    @Test
    public void aReachedGoalEndsTheWorkoutAndTooLittleCannotBeSaved() {
        String email = "goals@example.com";
        List<JSONObject> saved = TestServer.start().trains(email);
        // time goal, the first of its list: 10 minutes
        Activity main = sportTab(email, null, 1, 1, 0);
        ActivityController<TrainWithTimeProgressActivity> timed = start(main, TrainWithTimeProgressActivity.class);
        // The tick inside away plus 599 s makes 600 s, which the next tick shows as the goal.
        away(timed, 599);
        nextTick(timed.get(), R.id.train_time_counter_tv);
        assertEquals("00:10:00", text(timed.get(), R.id.train_time_counter_tv));
        // Reaching the goal raises the finish dialog without a stop press, and the save button is
        // chosen.
        clickDialogButton(R.string.train_finish_and_save_tips);
        realWait(() -> TestServer.start().trains(email).size() == 1);
        assertEquals(600, TestServer.start().trains(email).get(0).getIntValue("sportTime"));
        timed.get().findViewById(R.id.train_finish_btn).performClick();

        // distance goal 1 km: 1429 steps of 0.7 m; ended without saving
        chooseAgain(main, 0, 3, 0);
        ActivityController<TrainWithDistanceProgressActivity> far = start(main, TrainWithDistanceProgressActivity.class);
        stepCounterAt(100);
        // 1528 - 100 = 1428 steps, or 999.6 m: under the goal, so the workout does not end yet.
        stepCounterAt(1528); // 999 m
        nextTick(far.get(), R.id.train_time_counter_tv);
        // One step more, 1429 steps or 1000.3 m, reaches 1 km.
        stepCounterAt(1529);
        // Discarding here keeps this workout off the server, which the single saved workout at the
        // end confirms.
        clickDialogButton(R.string.train_finish_and_delete_tips);
        assertEquals(View.VISIBLE, far.get().findViewById(R.id.train_finish_view).getVisibility());

        // kcal goal 100: 60 kg x 1.609 km x 1.036 (2299 steps)
        chooseAgain(main, 1, 2, 0);
        ActivityController<TrainWithKcalProgressActivity> burn = start(main, TrainWithKcalProgressActivity.class);
        stepCounterAt(5000);
        // 2298 steps are 1608.6 m, giving 99.99 kcal, which shows as 99.
        stepCounterAt(7298);
        assertEquals("99", text(burn.get(), R.id.train_sport_kcal_tv));
        nextTick(burn.get(), R.id.train_time_counter_tv);
        // The 2299th step makes 1609.3 m and 100.03 kcal, past the goal.
        stepCounterAt(7299);
        clickDialogButton(R.string.train_finish_and_delete_tips);

        // no goal, stopped within the first minute: continue or discard only
        chooseAgain(main, 0, 0, 0);
        ActivityController<TrainWithNoneProgressActivity> brief = start(main, TrainWithNoneProgressActivity.class);
        stepCounterAt(10);
        stepCounterAt(400);
        hold(brief.get().findViewById(R.id.train_pause_btn));
        brief.get().findViewById(R.id.train_stop_btn).performClick();
        // The cancel button is pressed, and the finish view shows without a save.
        clickDialogButton(R.string.train_cancel);
        assertEquals(View.VISIBLE, brief.get().findViewById(R.id.train_finish_view).getVisibility());
        assertEquals(1, TestServer.start().trains(email).size());
    }

    @Test
    public void eachKilometreGetsItsSplitAndHistoryListsThem() {
        String email = "splits@example.com";
        Activity main = sportTab(email, null, 0, 0, 0);
        ActivityController<TrainWithNoneProgressActivity> walk = start(main, TrainWithNoneProgressActivity.class);
        // Zero is the baseline, so later readings count in full.
        stepCounterAt(0);
        // The first kilometre takes at least 400 s, read off the screen before the step that
        // completes it.
        away(walk, 400);
        int first = secondsShown(walk.get());
        stepCounterAt(1429); // 1000.3 m
        away(walk, 350);
        // The second split is the screen's time at 2 km less the first split.
        int second = secondsShown(walk.get()) - first;
        stepCounterAt(2858); // 2000.6 m
        away(walk, 100);
        // 3000 steps are 2100 m, short of a third kilometre, so the last 100 m stay out of the
        // splits.
        stepCounterAt(3000);
        hold(walk.get().findViewById(R.id.train_pause_btn));
        walk.get().findViewById(R.id.train_stop_btn).performClick();
        clickDialogButton(R.string.train_finish_and_save_tips);
        realWait(() -> TestServer.start().trains(email).size() == 1);
        JSONObject saved = TestServer.start().trains(email).get(0);
        // Only the two whole kilometres are saved, in seconds and in order.
        assertEquals("[" + first + "," + second + "]", saved.getString("secondPerKm"));
        // Not exact, as the ticker and the tick inside away add seconds; the second gap is
        // shorter, so its split is too.
        assertTrue(first >= 400 && second >= 350 && second < first);

        main.findViewById(R.id.title_bar_right_image).performClick();
        TrainHistoryActivity history = AppDriver.next(main, TrainHistoryActivity.class);
        ExpandableListView list = history.findViewById(R.id.train_history_expandableListView);
        realWait(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        TrainCountActivity count = AppDriver.next(history, TrainCountActivity.class);
        ((ViewPager) count.findViewById(R.id.train_count_viewPager)).setCurrentItem(2);
        assertEquals(DateUtils.secondToTimeString2(first), text(count, R.id.train_speed_slowest_txtView));
        assertEquals(DateUtils.secondToTimeString2(second), text(count, R.id.train_speed_fastest_txtView));
        // The average uses integer division of the two splits.
        assertEquals(DateUtils.secondToTimeString2((first + second) / 2), text(count, R.id.train_speed_avg_txtView));
        ListView splits = count.findViewById(R.id.train_speed_listView);
        // Two split rows, and one for the 100 m left over.
        assertEquals(3, splits.getAdapter().getCount());
        assertEquals(DateUtils.secondToTimeString2(second), ((TrainSpeedBean) splits.getAdapter().getItem(1)).getDateString());
        TrainSpeedBean rest = (TrainSpeedBean) splits.getAdapter().getItem(2);
        assertEquals("<3", rest.getIndex());
        // The remainder's time is the saved total less both splits; endsWith allows text before it
        // in the row.
        String restTime = DateUtils.secondToTimeString(saved.getIntValue("sportTime") - first - second);
        assertTrue(rest.getDateString(), rest.getDateString().endsWith(restTime));
    }
}
