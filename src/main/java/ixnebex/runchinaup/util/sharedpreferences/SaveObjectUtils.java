package ixnebex.runchinaup.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps values and beans in one SharedPreferences file, each as JSON under its key. init(Context)
 * is called once by the Application before any read or write.
 */
public class SaveObjectUtils {

    private static final String FILE_NAME = "save_object";
    private static final Gson gson = new Gson();
    private static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setObject(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    /** A value stored as a list (a JSON array) comes back as a list of the given class. */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String key, Class<T> cls) {
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        if (json.startsWith("[")) {
            return (T) gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        }
        return gson.fromJson(json, cls);
    }
}
