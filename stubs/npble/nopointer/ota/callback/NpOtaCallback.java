// Stand-in for the npble library's firmware-update listener; called on the main thread.
package npble.nopointer.ota.callback;

import android.util.Log;

import npble.nopointer.ota.NpOtaState;

public abstract class NpOtaCallback {
    public abstract void onFailure(int code, String msg);

    public abstract void onSuccess();

    public abstract void onProgress(int progress);

    public void onCurrentState(NpOtaState state) {
        Log.i("NpOta", "state " + state);
    }
}
