/*
 * Stand-in for QMUI's QMUIColorHelper (QMUI is served only in an androidx line that cannot sit
 * beside the support library): blends two colours.
 */
package com.qmuiteam.qmui.util;

import android.graphics.Color;

public class QMUIColorHelper {

    /** The colour a fraction (0..1, clamped) of the way from fromColor to toColor, per ARGB channel. */
    public static int computeColor(int fromColor, int toColor, float fraction) {
        fraction = Math.max(Math.min(fraction, 1), 0);
        return Color.argb(
                mix(Color.alpha(fromColor), Color.alpha(toColor), fraction),
                mix(Color.red(fromColor), Color.red(toColor), fraction),
                mix(Color.green(fromColor), Color.green(toColor), fraction),
                mix(Color.blue(fromColor), Color.blue(toColor), fraction));
    }

    private static int mix(int from, int to, float fraction) {
        return (int) (from + (to - from) * fraction);
    }
}
