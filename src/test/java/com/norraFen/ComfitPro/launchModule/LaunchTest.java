/*
 * Drives the launch flow through Robolectric. The first start shows an agreement dialog whose
 * confirm button works only after the checkbox is ticked. Confirming opens the guide, and the
 * start button on the guide's last page sets the launch flag and opens login. Later starts skip
 * both screens and go to login, or to Main once a token is saved. The first test builds several
 * activities in turn and relies on shared preferences written along the way, so its steps must run
 * in the order shown; the second checks that cancel closes the app.
 */
package com.norraFen.ComfitPro.launchModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLaunch;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Returns the newest dialog and fails the test unless one exists and is still showing; both
     * tests rely on LaunchActivity's setup having opened the agreement dialog by then.
     */
    private Dialog agreementDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreementThenGuideThenLogin() {
        // setup() takes the activity through create, start and resume, so the agreement dialog is
        // already up when the helper looks for it.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog dialog = agreementDialog();
        // confirm does nothing until the box is ticked
        dialog.findViewById(R.id.sureBtn).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(launch).getNextStartedActivity());
        // Ticking the checkbox first is what lets the next confirm click start the guide.
        dialog.findViewById(R.id.checkboxBtn).performClick();
        dialog.findViewById(R.id.sureBtn).performClick();
        Intent guideIntent = shadowOf(launch).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // Launch finishes itself once it has handed off to the guide.
        assertTrue(launch.isFinishing());

        // The guide is built from the intent Launch sent, so it receives whatever Launch put into
        // it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        LinearLayout points = guide.findViewById(R.id.pointsLayout);
        // The adapter and the row of dots both hold four entries.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, points.getChildCount());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bg_launch_siv_1).getVisibility());
        // Jumping to the last page (index 3) and then idling the main looper lets the page-change
        // handling run, which hides the first background image and shows the fourth.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, guide.findViewById(R.id.bg_launch_siv_1).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bg_launch_siv_4).getVisibility());
        // The launch flag is still false until the start button on the last page is pressed.
        assertFalse(SharedPrefereceLaunch.read());
        // The start button is part of a pager page, so it is found through the pager.
        pager.findViewById(R.id.guide_start_btn).performClick();
        assertTrue(SharedPrefereceLaunch.read());
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // a later start skips the dialog and the guide
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With the flag set but no token saved, a fresh Launch goes straight to login.
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Once any token is saved, the next Launch goes to Main; the token's value is not checked
        // here.
        SharedPrefereceToken.save("token");
        LaunchActivity loggedIn = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelClosesTheApp() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Cancel finishes Launch and starts no other activity.
        agreementDialog().findViewById(R.id.cancelBtn).performClick();
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }
}
