/*
 * Checks the byte frames that DevDataUtil and DevDataBaleUtils build from band settings and pushed
 * text, and two alarm rules: the week-repeat label and refusing to save an alarm with no day set.
 * The clock helper builds a DevClockEntity from an enable flag, a time and seven day flags. The
 * tests hand it and other entities to the packers and compare each whole frame byte by byte. One
 * test opens AlarmClockSettingActivity under Robolectric to check the save rule through the screen
 * itself.
 */
package com.norraFen.ComfitPro.deviceModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.dataUtils.DevDataBaleUtils;
import com.norraFen.ComfitPro.bleModule.entity.DevClockEntity;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.entity.SleepRemindHrLockEntity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.deviceModule.alarmclock.AlarmClockSettingActivity;
import com.norraFen.ComfitPro.deviceModule.alarmclock.WeekNameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The frames the band settings pack, and the rules behind them. */
@RunWith(RobolectricTestRunner.class)
public class BandFramesTest {

    /**
     * Days go in Monday-first order, the order the packed week mask uses, so five trues then two
     * falses mean Monday to Friday.
     */
    private static DevClockEntity clock(boolean enable, int hour, int minute, boolean... days) {
        DevClockEntity clock = new DevClockEntity();
        clock.setEnable(enable);
        clock.setStartHour(hour);
        clock.setStartMinute(minute);
        clock.setCycle(days);
        return clock;
    }

    @Test
    public void alarmsPackFourBytesEachWithAMondayFirstWeekMask() {
        boolean[] weekend = {false, false, false, false, false, true, true};
        byte[] frame = DevDataUtil.arrBytePackData(Arrays.asList(
                clock(true, 6, 45, true, true, true, true, true, false, false),
                clock(false, 9, 5, weekend),
                clock(true, 23, 59, true, false, true, false, false, false, true)));
        // Each alarm takes four bytes after the two leading ones: enable, hour, minute and a week
        // mask with Monday as bit 0. Traced: Monday to Friday give 0x1F (bits 0 to 4), the weekend
        // gives 0x60 (bits 5 and 6), and Monday, Wednesday, Sunday give 0x45 (bits 0, 2 and 6).
        // The bytes after the third alarm stay zero.
        assertArrayEquals(new byte[]{2, 3, 1, 6, 45, 0x1F, 0, 9, 5, 0x60, 1, 23, 59, 0x45, 0, 0, 0, 0, 0}, frame);
        assertEquals("Saturday,Sunday", WeekNameUtils.getWeekRepeatModeName(weekend));
    }

    @Test
    public void anAlarmWithoutDaysIsNotSaved() {
        // A new boolean[7] is all false, so this alarm repeats on no day at all.
        Intent intent = new Intent().putExtra("data", clock(true, 7, 0, new boolean[7]));
        AlarmClockSettingActivity edit = Robolectric.buildActivity(AlarmClockSettingActivity.class, intent).setup().get();
        // With no day chosen, the save action must toast select_week and leave the screen open
        // instead of finishing it.
        edit.findViewById(R.id.rightView).performClick();
        assertEquals(edit.getString(R.string.select_week), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void messageSwitchesAreTwoBitMasks() {
        SleepRemindHrLockEntity e = new SleepRemindHrLockEntity();
        e.setBoolEnableMessage(true);
        e.setBoolEnableMessenger(true);
        e.setBoolEnableDingDing(true);
        e.setBoolEnableInstagram(true);
        e.setBoolEnableOtherApp(true);
        e.setBoolLockScreen(true);
        byte[] frame = DevDataUtil.arrBytePackData(e);
        // Six switches are set; the expected frame carries them in two mask bytes, 0x82 and 0x61,
        // while the other fields keep their defaults.
        assertArrayEquals(new byte[]{2, 2, 21, 9, (byte) 0x82, 0x61, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 1}, frame);
    }

    @Test
    public void unitsPackLengthThenTemperature() {
        DevUnitEntity units = new DevUnitEntity();
        units.setIntUnitLength(1);
        units.setIntUnitTemp(1);
        assertArrayEquals(new byte[]{0x11, 1, 1, 0, 0}, DevDataUtil.arrBytePackData(units));
        // A null entity still yields the full five-byte frame, with zeros after the leading byte.
        assertArrayEquals(new byte[]{0x11, 0, 0, 0, 0}, DevDataUtil.arrBytePackData((DevUnitEntity) null));
    }

    @Test
    public void aPushedMessageIsCutInto17ByteChunksAtMostTen() {
        // 18 characters split as 17 plus 1, so the result is two chunks of 20 bytes: three header
        // bytes (0x73, chunk index, the type argument) and 17 zero-padded text bytes.
        byte[] two = DevDataBaleUtils.createPushMsgContent("0123456789abcdefgh", 5);
        assertEquals(40, two.length);
        // Bytes 20 to 24 open the second chunk: index 1, type 5, the last character 'h', then
        // padding.
        assertArrayEquals(new byte[]{0x73, 1, 5, 'h', 0}, Arrays.copyOfRange(two, 20, 25));
        char[] longText = new char[300];
        Arrays.fill(longText, 'x');
        // 300 characters would need 18 chunks, but the cap keeps 10, giving 200 bytes; the index
        // byte of the last chunk, at offset 181, is 9.
        byte[] capped = DevDataBaleUtils.createPushMsgContent(new String(longText), 1);
        assertEquals(200, capped.length);
        assertEquals(9, capped[180 + 1]);
    }
}
