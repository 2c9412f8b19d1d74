package com.norraFen.ComfitPro.utils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The workout series as saved and uploaded, in the shapes the detail pages parse back. */
@RunWith(RobolectricTestRunner.class)
public class YCUtilsSeriesTest {

    @Test
    public void seriesKeepTheShapesTheDetailPagesRead() throws Exception {
        // split on commas and parsed as ints by the pace page
        assertEquals("[300,331]", YCUtils.getStringByList(Arrays.asList("300", "331")));
        assertEquals("[]", YCUtils.getStringByList(Arrays.<String>asList()));
        assertEquals("400.5", new JSONArray(YCUtils.getStringByList2(Arrays.asList("400.5"))).getString(0));

        Map<String, String> samples = new LinkedHashMap<>();
        samples.put("1476000000", "72");
        samples.put("1476000060", "80");
        JSONArray hr = new JSONArray(YCUtils.getStringByMap2(samples));
        assertEquals("80", new JSONArray(hr.getString(1)).getString(1));

        Map<String, String> track = new LinkedHashMap<>();
        track.put("22.54", "114.05");
        JSONArray latLng = new JSONArray(YCUtils.getStringByMap(track));
        assertEquals(114.05, new JSONArray(latLng.getString(0)).getDouble(1), 1e-9);
    }
}
