package welvedex.runchinaup.core.abs;

import okhttp3.FormBody;

import welvedex.runchinaup.core.OkHttpCore;
import welvedex.runchinaup.core.ycimpl.parser.YCResponseParser;

/**
 * Base of the app's request managers: sends a request through OkHttpCore and hands the reply to
 * the parser, which calls the listener back on an OkHttp worker thread.
 */
public abstract class IRequest {

    /**
     * POST of the form fields to url; a null body goes out as a GET (OkHttpCore).
     */
    protected void post(String url, YCResponseParser ycResponseParser, FormBody formBody) {
        OkHttpCore.postRequest(url, ycResponseParser, formBody);
    }

    protected void get(String url, YCResponseParser ycResponseParser) {
        OkHttpCore.getRequest(url, ycResponseParser);
    }
}
