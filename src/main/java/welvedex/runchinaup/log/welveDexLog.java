package welvedex.runchinaup.log;

import android.util.Log;

/**
 * The network library's log, under its own tag.
 */
public class welveDexLog {

    private static final String TAG = "welveDex";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
