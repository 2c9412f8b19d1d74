package com.norraFen.ComfitPro.userModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecordDatabaseUtil;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.homeModule.fragment.mine.MineFragment;
import com.norraFen.ComfitPro.netModule.NetCfg;
import com.norraFen.ComfitPro.userModule.base.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;

import com.alibaba.fastjson.JSONObject;

/** Job: fill in or edit the profile (UserInfoActivity), and the checks that screen makes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void firstLoginFillsTheProfileInImperialThenBackOpensHome() throws Exception {
        AppServer server = TestServer.start();
        // With false, the account's first visit lands on the profile screen, as the cast expects.
        UserInfoActivity info = (UserInfoActivity) AppDriver.login("first@p.com", "secret1", false);
        // a first visit outside China shows feet and pounds; the server keeps cm and kg
        assertEquals("5.58 ft", text(info, R.id.user_info_height_txtView));
        assertEquals("132.3 lb", text(info, R.id.user_info_weight_txtView));

        info.findViewById(R.id.user_info_nickname_view).performClick();
        find(dialog(), EditText.class).setText("Ann");
        tap(dialog(), info.getString(R.string.ok));
        // Each confirmed change is saved on its own, and the next edit starts only after this
        // save's success dialog.
        saved(info);
        // Index 0 of the sex wheel is stored on the server as 2, as the asserts below expect.
        pick(info, R.id.user_info_sex_view, 0);
        saved(info);
        // The weight wheel's index is offset from kilograms: index 40 is stored as 70 kg and shown
        // as 70 × 2.2046 ≈ 154.3 lb.
        pick(info, R.id.user_info_weight_view, 40);
        saved(info);
        assertEquals("154.3 lb", text(info, R.id.user_info_weight_txtView));
        // Index 45 of the step wheel is stored as 75.
        pick(info, R.id.user_info_step_view, 45);
        saved(info);
        JSONObject profile = server.userInfo("first@p.com");
        assertEquals("Ann", profile.getString("nickName"));
        assertEquals(2, profile.getIntValue("sex"));
        assertEquals("70", profile.getString("weight"));
        assertEquals("75", profile.getString("step"));

        // avatar from the album: cropped, uploaded, then its address saved in the profile
        info.findViewById(R.id.user_info_icon_view).performClick();
        // Lets the picture-source dialog show before its gallery button is looked up.
        ShadowLooper.idleMainLooper();
        tap(dialog(), info.getString(R.string.gallery));
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // A real 640×480 PNG is written to the cache directory and its file URI returned, so the
        // app has an image to read, crop and upload.
        File picture = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        saved(info);
        // The saved icon URL points under the server's /files/icon/ path.
        assertTrue(server.userInfo("first@p.com").getString("iconUrl").startsWith(server.getDomainUrl() + "/files/icon/"));

        String uid = server.userInfo("first@p.com").getString("uid");
        // No update record exists for this uid until the user leaves the screen. Back on a first
        // visit writes a record marked updated and then opens home.
        assertNull(UserInfoUpdateRecordDatabaseUtil.getInstance().getUserDevice(uid));
        info.findViewById(R.id.title_bar_left).performClick();
        assertTrue(UserInfoUpdateRecordDatabaseUtil.getInstance().getUserDevice(uid).isUpdate());
        AppDriver.next(info, MainActivity.class);
    }

    @Test
    public void mineEditIconEditsInMetricWithACameraAvatar() {
        AppServer server = TestServer.start();
        MainActivity main = (MainActivity) AppDriver.login("mine@p.com", "secret1", true);
        // The Mine tab's title-bar image opens the same profile screen from home.
        View mine = mine(main);
        mine.findViewById(R.id.title_bar_right_image).performClick();
        UserInfoActivity info = AppDriver.next(main, UserInfoActivity.class);
        assertEquals("170 cm", text(info, R.id.user_info_height_txtView));
        info.findViewById(R.id.user_info_nickname_view).performClick();
        find(dialog(), EditText.class).setText("Bob");
        tap(dialog(), info.getString(R.string.ok));
        saved(info);
        // Height wheel indexes start at 100 cm: index 85 is stored and shown as 185.
        pick(info, R.id.user_info_height_view, 85);
        saved(info);
        assertEquals("185", server.userInfo("mine@p.com").getString("height"));
        assertEquals("185 cm", text(info, R.id.user_info_height_txtView));

        // Camera permission is granted up front; the test then expects the image-capture intent as
        // the next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.user_info_icon_view).performClick();
        ShadowLooper.idleMainLooper();
        tap(dialog(), info.getString(R.string.camera));
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The camera result carries its picture as a Bitmap extra named data rather than as a URI.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, shot);
        saved(info);
        assertFalse(server.userInfo("mine@p.com").getString("iconUrl").isEmpty());
        assertEquals("Bob", server.userInfo("mine@p.com").getString("nickName"));

        // not a first visit: back just closes the screen
        shadowOf(info).clearNextStartedActivities();
        info.findViewById(R.id.title_bar_left).performClick();
        assertTrue(info.isFinishing());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void checksEmptyNicknamePickerRangesAndAFailedUpload() {
        AppServer server = TestServer.start();
        UserInfoActivity info = (UserInfoActivity) AppDriver.login("checks@p.com", "secret1", false);
        // no nickname yet: a change is refused with a message and nothing is uploaded
        pick(info, R.id.user_info_age_view, 30);
        assertEquals(info.getString(R.string.nickName_not_null_tips), message(dialog()));
        assertEquals("20", server.userInfo("checks@p.com").getString("age"));
        info.findViewById(R.id.user_info_nickname_view).performClick();
        // OK with an empty name is refused and the dialog stays open.
        tap(dialog(), info.getString(R.string.ok));
        assertTrue("an empty name keeps the dialog open", dialog().isShowing());
        find(dialog(), EditText.class).setText("Cy");
        tap(dialog(), info.getString(R.string.ok));
        saved(info);

        // the wheels hold only the pickers' ranges: 100-255 cm, 3-100 years
        info.findViewById(R.id.user_info_height_view).performClick();
        // The height wheel runs from index 0 to 155 for 100 to 255 cm and shows feet outside
        // China: index 0 reads 3.28, i.e. 100 / 30.48.
        NumberPicker wheel = find(dialog(), NumberPicker.class);
        assertEquals(155, wheel.getMaxValue());
        assertEquals("3.28", wheel.getDisplayedValues()[0]);
        // Out-of-range values are expected to land at the ends of the range: 999 is saved as 255
        // cm, and -5 on the age wheel as 3 years.
        wheel.setValue(999);
        tap(dialog(), info.getString(R.string.ok));
        saved(info);
        info.findViewById(R.id.user_info_age_view).performClick();
        wheel = find(dialog(), NumberPicker.class);
        wheel.setValue(-5);
        tap(dialog(), info.getString(R.string.ok));
        saved(info);
        assertEquals("255", server.userInfo("checks@p.com").getString("height"));
        assertEquals("3", server.userInfo("checks@p.com").getString("age"));

        // an upload the server refuses shows its message and keeps the old avatar
        server.setPictureLimit(100);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            info.findViewById(R.id.user_info_icon_view).performClick();
            ShadowLooper.idleMainLooper();
            tap(dialog(), info.getString(R.string.camera));
            Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
            shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shot);
            AppDriver.waitFor(() -> "The picture is larger than 100 bytes".equals(message(dialog())));
        } finally {
            server.setPictureLimit(2 * 1024 * 1024);
        }
        // The refused upload leaves the icon URL empty.
        assertEquals("", server.userInfo("checks@p.com").getString("iconUrl"));

        // a save that cannot reach the server closes the spinner and says why
        String domainUrl = NetCfg.domainUrl;
        NetCfg.domainUrl = "http://127.0.0.1:9";
        try {
            pick(info, R.id.user_info_age_view, 40);
            AppDriver.waitFor(() -> message(dialog()) != null && message(dialog()).contains("127.0.0.1:9"));
        } finally {
            NetCfg.domainUrl = domainUrl;
        }
        // After the failure, no ProgressDialog is still showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    // ---- screens and dialogs ----

    /** The Mine tab's view, after switching to it. */
    static View mine(MainActivity main) {
        // page4 is the Mine tab's button; running the looper lets the tab switch happen before the
        // fragments are searched.
        main.findViewById(R.id.page4).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the view of the first MineFragment found, or fails with an AssertionError if
        // none is attached.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** Waits for the profile to reach the server: the screen says it is saved. */
    private static void saved(Activity activity) {
        // Waits until the newest dialog's message equals the save_success string.
        AppDriver.waitFor(() -> activity.getString(R.string.save_success).equals(message(dialog())));
    }

    static Dialog dialog() {
        // Fails the test at once when no dialog has been shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** Clicks the row, turns the picker's wheel to index and confirms. */
    private static void pick(Activity activity, int row, int index) {
        activity.findViewById(row).performClick();
        // The wheel takes an index, not the stored value; each row's offset turns it into the
        // saved number.
        find(dialog(), NumberPicker.class).setValue(index);
        tap(dialog(), activity.getString(R.string.ok));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog's message: its last text that is not a button's (after any title). */
    static String message(Dialog dialog) {
        // Returns null for a dialog that is no longer showing, which is how callers see that it
        // closed.
        return dialog.isShowing() ? lastText(dialog.getWindow().getDecorView(), null) : null;
    }

    private static String lastText(View view, String last) {
        // A plain TextView returns its own text; buttons and edit fields pass last through
        // unchanged.
        if (view instanceof TextView && !(view instanceof android.widget.Button) && !(view instanceof EditText)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            // Children are walked in order and last is overwritten by each text view found, so the
            // result is the last text view in depth-first order, e.g. a message that comes after a
            // title.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                last = lastText(((ViewGroup) view).getChildAt(i), last);
            }
        }
        return last;
    }

    static void tap(Dialog dialog, String text) {
        // Finds the view by its label anywhere in the dialog's decor view, clicks it, and runs the
        // main looper so the click is handled before the caller goes on.
        View button = AppDriver.withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", button);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    static <T extends View> T find(Dialog dialog, Class<T> cls) {
        // Returns the view of the given class that AppDriver.find locates in the dialog, and fails
        // if there is none.
        T found = AppDriver.find(dialog.getWindow().getDecorView(), cls);
        assertNotNull(found);
        return found;
    }
}
