// Part of the app server stand-in (see AppServer): /common/* - countries, and the firmware,
// manuals, app versions and weather a run or test put into the server.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CommonApi {
    /** Telephone code, Chinese name, English name. */
    private static final String[][] COUNTRIES = {
            {"86", "中国", "China"}, {"852", "中国香港", "Hong Kong"}, {"853", "中国澳门", "Macau"},
            {"886", "中国台湾", "Taiwan"}, {"1", "美国", "United States"}, {"44", "英国", "United Kingdom"},
            {"49", "德国", "Germany"}, {"33", "法国", "France"}, {"34", "西班牙", "Spain"},
            {"39", "意大利", "Italy"}, {"7", "俄罗斯", "Russia"}, {"81", "日本", "Japan"},
            {"82", "韩国", "South Korea"}, {"91", "印度", "India"}, {"61", "澳大利亚", "Australia"}};

    private final AppServer server;
    private final Map<String, JSONObject> firmware = new HashMap<>();
    private final List<JSONObject> instructions = new ArrayList<>();
    private JSONObject appVersion;
    /** City ("" for any place) -> the forecast, today first. */
    private final Map<String, List<JSONObject>> weather = new HashMap<>();

    CommonApi(AppServer server) {
        this.server = server;
    }

    void register() {
        server.endpoint("/common/countryList", this::countryList);
        server.endpoint("/common/firmwareUpdate", request -> firmware.get(request.get("name")));
        server.endpoint("/common/instructionsList", request -> new ArrayList<>(instructions));
        server.endpoint("/common/appUpdate", request -> appVersion);
        server.endpoint("/common/yahooWeather", this::yahooWeather);
    }

    static boolean isAreaCode(String code) {
        for (String[] country : COUNTRIES) {
            if (country[0].equals(code)) {
                return true;
            }
        }
        return false;
    }

    private Object countryList(ApiRequest request) {
        List<JSONObject> list = new ArrayList<>();
        for (String[] country : COUNTRIES) {
            JSONObject bean = new JSONObject(true);
            bean.put("code", country[0]);
            bean.put("zh", country[1]);
            bean.put("en", country[2]);
            list.add(bean);
        }
        return list;
    }

    void putFirmware(String deviceName, String versionCode, String versionLog, String fileName, byte[] bytes) {
        JSONObject info = new JSONObject(true);
        info.put("url", server.putFile("fw/" + deviceName + "/" + versionCode + "/" + fileName, bytes));
        info.put("versionCode", versionCode);
        info.put("versionLog", versionLog);
        info.put("fileName", fileName);
        firmware.put(deviceName, info);
    }

    void putInstruction(String name, byte[] pdf) {
        JSONObject entity = new JSONObject(true);
        entity.put("name", name);
        // The app appends "&isDownload=true", so the address carries a query already.
        entity.put("url", server.putFile("help/" + instructions.size() + ".pdf", pdf) + "?name=" + encode(name));
        instructions.add(entity);
    }

    void putAppVersion(int versionCode, String versionName, String versionLog, byte[] apk) {
        JSONObject info = new JSONObject(true);
        info.put("versionCode", versionCode);
        info.put("versionName", versionName);
        info.put("versionLog", versionLog);
        info.put("url", server.putFile("app/" + versionCode + ".apk", apk));
        appVersion = info;
    }

    void putWeather(String city, String condition, int temperature, int minTemperature, int maxTemperature) {
        JSONObject day = new JSONObject(true);
        day.put("cityName", city == null ? "" : city);
        day.put("weather", condition);
        day.put("temperature", String.valueOf(temperature));
        day.put("minTemperature", String.valueOf(minTemperature));
        day.put("maxTemperature", String.valueOf(maxTemperature));
        String key = city == null ? "" : city;
        if (!weather.containsKey(key)) {
            weather.put(key, new ArrayList<JSONObject>());
        }
        weather.get(key).add(day);
    }

    /** localtion: the app's LocationEntity as JSON; the forecast of its city, else of any place. */
    private Object yahooWeather(ApiRequest request) throws ApiError {
        JSONObject location = JSON.parseObject(request.need("localtion"));
        String city = location.getString("city");
        List<JSONObject> days = weather.get(city == null ? "" : city);
        if (days == null) {
            days = weather.get("");
        }
        if (days == null) {
            throw new ApiError(ApiError.NOT_FOUND, "No weather for " + city);
        }
        List<JSONObject> recentData = new ArrayList<>();
        for (JSONObject day : days) {
            JSONObject copy = Accounts.copy(day);
            if (city != null && copy.getString("cityName").isEmpty()) {
                copy.put("cityName", city);
            }
            recentData.add(copy);
        }
        JSONObject today = Accounts.copy(recentData.get(0));
        today.put("recentData", recentData);
        return today;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
