/*
 * readLogs builds a single string from the folder NpLog reports, and initView puts that string
 * into one TextView. All file reading happens on the main thread during initView.
 */
package com.norraFen.ComfitPro.debugModule;

import android.view.View;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import npLog.nopointer.core.NpLog;

/**
 * The hidden log screen: shows the app's log files (NpLog's log folder), newest file first,
 * each under its name. Its title bar leads on to the other debug screen, TestActivity.
 */
public class DebugLogActivity extends TitleActivity {

    @Override
    public int loadLayout() {
        return R.layout.activity_debug_log_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.debug_log_title);
        titleBar.setRightText(R.string.debug_image_test);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(TestActivity.class);
            }
        });
        TextView logTxtView = findViewById(R.id.debug_log_txtView);
        logTxtView.setText(readLogs(NpLog.getBleLogFileDir()));
    }

    private String readLogs(File dir) {
        // A null folder and a null listFiles result, which File gives when the path is not a
        // readable directory, both lead to the empty-log text.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || files.length == 0) {
            return getString(R.string.debug_log_empty);
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to sort in descending order. For times 100 (a) and 200
                // (b) this returns 1, so the file modified at 200 comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        StringBuilder text = new StringBuilder();
        for (File file : files) {
            // Subfolders are skipped, and they get no heading.
            if (!file.isFile()) {
                continue;
            }
            text.append("==== ").append(file.getName()).append(" ====\n");
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            } catch (IOException e) {
                // A file that fails keeps the lines already read, followed by the exception
                // message, and the loop goes on to the next file.
                text.append(e.getMessage()).append('\n');
            }
        }
        return text.toString();
    }
}
