// Stand-in for the npble library's NpOtaHelper. It sends a firmware file to a stand-in band that waits in
// its DFU loader (standin.band.StandInBand after the 1D 01 55 AA command), in chunks with progress, and lets
// the band install it; the band then reboots and reports the new version. A band that leaves range
// mid-way stops the update with a failure. Nordic bands need the DFU service
// class to be set, as with the real library; the service itself is not started (no radio to drive).
package npble.nopointer.ota;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import npble.nopointer.ota.callback.NpOtaCallback;
import standin.band.BandAir;
import standin.band.StandInBand;

public class NpOtaHelper {

    public static final int ERROR_NO_DFU_DEVICE = 1;
    public static final int ERROR_NO_DFU_SERVICE = 2;
    public static final int ERROR_FILE = 3;
    public static final int ERROR_IMAGE_REFUSED = 4;
    public static final int ERROR_LINK_LOST = 5;

    /** The image goes out in 20 chunks (5 % each), one every CHUNK_INTERVAL_MS. */
    static final int CHUNKS = 20;
    static final long CHUNK_INTERVAL_MS = 200;

    private static final NpOtaHelper instance = new NpOtaHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Class<? extends Service> dfuService;

    private NpOtaHelper() {
    }

    public static NpOtaHelper getInstance() {
        return instance;
    }

    public void setDfuBaseService(Class<? extends Service> dfuService) {
        this.dfuService = dfuService;
    }

    public void startOTA(Context context, final String filePath, final String mac, final NpFirmType firmType, final NpOtaCallback callback) {
        free();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCurrentState(NpOtaState.connecting);
                StandInBand band = BandAir.find(mac);
                if (band == null || !band.isInDfuMode()) {
                    callback.onFailure(ERROR_NO_DFU_DEVICE, "no device in DFU mode: " + mac);
                    return;
                }
                if (firmType == NpFirmType.NORDIC && dfuService == null) {
                    callback.onFailure(ERROR_NO_DFU_SERVICE, "no DFU service set");
                    return;
                }
                byte[] image;
                try {
                    image = Files.readAllBytes(new File(filePath).toPath());
                } catch (IOException e) {
                    callback.onFailure(ERROR_FILE, String.valueOf(e.getMessage()));
                    return;
                }
                callback.onCurrentState(NpOtaState.starting);
                callback.onCurrentState(NpOtaState.dfu_uploading);
                sendChunk(band, image, 0, callback);
            }
        });
    }

    private void sendChunk(final StandInBand band, final byte[] image, final int chunk, final NpOtaCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BandAir.find(band.getMac()) != band) {
                    callback.onFailure(ERROR_LINK_LOST, "the device went out of range");
                    return;
                }
                int from = (int) ((long) image.length * chunk / CHUNKS);
                int to = (int) ((long) image.length * (chunk + 1) / CHUNKS);
                band.receiveFirmware(Arrays.copyOfRange(image, from, to));
                callback.onProgress((chunk + 1) * 100 / CHUNKS);
                if (chunk + 1 < CHUNKS) {
                    sendChunk(band, image, chunk + 1, callback);
                } else if (band.installFirmware()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(ERROR_IMAGE_REFUSED, "the device refused the image");
                }
            }
        }, CHUNK_INTERVAL_MS);
    }

    /** Stops a running update. */
    public void free() {
        handler.removeCallbacksAndMessages(null);
    }
}
