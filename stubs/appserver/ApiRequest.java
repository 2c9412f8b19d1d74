// Part of the app server stand-in (see AppServer): one request's fields, from the query string and
// an urlencoded or multipart body; an absent field reads as "".
package appserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class ApiRequest {
    final String path;
    private final AppServer server;
    private final Map<String, String> fields = new HashMap<>();

    ApiRequest(AppServer server, String path, String rawQuery, String contentType, byte[] body) {
        this.server = server;
        this.path = path;
        parseUrlEncoded(rawQuery);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The field's value, "" when absent. */
    String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    /** The field's value; an empty one is refused. */
    String need(String name) throws ApiError {
        String value = get(name);
        if (value.isEmpty()) {
            throw new ApiError(ApiError.MISSING_FIELD, name + " is missing");
        }
        return value;
    }

    boolean has(String name) {
        return fields.containsKey(name);
    }

    /** The uid of the user the request's token belongs to. */
    String uid() throws ApiError {
        String uid = server.accounts.uidOfToken(get("token"));
        if (uid == null) {
            throw new ApiError(ApiError.TOKEN_INVALID, "Please log in again");
        }
        return uid;
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name), decode(value));
        }
    }

    private void parseMultipart(String boundary, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
