/*
 * Serves as the OkHttp callback of one request: it reads the body, checks the envelope's
 * errorCode, and only then deserializes with fastjson into a Type built once in the constructor.
 * Transport and read failures, HTTP error statuses, a non-zero errorCode and JSON that fastjson
 * rejects all go to onError; HTTP codes are passed as they are, local failures as ERROR_NET.
 */
package welvedex.runchinaup.core.ycimpl.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import welvedex.runchinaup.core.ycimpl.data.YCResp;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * Turns an HTTP reply into listener calls. The classes nest into one type, outermost first:
 * (YCRespData, PackAllData, X) parses as YCRespData&lt;PackAllData&lt;X&gt;&gt;.
 */
public class YCResponseParser implements Callback {

    /** Code passed to onError when no reply arrived or it could not be read. */
    public static final int ERROR_NET = -1;

    private final YCResponseListener ycResponseListener;
    private final Type type;

    public YCResponseParser(YCResponseListener ycResponseListener, Class<?>... classes) {
        this.ycResponseListener = ycResponseListener;
        // With no classes the reply parses as a bare YCResp, which is enough to read errorCode and
        // message.
        this.type = nest(classes == null || classes.length == 0 ? new Class<?>[]{YCResp.class} : classes);
    }

    private static Type nest(Class<?>[] classes) {
        // Built from the innermost class outwards; a single class is used unparameterized.
        Type type = classes[classes.length - 1];
        for (int i = classes.length - 2; i >= 0; i--) {
            type = new ParameterizedTypeImpl(new Type[]{type}, null, classes[i]);
        }
        return type;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ycResponseListener.onError(ERROR_NET, e.getMessage());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call call, Response response) throws IOException {
        String json;
        try {
            if (!response.isSuccessful()) {
                // The HTTP status and reason phrase take the place of errorCode and message.
                ycResponseListener.onError(response.code(), response.message());
                return;
            }
            json = response.body().string();
        } catch (IOException e) {
            ycResponseListener.onError(ERROR_NET, e.getMessage());
            return;
        } finally {
            // Closed on every path before any parsing or listener call, so the connection is freed
            // as soon as the text is read.
            response.close();
        }
        // The raw text goes out before the envelope check, so error replies are logged too.
        ycResponseListener.onSuccessWithJson(json);
        Object result;
        try {
            JSONObject envelope = JSON.parseObject(json);
            // getIntValue gives 0 when the field is missing, so a reply without errorCode counts
            // as success.
            int errorCode = envelope.getIntValue("errorCode");
            if (errorCode != 0) {
                ycResponseListener.onError(errorCode, envelope.getString("message"));
                return;
            }
            result = JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            ycResponseListener.onError(ERROR_NET, e.getMessage());
            return;
        }
        // Outside the try, so an exception from the listener's onSuccess is not turned into
        // onError.
        ycResponseListener.onSuccess(result);
    }
}
