// Stand-in for the nopointer npLog library's NpLog: logs to logcat, and eAndSave also appends the line,
// time-stamped, to a daily file in the log folder set by initLog (on external storage).
package npLog.nopointer.core;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NpLog {
    private static final String TAG = "NpLog";
    private static File logDir;
    private static String filePrefix = "log";

    /** Log files go to <external storage>/dirName/filePrefix_yyyyMMdd.txt from now on. */
    public static synchronized void initLog(String dirName, String filePrefix) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (dir.isDirectory() || dir.mkdirs()) {
            logDir = dir;
            NpLog.filePrefix = filePrefix;
        }
    }

    /** The folder holding the log files; null until initLog succeeded. */
    public static synchronized File getBleLogFileDir() {
        return logDir;
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static synchronized void eAndSave(String msg) {
        e(msg);
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        File file = new File(logDir, filePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt");
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file not written: " + e.getMessage());
        }
    }
}
