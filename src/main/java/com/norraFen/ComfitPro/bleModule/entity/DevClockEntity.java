/*
 * Holds one alarm's settings and packs them into four bytes: the enable flag, hour, minute, and a
 * seven-bit repeat mask built by packCycle. The default name is read from the app's string
 * resources, so building an instance calls MainApplication.getMainApplication().
 */
package com.norraFen.ComfitPro.bleModule.entity;

import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;

import java.io.Serializable;
import java.util.Arrays;

public class DevClockEntity implements Serializable {
    private String name = MainApplication.getMainApplication().getString(R.string.clock);
    private boolean enable = false;
    private int startHour = 0;
    private int startMinute = 0;
    public boolean[] cycle = new boolean[]{true, true, true, true, true, true, true};

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public boolean[] getCycle() {
        return cycle;
    }

    /**
     * Stores the caller's array itself, so later changes to that array change this alarm.
     */
    public void setCycle(boolean[] cycle) {
        this.cycle = cycle;
    }

    public byte[] packData() {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (enable ? 1 : 0);
        // Hour and minute are cast to byte with no range check, so only their low 8 bits are kept.
        bytes[1] = (byte) startHour;
        bytes[2] = (byte) startMinute;
        bytes[3] = (byte) packCycle();
        return bytes;
    }

    public int packCycle() {
        int result = 0;
        // Bit i is set when cycle[i] is true, so all seven entries give 127 and only indexes 0 and
        // 6 give 65. cycle must hold at least 7 entries, and any extra entries are ignored.
        for (int i = 0; i < 7; i++) {
            result += (cycle[i] ? 1 : 0) << i;
        }
        return result;
    }

    @Override
    public String toString() {
        return "AlarmClock{" +
                "name='" + name + '\'' +
                ", enable=" + enable +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", cycle=" + Arrays.toString(cycle) +
                '}';
    }
}
