/*
 * Collects form fields in a LinkedHashMap and turns them into an OkHttp FormBody on demand.
 */
package welvedex.runchinaup.core.ycimpl.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * The form fields of one request, in the order they were added. A null value leaves the field
 * out.
 */
public class YCReqParaObj {

    /**
     * Adding an existing key again replaces its value but keeps its first position.
     */
    private final Map<String, String> paraMap = new LinkedHashMap<>();

    public static YCReqParaObj create() {
        return new YCReqParaObj();
    }

    public static YCReqParaObj create(String key, String value) {
        YCReqParaObj ycReqParaObj = new YCReqParaObj();
        ycReqParaObj.addPara(key, value);
        return ycReqParaObj;
    }

    public void addPara(String key, String value) {
        if (value != null) {
            paraMap.put(key, value);
        }
    }

    public void addPara(String key, float value) {
        // Float fields are always added: 1.5f becomes "1.5" and 2f becomes "2.0".
        paraMap.put(key, String.valueOf(value));
    }

    public FormBody getFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : paraMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        // Built fresh on each call; an object with no fields gives an empty body.
        return builder.build();
    }

    @Override
    public String toString() {
        return paraMap.toString();
    }
}
