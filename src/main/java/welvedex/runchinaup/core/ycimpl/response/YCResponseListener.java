package welvedex.runchinaup.core.ycimpl.response;

import welvedex.runchinaup.core.ycimpl.parser.YCErrCodeParser;
import welvedex.runchinaup.log.welveDexLog;

/**
 * Receives one reply, on an OkHttp worker thread. onSuccessWithJson gets the raw text of every
 * reply first; then onSuccess gets the parsed reply when errorCode is 0, else onError. The default
 * onError hands the code to the request manager's YCErrCodeParser.
 */
public abstract class YCResponseListener<T> {

    private YCErrCodeParser ycErrCodeParser;

    public void cfgYCErrCodeParser(YCErrCodeParser ycErrCodeParser) {
        this.ycErrCodeParser = ycErrCodeParser;
    }

    public abstract void onSuccess(T t);

    public void onError(int errorCode, String message) {
        if (ycErrCodeParser != null) {
            ycErrCodeParser.parser(errorCode, message);
        }
    }

    public void onSuccessWithJson(String json) {
        welveDexLog.e(json);
    }
}
