/*
 * Checks two rules under the home screens. The goal and unit change helpers deliver each
 * notification once to each listener, and one unregister stops them. The goal wheel on the sports
 * target screen offers 1000 to 50000 in steps of 1000, does not wrap, and shows 8000 for a stored
 * goal that is not on its list.
 */
package com.norraFen.ComfitPro.homeModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.NumberPicker;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.observerModule.TargetChangeHelper;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.settingModule.SportsTargetActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The rules under the home jobs: who hears a goal or unit change, and the goal's range. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Test
    public void changeListenersHearEachChangeOnceUntilTheyLeave() {
        final List<String> heard = new ArrayList<>();
        TargetChangeHelper.TargetListener target = value -> heard.add("target " + value);
        UnitChangeHelper.UnitListener unit = entity -> heard.add("unit " + entity.getIntUnitLength());
        TargetChangeHelper.getInstance().registerListener(target);
        UnitChangeHelper.getInstance().registerListener(unit);
        // The same listener is registered a second time; the expected text holds one unit entry,
        // so a duplicate registration must not double the delivery.
        UnitChangeHelper.getInstance().registerListener(unit);
        DevUnitEntity imperial = new DevUnitEntity();
        imperial.setIntUnitLength(1);

        TargetChangeHelper.getInstance().notifyTargetChange("9000");
        UnitChangeHelper.getInstance().notifyUnitChange(imperial);
        // One unregister each is enough: nothing from the two later notifications, 10000 or a
        // default entity, may appear in the list.
        TargetChangeHelper.getInstance().unRegisterListener(target);
        UnitChangeHelper.getInstance().unRegisterListener(unit);
        TargetChangeHelper.getInstance().notifyTargetChange("10000");
        UnitChangeHelper.getInstance().notifyUnitChange(new DevUnitEntity());

        assertEquals("[target 9000, unit 1]", heard.toString());
    }

    /** The goal screen opened from Mine with the goal stored before. */
    private static NumberPicker goalWheel(Activity main, String stored) {
        // Saved before the click, because the goal screen takes its starting value from the stored
        // goal when it opens.
        SharedPrefereceTarget.save(stored);
        main.findViewById(R.id.mine_sports_target_view).performClick();
        return AppDriver.next(main, SportsTargetActivity.class).findViewById(R.id.sports_target_picker);
    }

    @Test
    public void theGoalRunsFrom1000To50000InThousandsAndStopsAtTheEnds() {
        Activity main = AppDriver.login("goal" + System.nanoTime() + "@example.com", "secret12", true);
        NumberPicker wheel = goalWheel(main, "50000");
        String[] values = wheel.getDisplayedValues();
        // 50 entries: (50000 - 1000) / 1000 + 1, with 50000 at the last index, 49.
        assertEquals(50, values.length);
        assertEquals("1000", values[0]);
        assertEquals("50000", values[49]);
        assertEquals(49, wheel.getValue());
        // A step down at the last index must leave the value at 49 and the stored goal at 50000,
        // so the wheel does not wrap round to 1000.
        wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        ShadowLooper.idleMainLooper();
        assertEquals(49, wheel.getValue());
        assertEquals("50000", SharedPrefereceTarget.read());

        // a stored goal off the list shows the default 8000
        NumberPicker offTheList = goalWheel(main, "8500");
        // 8000 sits at index (8000 - 1000) / 1000 = 7, read back through the displayed values
        // rather than the raw index.
        assertEquals("8000", offTheList.getDisplayedValues()[offTheList.getValue()]);
    }
}
