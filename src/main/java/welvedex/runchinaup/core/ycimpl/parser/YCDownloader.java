/*
 * Streams the body of a GET reply into a file through OkHttpCore. An HTTP error status or a read
 * or write failure ends in onFailure after the file is deleted; otherwise onSuccess follows the
 * last progress call. The one shared instance keeps no state between downloads.
 */
package welvedex.runchinaup.core.ycimpl.parser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import welvedex.runchinaup.core.OkHttpCore;

/**
 * Downloads a URL into a file on an OkHttp worker thread, reporting the percentage done.
 */
public class YCDownloader {

    private static final YCDownloader ycDownloader = new YCDownloader();

    public static YCDownloader getYcDownloader() {
        return ycDownloader;
    }

    public interface OnDownloadListener {
        void onProgress(int progress);

        void onFailure(IOException e);

        void onSuccess(File file);
    }

    public void download(String url, final File file, final OnDownloadListener listener) {
        OkHttpCore.getRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // contentLength is -1 when the server sends no length; progress then stays 0
                    // until the end.
                    long total = response.body().contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // Whole percent, rounded down: 4096 of 10000 bytes gives 40. done *
                            // 100 is long arithmetic, so large files do not overflow it.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Reported only when the percentage changes, about once per percent
                            // rather than once per 8 KB read.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onProgress(progress);
                            }
                        }
                    }
                } catch (IOException e) {
                    // Whatever is at the file path, possibly a partial write, is removed before
                    // the listener hears of the failure.
                    file.delete();
                    listener.onFailure(e);
                    return;
                } finally {
                    // Runs on every path, the early return included, so the connection is
                    // released.
                    response.close();
                }
                // Outside the try, so an exception thrown by onSuccess is not reported as a
                // download failure.
                listener.onSuccess(file);
            }
        });
    }
}
