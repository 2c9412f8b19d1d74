// Stand-in for the wristband itself (a device, no library): it advertises, accepts one central, keeps the
// settings and data the app writes to it and the activity a run or test puts into it, and answers every
// command frame with the frames of the band protocol (see HOSTS.md part B), computed from that state.
// No GATT simulation: frames go through BandLink.
package standin.band;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInBand {

    public static final UUID SERVICE = UUID.fromString("6E40FC00-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID WRITE_CHAR = UUID.fromString("6E40FC20-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID NOTIFY_CHAR = UUID.fromString("6E40FC21-B5A3-F393-E0A9-E50E24DCCA9E");

    /** Measurement kinds of the 0x60 / 0xE0 / 0xE1 frames. */
    public static final int MEASURE_HR = 1, MEASURE_OX = 2, MEASURE_BLOOD = 3, MEASURE_HR_OX_BLOOD = 4, MEASURE_TRAIN = 5;
    /** Sleep kinds of the 0x95 segments. */
    public static final int SLEEP_DEEP = 1, SLEEP_LIGHT = 2, SLEEP_AWAKE = 3;

    /** A live measurement (not TRAIN) ends by itself after this many readings, one every LIVE_INTERVAL_MS. */
    static final int LIVE_READINGS = 5;
    static final long LIVE_INTERVAL_MS = 2000;

    public enum Feature {
        HR, BLOOD, OX, OTA, WEATHER, REMIND, STEP, SLEEP, SPORT, LONG_SIT, DRINK, HAND_LIGHT, LOCK_SCREEN,
        LENGTH_UNIT, TEMP_UNIT, WEATHER_7_DAYS, BATTERY_SHOW, SPORT_UI
    }

    /** One stored measurement: time in epoch seconds, 0 = not measured. */
    public static final class Reading {
        public final long time;
        public final int hr, ox, bpH, bpL;

        Reading(long time, int hr, int ox, int bpH, int bpL) {
            this.time = time;
            this.hr = hr;
            this.ox = ox;
            this.bpH = bpH;
            this.bpL = bpL;
        }
    }

    /** A message the phone pushed (0x73 frames) and the band shows. */
    public static final class Message {
        public final int type;
        public final String text;

        Message(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    private final String name;
    private final String mac;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int rssi = -60;
    private final EnumSet<Feature> features = EnumSet.allOf(Feature.class);
    private String modelName;
    private boolean htxChip;
    private int battery = 100;
    private int[] version = {1, 0, 0};
    private String releaseDate = "Jan 15 2024";

    // activity the band recorded
    private final Map<String, int[][]> stepDays = new TreeMap<>();
    private final List<long[]> sleepSegments = new ArrayList<>();
    private final List<Reading> readings = new ArrayList<>();
    private final List<long[]> workouts = new ArrayList<>();
    private int wearerHr, wearerOx, wearerBpH, wearerBpL;

    // what the phone wrote
    private final List<byte[]> received = new ArrayList<>();
    private long clockOffsetSec;
    private int tzOffsetSec = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    private boolean hour12;
    private int language;
    private boolean simplifiedChinese;
    private int weightTenthKg = 600, age = 24, heightCm = 172, sex = 1, stepGoal = 8000;
    private int lengthUnit, tempUnit;
    private byte[] remindBlock = new byte[17];
    private byte[] sedentaryBlock = new byte[19];
    private byte[] alarmBlock = new byte[19];
    private int weatherCode = -1, weatherTemp;
    private boolean autoReport, lostLinkAlert, cameraMode, finding;
    private int lostLinkAlarms;

    // radio
    private boolean inRange;
    private BandLink link;
    private boolean dfuMode;
    private ByteArrayOutputStream otaImage = new ByteArrayOutputStream();
    private int loseCmd = -1, loseCount;
    private boolean dropping, duplicateNext;

    // live measurement
    private int liveType;
    private int liveCount;
    private final Runnable liveTick = new Runnable() {
        @Override
        public void run() {
            liveReading();
        }
    };

    public StandInBand(String name, String mac) {
        this.name = name;
        this.mac = mac;
        this.modelName = name;
    }

    // ---------------------------------------------------------------- identity and radio

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public synchronized int getRssi() {
        return rssi;
    }

    public synchronized StandInBand setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    /** The name it advertises: its own, or the DFU loader's while it waits for firmware. */
    public synchronized String getAdvertisedName() {
        if (dfuMode) {
            return htxChip ? "CZWHTX_DFU" : "CZWDFU";
        }
        return name;
    }

    /** Advertising data: flags, complete local name, manufacturer data (company 0x0016) with the MAC. */
    public synchronized byte[] getScanRecord() {
        byte[] nameBytes = getAdvertisedName().getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(9);
        out.write(0xFF);
        out.write(0x16);
        out.write(0x00);
        for (String part : mac.split(":")) {
            out.write(Integer.parseInt(part, 16));
        }
        return out.toByteArray();
    }

    public synchronized boolean isAdvertising() {
        return inRange && link == null;
    }

    public synchronized boolean isConnected() {
        return link != null;
    }

    public StandInBand putInRange() {
        synchronized (this) {
            inRange = true;
        }
        BandAir.enter(this);
        return this;
    }

    /** Out of range (or switched off): a live link is lost; with the lost-link alert on, the band alarms. */
    public void takeOutOfRange() {
        synchronized (this) {
            inRange = false;
            if (link != null && lostLinkAlert) {
                lostLinkAlarms++;
            }
            dropLink();
        }
        BandAir.leave(this);
    }

    public synchronized boolean connect(BandLink central) {
        if (!inRange || link != null || dfuMode) {
            return false;
        }
        link = central;
        return true;
    }

    /** The central closes the link. */
    public void disconnect(BandLink central) {
        synchronized (this) {
            if (link != central) {
                return;
            }
            link = null;
            stopLive();
        }
        BandAir.advertise(this);
    }

    public boolean hasCharacteristic(UUID service, UUID characteristic) {
        return SERVICE.equals(service) && (WRITE_CHAR.equals(characteristic) || NOTIFY_CHAR.equals(characteristic));
    }

    /** A write from the linked central; false when it is not linked or names no writable characteristic. */
    public synchronized boolean write(BandLink central, UUID service, UUID characteristic, byte[] frame) {
        if (central != link || !SERVICE.equals(service) || !WRITE_CHAR.equals(characteristic)) {
            return false;
        }
        if (frame == null || frame.length == 0) {
            return true;
        }
        received.add(frame.clone());
        int cmd = frame[0] & 0xFF;
        dropping = cmd == loseCmd && loseCount > 0;
        if (dropping) {
            loseCount--;
        }
        try {
            handle(cmd, frame);
        } catch (IndexOutOfBoundsException e) {
            // a frame too short for its command is ignored, as the firmware does
        }
        dropping = false;
        return true;
    }

    /** Radio loss: the replies to the next {@code count} writes of command {@code cmd} never arrive. */
    public synchronized void loseRepliesTo(int cmd, int count) {
        loseCmd = cmd;
        loseCount = count;
    }

    /** Radio echo: the next notification arrives twice. */
    public synchronized void duplicateNextReply() {
        duplicateNext = true;
    }

    private void send(byte... frame) {
        if (link == null || dropping) {
            return;
        }
        link.onNotify(NOTIFY_CHAR, frame.clone());
        if (duplicateNext) {
            duplicateNext = false;
            link.onNotify(NOTIFY_CHAR, frame.clone());
        }
    }

    private void dropLink() {
        BandLink lost = link;
        link = null;
        stopLive();
        if (lost != null) {
            lost.onLinkLost();
        }
    }

    // ---------------------------------------------------------------- what the wearer does

    public synchronized StandInBand setBattery(int percent) {
        battery = percent;
        return this;
    }

    public synchronized StandInBand setFirmware(int a, int b, int c, String releaseDate) {
        version = new int[]{a, b, c};
        this.releaseDate = releaseDate;
        return this;
    }

    public synchronized String getFirmwareVersion() {
        return version[0] + "." + version[1] + "." + version[2];
    }

    /** The model name reported in the function list (up to 8 ASCII characters); defaults to the name. */
    public synchronized StandInBand setModelName(String modelName) {
        this.modelName = modelName;
        return this;
    }

    /** An HTX-chip band advertises CZWHTX_DFU while it waits for firmware; other bands CZWDFU. */
    public synchronized StandInBand setHtxChip(boolean htxChip) {
        this.htxChip = htxChip;
        return this;
    }

    public synchronized StandInBand disable(Feature... off) {
        for (Feature feature : off) {
            features.remove(feature);
        }
        return this;
    }

    /** Steps of one half hour (slot 0..47) of a band-local day "yyyy-MM-dd"; adds to what the slot holds. */
    public synchronized StandInBand addSteps(String date, int slot, int steps, int kcal, int metres, int minutes) {
        int[][] day = stepDays.get(date);
        if (day == null) {
            day = new int[48][4];
            stepDays.put(date, day);
        }
        day[slot][0] += steps;
        day[slot][1] += kcal;
        day[slot][2] += metres;
        day[slot][3] += minutes;
        if (date.equals(today()) && autoReport) {
            sendLiveTotal();
        }
        return this;
    }

    /** One sleep segment; it belongs to the day on which its start plus 12 hours falls. */
    public synchronized StandInBand addSleep(long startSec, int minutes, int type) {
        sleepSegments.add(new long[]{startSec, minutes, type});
        return this;
    }

    public synchronized StandInBand addMeasurement(long timeSec, int hr, int ox, int bpH, int bpL) {
        readings.add(new Reading(timeSec, hr, ox, bpH, bpL));
        return this;
    }

    public synchronized StandInBand addWorkout(long startSec, int durationSec, int steps, int avgHr, int metres) {
        workouts.add(new long[]{startSec, durationSec, steps, avgHr, metres});
        return this;
    }

    /** What the band's sensors read on the wrist right now (0 = no reading). */
    public synchronized StandInBand setWearer(int hr, int ox, int bpH, int bpL) {
        wearerHr = hr;
        wearerOx = ox;
        wearerBpH = bpH;
        wearerBpL = bpL;
        return this;
    }

    /** The wearer starts (or stops) "find my phone" on the band. */
    public synchronized void pressFindPhone(boolean start) {
        send((byte) 0x53, (byte) (start ? 1 : 0));
    }

    /** The shutter key; it sends only while the band is in camera mode. */
    public synchronized void pressShutter() {
        if (cameraMode) {
            send((byte) 0xA2);
        }
    }

    // ---------------------------------------------------------------- what the phone wrote (read back)

    public synchronized List<byte[]> getReceived() {
        return new ArrayList<>(received);
    }

    /** The frames received whose first byte is cmd, in order. */
    public synchronized List<byte[]> getReceived(int cmd) {
        List<byte[]> list = new ArrayList<>();
        for (byte[] frame : received) {
            if ((frame[0] & 0xFF) == cmd) {
                list.add(frame);
            }
        }
        return list;
    }

    /** The band's clock, epoch seconds, as the phone set it. */
    public synchronized long getClockSec() {
        return System.currentTimeMillis() / 1000 + clockOffsetSec;
    }

    public synchronized int getTimeZoneOffsetSec() {
        return tzOffsetSec;
    }

    public synchronized boolean isHour12() {
        return hour12;
    }

    public synchronized int getLanguage() {
        return language;
    }

    public synchronized boolean isSimplifiedChinese() {
        return simplifiedChinese;
    }

    public synchronized int getWeightTenthKg() {
        return weightTenthKg;
    }

    public synchronized int getAge() {
        return age;
    }

    public synchronized int getHeightCm() {
        return heightCm;
    }

    public synchronized boolean isMale() {
        return sex == 1;
    }

    public synchronized int getStepGoal() {
        return stepGoal;
    }

    public synchronized int getLengthUnit() {
        return lengthUnit;
    }

    public synchronized int getTempUnit() {
        return tempUnit;
    }

    /** The 02 02 block: sleep hours, message switches, hand light, HR cycle, lock. */
    public synchronized byte[] getRemindBlock() {
        return remindBlock.clone();
    }

    /** The 02 04 block: sedentary, do-not-disturb, drink. */
    public synchronized byte[] getSedentaryBlock() {
        return sedentaryBlock.clone();
    }

    /** Alarm slot i (0..3): {enabled, hour, minute, week mask}. */
    public synchronized int[] getAlarm(int i) {
        int at = 2 + i * 4;
        return new int[]{alarmBlock[at] & 0xFF, alarmBlock[at + 1] & 0xFF, alarmBlock[at + 2] & 0xFF, alarmBlock[at + 3] & 0xFF};
    }

    /** Today's weather as {code, temperature}; code -1 when none was sent. */
    public synchronized int[] getWeather() {
        return new int[]{weatherCode, weatherTemp};
    }

    public synchronized boolean isAutoReport() {
        return autoReport;
    }

    public synchronized boolean isLostLinkAlert() {
        return lostLinkAlert;
    }

    public synchronized int getLostLinkAlarms() {
        return lostLinkAlarms;
    }

    public synchronized boolean isCameraMode() {
        return cameraMode;
    }

    public synchronized boolean isFinding() {
        return finding;
    }

    public synchronized boolean isInDfuMode() {
        return dfuMode;
    }

    /** The messages pushed with 0x73 frames; each message starts with sequence number 0. */
    public synchronized List<Message> getPushedMessages() {
        List<Message> messages = new ArrayList<>();
        ByteArrayOutputStream text = null;
        int type = 0;
        for (byte[] frame : getReceived(0x73)) {
            if (frame.length < 3) {
                continue;
            }
            if (frame[1] == 0) {
                if (text != null) {
                    messages.add(new Message(type, decode(text)));
                }
                text = new ByteArrayOutputStream();
                type = frame[2] & 0xFF;
            }
            if (text != null) {
                text.write(frame, 3, frame.length - 3);
            }
        }
        if (text != null) {
            messages.add(new Message(type, decode(text)));
        }
        return messages;
    }

    private static String decode(ByteArrayOutputStream text) {
        byte[] bytes = text.toByteArray();
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- firmware update (DFU loader)

    public synchronized void receiveFirmware(byte[] chunk) {
        if (dfuMode) {
            otaImage.write(chunk, 0, chunk.length);
        }
    }

    /**
     * Installs the received image and reboots into it. The image names its version as the first
     * "a.b.c" in its text; an image without one is refused and the band stays in the loader.
     */
    public boolean installFirmware() {
        synchronized (this) {
            Matcher m = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})")
                    .matcher(new String(otaImage.toByteArray(), StandardCharsets.ISO_8859_1));
            otaImage = new ByteArrayOutputStream();
            if (!dfuMode || !m.find()) {
                return false;
            }
            version = new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
            dfuMode = false;
        }
        BandAir.advertise(this);
        return true;
    }

    // ---------------------------------------------------------------- the protocol

    private void handle(int cmd, byte[] f) {
        switch (cmd) {
            case 0x01:
                long phoneTime = u(f, 1, 4);
                clockOffsetSec = phoneTime - System.currentTimeMillis() / 1000;
                tzOffsetSec = (int) u(f, 5, 4);
                hour12 = f[9] == 1;
                language = f[10] & 0xFF;
                simplifiedChinese = f[11] == 1;
                send((byte) 0x81);
                break;
            case 0x02:
                if (f[1] == 0x01) {
                    weightTenthKg = (int) u(f, 2, 2);
                    age = f[4] & 0xFF;
                    heightCm = f[5] & 0xFF;
                    sex = f[7];
                    stepGoal = (int) u(f, 8, 4);
                } else if (f[1] == 0x02) {
                    remindBlock = copy(f, 17);
                } else if (f[1] == 0x03) {
                    alarmBlock = copy(f, 19);
                } else if (f[1] == 0x04) {
                    sedentaryBlock = copy(f, 19);
                }
                send((byte) 0x82);
                break;
            case 0x03:
                send(functionFrame());
                break;
            case 0x05:
                weatherCode = f[1] & 0xFF;
                weatherTemp = f[2] == 1 ? -(f[3] & 0xFF) : (f[3] & 0xFF);
                send((byte) 0x85);
                break;
            case 0x06:
                weatherCode = f[1] & 0xFF;
                weatherTemp = f[2];
                send((byte) 0x86);
                break;
            case 0x11:
                lengthUnit = f[1] & 0xFF;
                tempUnit = f[2] & 0xFF;
                send((byte) 0x91);
                break;
            case 0x13:
                sendStepDay(f);
                break;
            case 0x14:
                send((byte) 0x94, (byte) battery);
                break;
            case 0x15:
                sendSleepDay(f);
                break;
            case 0x16:
                sendMeasureDay(f);
                break;
            case 0x18:
                sendWorkouts();
                break;
            case 0x1D:
                if (f.length >= 4 && f[1] == 0x01 && f[2] == 0x55 && (f[3] & 0xFF) == 0xAA) {
                    dfuMode = true;
                    otaImage = new ByteArrayOutputStream();
                    dropLink();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BandAir.advertise(StandInBand.this);
                        }
                    });
                }
                break;
            case 0x1F:
                byte[] fw = new byte[15];
                fw[0] = (byte) 0x9F;
                byte[] date = releaseDate.getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(date, 0, fw, 1, Math.min(11, date.length));
                fw[12] = (byte) version[0];
                fw[13] = (byte) version[1];
                fw[14] = (byte) version[2];
                send(fw);
                break;
            case 0x31:
                autoReport = f[1] == 1;
                send((byte) 0xB1);
                if (autoReport) {
                    sendLiveTotal();
                }
                break;
            case 0x51:
                finding = f[1] == 1;
                send((byte) 0xD1);
                break;
            case 0x52:
                cameraMode = f[1] == 1;
                send((byte) 0xD2);
                break;
            case 0x60:
                measure(f[1] & 0xFF, f[2] == 1);
                break;
            case 0x70:
                lostLinkAlert = f[1] == 1;
                send((byte) 0xF0);
                break;
            case 0x71:
                if (f[1] == 1 && f[2] == 2 && f[3] == 3) {
                    factoryReset();
                    send((byte) 0xF1);
                }
                break;
            default:
                // 0x73 message frames are kept in received; other ids have no reply
                break;
        }
    }

    private byte[] functionFrame() {
        byte[] f = new byte[19];
        f[0] = (byte) 0x83;
        byte[] model = modelName.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(model, 0, f, 1, Math.min(8, model.length));
        f[9] = (byte) (htxChip ? 2 : 1);
        f[10] = 1;
        f[11] = (byte) (bit(Feature.HR, 0) | bit(Feature.BLOOD, 1) | bit(Feature.OX, 2));
        f[12] = (byte) bit(Feature.OTA, 0);
        f[13] = (byte) bit(Feature.WEATHER, 0);
        f[14] = 4;
        f[15] = (byte) bit(Feature.REMIND, 0);
        f[16] = (byte) (bit(Feature.STEP, 0) | bit(Feature.SLEEP, 1));
        f[17] = (byte) (bit(Feature.SPORT, 0) | bit(Feature.LONG_SIT, 1) | bit(Feature.DRINK, 2) | bit(Feature.HAND_LIGHT, 3)
                | bit(Feature.LOCK_SCREEN, 4) | bit(Feature.LENGTH_UNIT, 5) | bit(Feature.TEMP_UNIT, 6)
                | (features.contains(Feature.WEATHER_7_DAYS) ? 0 : 0x80));
        f[18] = (byte) (bit(Feature.BATTERY_SHOW, 0) | bit(Feature.SPORT_UI, 1));
        return f;
    }

    private int bit(Feature feature, int shift) {
        return features.contains(feature) ? 1 << shift : 0;
    }

    /** 17-byte 0x93 frames, one per half hour with activity, then the day's end frame (slot FF, totals). */
    private void sendStepDay(byte[] request) {
        int[][] day = stepDays.get(requestedDate(request));
        long steps = 0, kcal = 0, metres = 0, minutes = 0;
        if (day != null) {
            for (int slot = 0; slot < 48; slot++) {
                int[] s = day[slot];
                if (s[0] == 0 && s[1] == 0 && s[2] == 0 && s[3] == 0) {
                    continue;
                }
                send(stepFrame(request, slot, s[0], s[1], s[2], s[3]));
                steps += s[0];
                kcal += s[1];
                metres += s[2];
                minutes += s[3];
            }
        }
        send(stepFrame(request, 0xFF, steps, kcal, metres, minutes));
    }

    private static byte[] stepFrame(byte[] request, int slot, long steps, long kcal, long metres, long minutes) {
        byte[] f = new byte[17];
        f[0] = (byte) 0x93;
        f[1] = request[1];
        f[2] = request[2];
        f[3] = request[3];
        f[4] = (byte) slot;
        put(f, 5, 4, steps);
        put(f, 9, 2, kcal);
        put(f, 11, 4, metres);
        put(f, 15, 2, minutes);
        return f;
    }

    private void sendLiveTotal() {
        int[][] day = stepDays.get(today());
        long steps = 0, kcal = 0, metres = 0, minutes = 0;
        if (day != null) {
            for (int[] s : day) {
                steps += s[0];
                kcal += s[1];
                metres += s[2];
                minutes += s[3];
            }
        }
        byte[] f = new byte[16];
        f[0] = (byte) 0xB2;
        f[1] = 1;
        put(f, 2, 4, steps);
        put(f, 6, 2, kcal);
        put(f, 8, 4, metres);
        put(f, 12, 4, minutes);
        send(f);
    }

    /** 0x95 frames: 95 I1 I0 then up to two 7-byte segments (start epoch s, type, minutes); end 95 FF FF. */
    private void sendSleepDay(byte[] request) {
        String date = requestedDate(request);
        List<long[]> day = new ArrayList<>();
        for (long[] segment : sleepSegments) {
            if (localDate(segment[0] + 12 * 3600).equals(date)) {
                day.add(segment);
            }
        }
        day.sort(Comparator.comparingLong(s -> s[0]));
        int index = 0;
        for (int i = 0; i < day.size(); i += 2) {
            int count = Math.min(2, day.size() - i);
            byte[] f = new byte[3 + 7 * count];
            f[0] = (byte) 0x95;
            put(f, 1, 2, index++);
            for (int k = 0; k < count; k++) {
                long[] s = day.get(i + k);
                put(f, 3 + 7 * k, 4, s[0]);
                f[7 + 7 * k] = (byte) s[2];
                put(f, 8 + 7 * k, 2, s[1]);
            }
            send(f);
        }
        send((byte) 0x95, (byte) 0xFF, (byte) 0xFF);
    }

    /** 0x96 frames: 96 I1 I0 then up to two 8-byte readings (time epoch s, hr, ox, bpH, bpL); end 96 FF FF. */
    private void sendMeasureDay(byte[] request) {
        String date = requestedDate(request);
        List<Reading> day = new ArrayList<>();
        for (Reading reading : readings) {
            if (localDate(reading.time).equals(date)) {
                day.add(reading);
            }
        }
        day.sort(Comparator.comparingLong(r -> r.time));
        int index = 0;
        for (int i = 0; i < day.size(); i += 2) {
            int count = Math.min(2, day.size() - i);
            byte[] f = new byte[3 + 8 * count];
            f[0] = (byte) 0x96;
            put(f, 1, 2, index++);
            for (int k = 0; k < count; k++) {
                Reading r = day.get(i + k);
                int at = 3 + 8 * k;
                put(f, at, 4, r.time);
                f[at + 4] = (byte) r.hr;
                f[at + 5] = (byte) r.ox;
                f[at + 6] = (byte) r.bpH;
                f[at + 7] = (byte) r.bpL;
            }
            send(f);
        }
        send((byte) 0x96, (byte) 0xFF, (byte) 0xFF);
    }

    /** 19-byte 0x88 frames (index, start, duration s, steps, avg HR, metres, speed 0.1 km/h), then 88 FF; sent ones are cleared. */
    private void sendWorkouts() {
        int index = 0;
        for (long[] w : workouts) {
            byte[] f = new byte[19];
            f[0] = (byte) 0x88;
            f[1] = (byte) Math.min(index++, 0xFE);
            put(f, 2, 4, w[0]);
            put(f, 6, 2, w[1]);
            put(f, 8, 4, w[2]);
            f[12] = (byte) w[3];
            put(f, 13, 4, w[4]);
            put(f, 17, 2, w[1] == 0 ? 0 : w[4] * 36 / w[1]);
            send(f);
        }
        if (!dropping) {
            workouts.clear();
        }
        send((byte) 0x88, (byte) 0xFF);
    }

    /**
     * 60 type 01 starts a live measurement (E0 type 01, then E1 readings every 2 s; health kinds end
     * by themselves after LIVE_READINGS), 60 type 00 stops it (E0 type 00).
     */
    private void measure(int type, boolean start) {
        handler.removeCallbacks(liveTick);
        if (start) {
            liveType = type;
            liveCount = 0;
            send((byte) 0xE0, (byte) type, (byte) 1);
            handler.postDelayed(liveTick, LIVE_INTERVAL_MS);
        } else {
            finishLive(type);
        }
    }

    private synchronized void liveReading() {
        if (liveType == 0 || link == null) {
            return;
        }
        int[] r = liveValues(liveType);
        send((byte) 0xE1, (byte) liveType, (byte) r[0], (byte) r[1], (byte) r[2], (byte) r[3]);
        liveCount++;
        if (liveType != MEASURE_TRAIN && liveCount >= LIVE_READINGS) {
            finishLive(liveType);
        } else {
            handler.postDelayed(liveTick, LIVE_INTERVAL_MS);
        }
    }

    /** The wearer's values the kind measures: {hr, ox, bpH, bpL}, 0 for the others. */
    private int[] liveValues(int type) {
        boolean hr = type == MEASURE_HR || type == MEASURE_HR_OX_BLOOD || type == MEASURE_TRAIN;
        boolean ox = type == MEASURE_OX || type == MEASURE_HR_OX_BLOOD;
        boolean bp = type == MEASURE_BLOOD || type == MEASURE_HR_OX_BLOOD;
        return new int[]{hr ? wearerHr : 0, ox ? wearerOx : 0, bp ? wearerBpH : 0, bp ? wearerBpL : 0};
    }

    /** Ends a measurement (E0 type 00); a health measurement with readings goes into the history. */
    private void finishLive(int type) {
        if (type == liveType && liveCount > 0 && type != MEASURE_TRAIN) {
            int[] r = liveValues(type);
            readings.add(new Reading(getClockSec(), r[0], r[1], r[2], r[3]));
        }
        liveType = 0;
        send((byte) 0xE0, (byte) type, (byte) 0);
    }

    private void stopLive() {
        liveType = 0;
        handler.removeCallbacks(liveTick);
    }

    private void factoryReset() {
        stepDays.clear();
        sleepSegments.clear();
        readings.clear();
        workouts.clear();
        weightTenthKg = 600;
        age = 24;
        heightCm = 172;
        sex = 1;
        stepGoal = 8000;
        lengthUnit = 0;
        tempUnit = 0;
        remindBlock = new byte[17];
        sedentaryBlock = new byte[19];
        alarmBlock = new byte[19];
        weatherCode = -1;
        lostLinkAlert = false;
    }

    // ---------------------------------------------------------------- helpers

    /** Today on the band's clock, "yyyy-MM-dd". */
    public synchronized String today() {
        return localDate(getClockSec());
    }

    private String localDate(long epochSec) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(epochSec), ZoneOffset.ofTotalSeconds(tzOffsetSec)).toString();
    }

    private static String requestedDate(byte[] request) {
        return String.format("%04d-%02d-%02d", 2000 + (request[1] & 0xFF), request[2] & 0xFF, request[3] & 0xFF);
    }

    private static long u(byte[] f, int at, int len) {
        long value = 0;
        for (int i = 0; i < len; i++) {
            value = (value << 8) | (f[at + i] & 0xFF);
        }
        if (len == 4) {
            value = (int) value;
        }
        return value;
    }

    private static void put(byte[] f, int at, int len, long value) {
        for (int i = len - 1; i >= 0; i--) {
            f[at + i] = (byte) value;
            value >>= 8;
        }
    }

    private static byte[] copy(byte[] f, int len) {
        byte[] block = new byte[len];
        System.arraycopy(f, 0, block, 0, Math.min(len, f.length));
        return block;
    }
}
