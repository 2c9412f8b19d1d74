/*
 * Drives the support features reached from the Mine tab from start to finish: sending feedback,
 * downloading and showing the band's PDF manual, mailing the day's log, checking for app updates
 * from About and at Main's start, and opening the hidden debug screens. Each test logs in through
 * home(), optionally with a connected band, and then works the UI. The test server records what
 * the app sends, and for mail a local Wiser SMTP sink does too. Helpers read the texts of the
 * latest dialog, click labelled views in it, wait for logged server answers and build small PDFs
 * in memory. tearDown sets the server's app version back to 1 so that later classes starting Main
 * see no update.
 */
package com.norraFen.ComfitPro.settingModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.ShadowPdfium;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.debugModule.DebugLogActivity;
import com.norraFen.ComfitPro.debugModule.TestActivity;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.launchModule.LaunchActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.subethamail.wiser.Wiser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import appserver.AppServer;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;
import npble.nopointer.device.BleDevice;
import standin.band.BandAir;
import standin.band.StandInBand;

/** The support jobs from the app's start: feedback, the band's manual, mailing the logs, app updates, debug screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfium.class, ShadowPdfium.Pfd.class})
public class SupportJobsTest {
    // The Robolectric application, used for strings, permissions and system services.
    private final Application app = RuntimeEnvironment.getApplication();
    // The server the app talks to: the tests put manuals, versions and accounts on it and read
    // back the feedback it received.
    private final AppServer server = TestServer.start();

    @After
    public void tearDown() {
        // Clears BandAir so that no band from this test carries over into the next.
        BandAir.clear();
        // later tests of any class start Main: leave them an app that is up to date
        server.putAppVersion(1, "1.0", "", new byte[1]);
    }

    @Test
    public void feedbackReachesTheServerWithTheUserNameAsContact() {
        MainActivity main = home("feedback@mail.example", null);
        main.findViewById(R.id.mine_feedback_view).performClick();
        FeedbackActivity feedback = AppDriver.next(main, FeedbackActivity.class);
        // Counting the feedback already stored lets the test find its own entry at index before.
        int before = server.feedback().size();

        // Submitting with empty text only shows the not-null tip and posts nothing.
        feedback.findViewById(R.id.rightView).performClick();
        assertTrue(dialogText().contains(app.getString(R.string.feedback_context_not_null_tips)));
        assertEquals(before, server.feedback().size());

        ((EditText) feedback.findViewById(R.id.feedback_context_editTxt)).setText("Steps stop at midnight");
        feedback.findViewById(R.id.rightView).performClick();
        // The post is asynchronous, so the test waits for the server's list to grow before reading
        // the new entry.
        AppDriver.waitFor(() -> server.feedback().size() > before);
        assertEquals("Steps stop at midnight", server.feedback().get(before).getString("content"));
        // The contact field carries the logged-in user's email.
        assertEquals("feedback@mail.example", server.feedback().get(before).getString("contact"));
        AppDriver.waitFor(() -> dialogText().contains(app.getString(R.string.feedback_commit_success)));
    }

    @Test
    public void theBandsManualIsDownloadedAndShownPageByPage() {
        // Three manuals with 1, 2 and 3 pages. The app must choose by band name and language; for
        // CF Band that is CF Band___en, the three-page one, as the page count and the saved file
        // below confirm.
        server.putInstruction("Other___en", pdf(1));
        server.putInstruction("CF Band___de", pdf(2));
        server.putInstruction("CF Band___en", pdf(3));
        MainActivity main = home("manual@mail.example", new StandInBand("CF Band", "C0:11:22:33:44:77"));
        main.findViewById(R.id.user_help_info).performClick();
        WebUserHelpActivity help = AppDriver.next(main, WebUserHelpActivity.class);

        // The pdfView container holds the ListView of page images as its first child.
        ListView pages = (ListView) ((ViewGroup) help.findViewById(R.id.pdfView)).getChildAt(0);
        AppDriver.waitFor(() -> pages.getAdapter().getCount() > 0);
        assertEquals(3, pages.getAdapter().getCount());
        ImageView first = (ImageView) pages.getAdapter().getView(0, null, pages);
        Bitmap page = ((BitmapDrawable) first.getDrawable()).getBitmap();
        // black print on the page's unpainted white
        assertEquals(Color.BLACK, page.getPixel(page.getWidth() / 2, page.getHeight() / 20));
        assertEquals(Color.WHITE, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        // The page keeps the 200 x 300 MediaBox proportions from pdf(), so its height is one and a
        // half times its width.
        assertEquals(page.getWidth() * 3 / 2, page.getHeight());
        // The chosen manual is saved to external storage under its server name plus .pdf.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CF Band___en.pdf").isFile());
    }

    @Test
    public void noManualForTheBandsNameShowsNoPages() {
        server.putInstruction("Other___en", pdf(1));
        MainActivity main = home("nomanual@mail.example", new StandInBand("CF Solo", "C0:11:22:33:44:78"));
        main.findViewById(R.id.user_help_info).performClick();
        WebUserHelpActivity help = AppDriver.next(main, WebUserHelpActivity.class);
        // Waits until the manual list, which names only Other___en, has been logged and handled.
        answered("\"name\":\"Other___en\"");

        // No manual matches CF Solo, so no pages appear and the unrelated manual is not
        // downloaded.
        assertEquals(0, ((ListView) ((ViewGroup) help.findViewById(R.id.pdfView)).getChildAt(0)).getAdapter().getCount());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Other___en.pdf").exists());
    }

    @Test
    public void theLogsAreMailedWithTheirFiles() throws Exception {
        // Port 0 lets Wiser choose a free port, which is then handed to the app through system
        // properties.
        Wiser sink = Wiser.port(0);
        sink.start();
        // These npLog.mail properties point the app's log mailer at the local sink; the finally
        // block clears them again.
        System.setProperty("npLog.mail.host", "127.0.0.1");
        System.setProperty("npLog.mail.port", String.valueOf(sink.getServer().getPortAllocated()));
        try {
            // Connecting a band fills the day's log with BLE entries such as onDataWriteSuccess,
            // which is checked below.
            MainActivity main = home("logs@mail.example", new StandInBand("CF Band", "C0:11:22:33:44:79"));
            main.findViewById(R.id.exception_report_view).performClick();
            // The send starts only when the dialog is confirmed.
            clickInDialog(app.getString(R.string.ok));
            AppDriver.waitFor(() -> !sink.getMessages().isEmpty());

            MimeMessage mail = sink.getMessages().get(0).getMimeMessage();
            assertEquals("log-report@mail.example", sink.getMessages().get(0).getEnvelopeReceiver());
            assertEquals(app.getString(R.string.app_name_comift), mail.getSubject());
            Multipart parts = (Multipart) mail.getContent();
            // The first part holds the user's uid as the server knows it; the second is the
            // attachment named after today's date in yyyyMMdd.
            assertEquals(server.userInfo("logs@mail.example").getString("uid"), parts.getBodyPart(0).getContent());
            Part log = parts.getBodyPart(1);
            assertEquals("log_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt", log.getFileName());
            assertTrue(new String(log.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("onDataWriteSuccess"));
            // The success dialog text is matched literally, exactly as the app shows it.
            AppDriver.waitFor(() -> dialogText().contains("邮件发送成功"));
        } finally {
            sink.stop();
            System.clearProperty("npLog.mail.host");
            System.clearProperty("npLog.mail.port");
        }
    }

    @Test
    public void aboutShowsTheVersionAndOffersOnlyANewerOne() {
        MainActivity main = home("about@mail.example", null);
        AboutActivity about = about(main);
        // The installed version name, 1.0, follows the version label.
        assertEquals(app.getString(R.string.app_version) + "1.0",
                ((TextView) about.findViewById(R.id.about_version_txtView)).getText().toString());

        // Server versions 1 (equal) and 0 (older) both count as no update: the app shows the
        // app_is_latest toast and no download dialog.
        for (int older : new int[]{1, 0}) {
            server.putAppVersion(older, "0." + older, "", new byte[1]);
            // Resetting the toasts each round makes the wait see this round's toast, not the last
            // one.
            ShadowToast.reset();
            about.findViewById(R.id.about_update_view).performClick();
            AppDriver.waitFor(() -> app.getString(R.string.app_is_latest).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(dialogText().contains(app.getString(R.string.app_update_download)));
        }

        // Version 2 is newer, so the dialog shows its log and name, and the download button starts
        // an ACTION_VIEW intent for the APK.
        server.putAppVersion(2, "2.0", "Faster sync", new byte[]{1, 2});
        about.findViewById(R.id.about_update_view).performClick();
        AppDriver.waitFor(() -> dialogText().contains("Faster sync"));
        assertTrue(dialogText().contains(app.getString(R.string.app_new_version, "2.0")));
        clickInDialog(app.getString(R.string.app_update_download));
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The URL is built from the server's domain and the version code, as in /files/app/2.apk.
        assertEquals(server.getDomainUrl() + "/files/app/2.apk", download.getDataString());
    }

    @Test
    public void mainOffersANewerVersionWhenItStarts() {
        // Version 3 is newer than the installed 1.0, so the check at Main's start shows its log.
        server.putAppVersion(3, "3.0", "Sleep charts", new byte[1]);
        home("start@mail.example", null);
        AppDriver.waitFor(() -> dialogText().contains("Sleep charts"));

        // an equal version: the check at start stays silent
        server.putAppVersion(1, "1.0", "Same", new byte[1]);
        // Resetting dialogs and toasts leaves only what the new Main does to check.
        ShadowDialog.reset();
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the logged version answer makes sure the silence is checked after the answer
        // has been handled, not before it arrives.
        answered("\"versionLog\":\"Same\"");
        assertFalse(dialogText().contains("Same"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveTapsOnTheLogoOpenTheDebugScreens() {
        MainActivity main = home("debug@mail.example", new StandInBand("CF Band", "C0:11:22:33:44:7A"));
        AboutActivity about = about(main);
        View debug = about.findViewById(R.id.debug_btn);
        // Debug is hidden before each of the five taps and visible only after the fifth;
        // idleFor(0) runs whatever each tap posts.
        for (int tap = 1; tap <= 5; tap++) {
            assertEquals(View.GONE, debug.getVisibility());
            about.findViewById(R.id.about_logo_siv).performClick();
            idleFor(0);
        }
        assertEquals(View.VISIBLE, debug.getVisibility());

        debug.performClick();
        DebugLogActivity logs = AppDriver.next(about, DebugLogActivity.class);
        String text = ((TextView) logs.findViewById(R.id.debug_log_txtView)).getText().toString();
        // The log screen shows each log file under a ==== log_ header, with the BLE entries from
        // the connected band.
        assertTrue(text.contains("==== log_") && text.contains("onDataWriteSuccess"));

        // The right view on the log screen opens TestActivity.
        logs.findViewById(R.id.rightView).performClick();
        TestActivity test = AppDriver.next(logs, TestActivity.class);
        assertTrue(((ImageView) test.findViewById(R.id.imageView2)).getDrawable() != null);
    }

    // ---- helpers ----

    /**
     * Logs in from the app's start and opens Mine. With a band: the user bound it before, so the
     * app is started once more and Main connects to it.
     */
    private MainActivity home(String email, StandInBand band) {
        // Location, storage, GPS and Bluetooth are all made available before login, so the flows
        // below meet no missing permission or disabled service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity main = AppDriver.login(email, "secret1", true);
        if (band != null) {
            // The order matters: the band goes into range and is saved as bound before the new
            // Launch runs, and that Launch hands on to the Main that connects.
            band.putInRange();
            SharedPrefereceDevice.save(new BleDevice(band.getName(), band.getMac()));
            main = AppDriver.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), MainActivity.class);
            // Half a second of main-looper time lets the connection complete before it is
            // asserted.
            idleFor(500);
            assertTrue(band.isConnected());
        }
        main.findViewById(R.id.page4).performClick();
        return (MainActivity) main;
    }

    // Goes from Mine to settings to about, with AppDriver.next picking up each started activity.
    private static AboutActivity about(MainActivity main) {
        main.findViewById(R.id.mine_setting_view).performClick();
        SettingActivity setting = AppDriver.next(main, SettingActivity.class);
        setting.findViewById(R.id.setting_about_view).performClick();
        return AppDriver.next(setting, AboutActivity.class);
    }

    /** Waits until the app has logged a server answer containing part, and lets the answer land. */
    private static void answered(String part) {
        AppDriver.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(part)));
        // The sleep is real time, for work off the main thread; idleFor(0) then runs what is
        // queued on the main looper.
        SystemClock.sleep(300);
        idleFor(0);
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs the tasks due by then; 0 runs only what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Collects every TextView under view depth-first in layout order. Buttons are included because
    // they are TextViews; other leaf views are skipped.
    private static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The texts of the dialog showing last ("" if none shows). */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        // A latest dialog that has been dismissed counts as none, so closing it empties the text.
        if (dialog != null && dialog.isShowing()) {
            for (TextView view : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
                text.append(view.getText()).append('\n');
            }
        }
        return text.toString();
    }

    private static void clickInDialog(String label) {
        for (TextView view : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            // contentEquals compares the label with the view's CharSequence text, so styled text
            // matches as well.
            if (label.contentEquals(view.getText())) {
                view.performClick();
                AppDriver.waitFor(() -> true);
                return;
            }
        }
        // No view carries the label, so the test fails and reports the dialog's texts to show what
        // was there.
        throw new AssertionError("no " + label + " in " + dialogText());
    }

    /** A PDF of n pages of 200 x 300 points, each with a black line (as of text) at its top and nothing else painted. */
    private static byte[] pdf(int n) {
        // The content stream sets the fill to gray 0 (black), then fills a 200 x 30 rectangle from
        // y 270 to 300, the top tenth of the page. The test samples height/20 from the top, which
        // falls in that band.
        String line = "0 g 0 270 200 30 re f";
        List<String> objects = new ArrayList<>();
        // Object 1 is the catalog, 2 the page tree, 3 the shared content stream, and 4 to 3+n the
        // pages; the Kids references below rely on this numbering.
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // For n = 2 this gives "4 0 R 5 0 R ".
            kids.append(4 + i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        // Length counts the stream bytes, and with ASCII text that equals the character count.
        objects.add("<< /Length " + line.length() + " >>\nstream\n" + line + "\nendstream");
        for (int i = 0; i < n; i++) {
            // Every page uses the same content object 3, so all pages look alike.
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] /Contents 3 0 R >>");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        // The cross-reference table has one entry per object plus free entry 0, so its size is
        // objects.size() + 1.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // Each entry records the byte offset where its object starts, read before the object
            // is appended; for ASCII-only output the string length equals that offset.
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        // startxref must hold the offset of the xref keyword, which is where out ends before the
        // table is appended.
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
