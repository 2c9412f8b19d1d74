/*
 * Sends HTTP requests through one static, shared OkHttpClient. It has a 60-second connect timeout,
 * 300-second read and write timeouts, and retries on connection failure. Each pair of methods
 * offers a blocking form that returns the Response and an async form that enqueues the call and
 * reports to a Callback. packRequestData makes a POST when a body is given and a GET when the body
 * is null.
 */
package welvedex.runchinaup.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpCore {
    /**
     * Created once when the class loads, so every call shares its connection pool and settings.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient()
                                               .newBuilder()
                                               .connectTimeout(60000, TimeUnit.MILLISECONDS)
                                               .readTimeout(300000, TimeUnit.MILLISECONDS)
                                               .writeTimeout(300000, TimeUnit.MILLISECONDS)
                                               .retryOnConnectionFailure(true)
                                               .build();

    public static void postRequest(String url, Callback callback, FormBody requestBody) {
        okHttpClient.newCall(packRequestData(url, requestBody)).enqueue(callback);
    }

    public static void postRequest(String url, Callback callback, RequestBody requestBody) {
        okHttpClient.newCall(packRequestData(url, requestBody)).enqueue(callback);
    }

    /**
     * Blocks the calling thread. The caller owns the returned Response and must close it.
     */
    public static Response postRequest(String url, FormBody restBody) throws IOException {
        return okHttpClient.newCall(packRequestData(url, restBody)).execute();
    }

    public static Response getRequest(String url) throws IOException {
        // The null body makes packRequestData leave the default GET method.
        return okHttpClient.newCall(packRequestData(url, null)).execute();
    }

    public static void getRequest(String url, Callback callback) {
        okHttpClient.newCall(packRequestData(url, null)).enqueue(callback);
    }

    /**
     * Always POSTs, so requestBody must not be null.
     */
    public static Response uploadFile(String url, RequestBody requestBody) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        return okHttpClient.newCall(request).execute();
    }

    public static void uploadFile(String url, RequestBody requestBody, Callback callback) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * FormBody is a RequestBody, so Java picks this overload for FormBody arguments and for a
     * plain null.
     */
    private static Request packRequestData(String url, FormBody restBody) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (restBody != null) { requestBuilder.post(restBody); }
        return requestBuilder.build();
    }

    private static Request packRequestData(String url, RequestBody restBody) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (restBody != null) { requestBuilder.post(restBody); }
        return requestBuilder.build();
    }
}
