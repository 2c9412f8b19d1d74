package com.norraFen.ComfitPro.bleModule;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.databaseModule.DbCfgUtil;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.PckUserEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

import standin.band.BandAir;
import standin.band.BandLink;
import standin.band.StandInBand;
import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/** A user signed in at the server, Bluetooth on and a stand-in band (not yet in range); the link is closed after each test. */
abstract class BandTestBase {
    /**
     * The band in setUpBand is built with this address, and connectAndSync asks the manager to
     * connect to this same address.
     */
    static final String MAC = "C0:11:22:33:44:55";
    /**
     * Static and set once per test class in startServer, so every test of a subclass shares one
     * server.
     */
    static AppServer server;
    StandInBand band;
    NpBleManager bleManager;
    String userName;
    String uid;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Before
    public void setUpBand() throws InterruptedException {
        com.norraFen.ComfitPro.AppDriver.forgetEarlierScreens();
        // The nanoTime suffix gives each test a user name not used before, so repeated
        // registrations on the shared server stay apart.
        userName = "ble-" + System.nanoTime();
        final CountDownLatch signedIn = new CountDownLatch(1);
        NetManager.getNetManager().fastRegister(userName, "Band", "", 1, new YCResponseListener<YCRespData<PckUserEntity>>() {
            @Override
            public void onSuccess(YCRespData<PckUserEntity> data) {
                SharedPrefereceToken.save(data.getData().getToken());
                SharedPrefereceUser.save(data.getData().getUserInfo());
                signedIn.countDown();
            }
        });
        // The callback runs off the test thread. The uid below is read only after it has saved the
        // user, or after 10 s have passed; the result of the wait is not checked.
        signedIn.await(10, TimeUnit.SECONDS);
        // The uid comes from the saved preferences, so it reflects whatever onSuccess stored.
        uid = SharedPrefereceUser.read().getUid();
        // Robolectric's shadow adapter is switched on so the manager sees Bluetooth enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = new StandInBand("CF Band", MAC);
        bleManager = NpBleManager.getInstance();
    }

    @After
    public void closeLink() {
        // The link is dropped first, then the shared air is cleared. The final idle runs whatever
        // those steps posted to the main looper, so it does not reach the next test.
        bleManager.disConnectDevice();
        BandAir.clear();
        idle();
    }

    void connectAndSync() {
        // The band is put in range before the connect request so the connection attempt can reach
        // it.
        band.putInRange();
        bleManager.connDevice(MAC);
        // Advances the main looper's clock by 300 ms without real waiting, so the connect and the
        // steps it posts with delays up to that point run.
        idleFor(300);
    }

    static void idle() {
        // Runs only the tasks already due. The clock does not move, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** "yyyy-MM-dd" of today + offset days. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over months and years. An offset of -1 gives yesterday and 0
        // gives today, in the default time zone.
        c.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Epoch seconds of hour:minute on today + offset days. */
    static long at(int offset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // The milliseconds keep the current instant's value, but the division by 1000 drops them.
        // For example, offset 0, 9, 30 gives the seconds of today 09:30:00 local time.
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** The frames the band answers to one command, read over a link of the test's own. */
    static List<byte[]> ask(StandInBand band, byte[] command) {
        final List<byte[]> frames = new ArrayList<>();
        BandLink recorder = new BandLink() {
            @Override
            public void onNotify(UUID characteristic, byte[] value) {
                frames.add(value);
            }

            @Override
            public void onLinkLost() {
            }
        };
        band.connect(recorder);
        band.write(recorder, StandInBand.SERVICE, StandInBand.WRITE_CHAR, command);
        band.disconnect(recorder);
        return frames;
    }

    /** Waits up to 5 s for the uploads to reach the server. */
    static void awaitServer(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Checks the condition first, then sleeps 100 ms and idles the main looper, at most 50
        // times (about 5 s). It returns quietly when time runs out, so callers must assert the
        // outcome themselves.
        for (int i = 0; i < 50 && !condition.call(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    <T> T row(Class<T> table, String where, Object... args) {
        // Runs a LiteOrm query with the given where clause and arguments. Returns null when no row
        // matches; otherwise the first row in the order the query gives, since none is set.
        List<T> rows = DbCfgUtil.getDbCfgUtil().getLiteOrm().query(QueryBuilder.create(table).where(where, args));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
