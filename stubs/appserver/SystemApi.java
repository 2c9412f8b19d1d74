// Part of the app server stand-in (see AppServer): /system/* - avatar upload and feedback.
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class SystemApi {
    private final AppServer server;
    private final List<JSONObject> feedback = new ArrayList<>();
    private int nextPicture = 1;
    private int pictureLimit = 2 * 1024 * 1024;

    SystemApi(AppServer server) {
        this.server = server;
    }

    void register() {
        server.endpoint("/system/picUpload", this::picUpload);
        server.endpoint("/system/feddback", this::feedback);
    }

    /** data: the picture in base64; answers the address it is now served at. */
    private Object picUpload(ApiRequest request) throws ApiError {
        String uid = request.uid();
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(request.need("data"));
        } catch (IllegalArgumentException e) {
            throw new ApiError(ApiError.MISSING_FIELD, "The picture is not base64");
        }
        if (picture.length > pictureLimit) {
            throw new ApiError(ApiError.TOO_LARGE, "The picture is larger than " + pictureLimit + " bytes");
        }
        return server.putFile("icon/" + uid + "_" + nextPicture++ + ".png", picture);
    }

    private Object feedback(ApiRequest request) throws ApiError {
        JSONObject entry = new JSONObject(true);
        entry.put("uid", request.uid());
        entry.put("content", request.need("content"));
        entry.put("contact", request.get("contact"));
        entry.put("image", request.get("image"));
        feedback.add(entry);
        return null;
    }

    void setPictureLimit(int bytes) {
        pictureLimit = bytes;
    }

    List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }
}
