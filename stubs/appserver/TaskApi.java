// Part of the app server stand-in (see AppServer): /task/* and the /body/* batches - steps,
// workouts and the measurements the app uploads, kept per user and listed back.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class TaskApi {
    private static final String[] BATCHES = {"/task/addWalkBatch", "/task/addSleepBatch",
            "/body/addHRBatch", "/body/addBOBatch", "/body/addBPBatch"};
    private static final String[] TRAIN_INTS = {"step", "distance", "calorie", "sportTime", "trainType"};
    private static final String[] TRAIN_TEXTS = {"locations", "heartRates", "secondPerKm", "stepPerMin",
            "meterPerMin", "maxSpeed", "altitude", "dataType"};

    private final AppServer server;
    /** uid -> day (epoch seconds of its midnight) -> the day's steps. */
    private final Map<String, Map<Long, JSONObject>> walks = new HashMap<>();
    private final Map<String, List<JSONObject>> trains = new HashMap<>();
    /** "path uid" -> records uploaded there. */
    private final Map<String, List<Object>> records = new HashMap<>();
    private int nextTrainId = 1;

    TaskApi(AppServer server) {
        this.server = server;
    }

    void register() {
        server.endpoint("/task/addwalk", this::addWalk);
        server.endpoint("/task/addTrain", this::addTrain);
        server.endpoint("/task/trainList", this::trainList);
        server.endpoint("/task/delTrain", this::delTrain);
        for (String path : BATCHES) {
            server.endpoint(path, this::addBatch);
        }
    }

    private Object addWalk(ApiRequest request) throws ApiError {
        String uid = request.uid();
        JSONObject day = new JSONObject(true);
        long date = number(request, "date");
        day.put("date", date);
        day.put("step", number(request, "step"));
        day.put("calorie", number(request, "calorie"));
        day.put("distance", number(request, "distance"));
        day.put("sportTime", number(request, "sportTime"));
        day.put("bleHexStr", request.get("bleHexStr"));
        if (!walks.containsKey(uid)) {
            walks.put(uid, new TreeMap<Long, JSONObject>());
        }
        walks.get(uid).put(date, day);
        return null;
    }

    /** date: epoch seconds (or already "yyyy-MM-dd HH:mm:ss"); listed back as local time text. */
    private Object addTrain(ApiRequest request) throws ApiError {
        String uid = request.uid();
        JSONObject train = new JSONObject(true);
        train.put("trainId", String.valueOf(nextTrainId++));
        train.put("uid", uid);
        String date = request.need("date");
        if (date.matches("\\d+")) {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(date) * 1000));
        }
        train.put("date", date);
        for (String field : TRAIN_INTS) {
            train.put(field, number(request, field));
        }
        for (String field : TRAIN_TEXTS) {
            train.put(field, request.get(field));
        }
        if (!trains.containsKey(uid)) {
            trains.put(uid, new ArrayList<JSONObject>());
        }
        trains.get(uid).add(train);
        return null;
    }

    private Object trainList(ApiRequest request) throws ApiError {
        List<JSONObject> all = trains(request.uid());
        int size = request.get("pageSize").isEmpty() ? all.size() : (int) number(request, "pageSize");
        int from = Math.min(all.size(), (int) number(request, "pageIndex") * size);
        JSONObject data = new JSONObject(true);
        data.put("allData", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return data;
    }

    private Object delTrain(ApiRequest request) throws ApiError {
        List<JSONObject> list = trains.get(request.uid());
        String trainId = request.need("trainId");
        if (list != null) {
            for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
                if (trainId.equals(it.next().getString("trainId"))) {
                    it.remove();
                    return null;
                }
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "No such workout");
    }

    /** records: a JSON list, appended to what the user uploaded to this path before. */
    private Object addBatch(ApiRequest request) throws ApiError {
        String key = request.path + " " + request.uid();
        JSONArray array;
        try {
            array = JSON.parseArray(request.need("records"));
        } catch (JSONException e) {
            throw new ApiError(ApiError.MISSING_FIELD, "records is not a JSON list");
        }
        if (!records.containsKey(key)) {
            records.put(key, new ArrayList<Object>());
        }
        records.get(key).addAll(array);
        return null;
    }

    private static long number(ApiRequest request, String field) throws ApiError {
        String value = request.get(field);
        if (value.isEmpty()) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.MISSING_FIELD, field + " is not a number");
        }
    }

    /** Newest first. */
    List<JSONObject> trains(String uid) {
        List<JSONObject> list = new ArrayList<>(trains.containsKey(uid) ? trains.get(uid) : new ArrayList<JSONObject>());
        list.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
        return list;
    }

    List<JSONObject> walks(String uid) {
        return walks.containsKey(uid) ? new ArrayList<>(walks.get(uid).values()) : new ArrayList<JSONObject>();
    }

    List<Object> records(String uid, String path) {
        List<Object> list = records.get(path + " " + uid);
        return list == null ? new ArrayList<Object>() : new ArrayList<>(list);
    }
}
