/*
 * Round-trips three stored values through their save, read and clear calls under Robolectric: a
 * boolean launch flag, a token string and an agreement bean. Each value starts from its empty
 * state (false or null) and reads back what was saved. Clearing returns it to that empty state, so
 * the single test also fixes the defaults a fresh install sees.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norraFen.ComfitPro.sharedpreferences.bean.AgreeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesTest {

    @Test
    public void valuesAndBeansRoundTripAndClear() {
        assertFalse(SharedPrefereceLaunch.read());
        SharedPrefereceLaunch.save(true);
        assertTrue(SharedPrefereceLaunch.read());
        SharedPrefereceLaunch.clear();
        assertFalse(SharedPrefereceLaunch.read());

        assertNull(SharedPrefereceToken.read());
        SharedPrefereceToken.save("abc");
        assertEquals("abc", SharedPrefereceToken.read());
        SharedPrefereceToken.clear();
        assertNull(SharedPrefereceToken.read());

        AgreeEntity agree = new AgreeEntity();
        agree.setAgree(true);
        SharePreferenceAgreeUse.save(agree);
        assertTrue(SharePreferenceAgreeUse.read().isAgree());
        SharePreferenceAgreeUse.clearAll();
        assertNull(SharePreferenceAgreeUse.read());
    }
}
