// Stand-in for the basecamera library's CameraSateHelper: tells the registered callbacks about photos the
// camera screen took.
package basecamera.module.cfg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraSateHelper {

    public interface CameraCallback {
        void onTakePhotoSuccess(String path);

        void onTakePhotoFailure(int errorCode);
    }

    private static final CameraSateHelper instance = new CameraSateHelper();
    private final List<CameraCallback> callbacks = new CopyOnWriteArrayList<>();

    private CameraSateHelper() {
    }

    public static CameraSateHelper getInstance() {
        return instance;
    }

    public void registerCallback(CameraCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unRegisterCallback(CameraCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyTakePhotoSuccess(String path) {
        for (CameraCallback callback : callbacks) {
            callback.onTakePhotoSuccess(path);
        }
    }

    public void notifyTakePhotoFailure(int errorCode) {
        for (CameraCallback callback : callbacks) {
            callback.onTakePhotoFailure(errorCode);
        }
    }
}
