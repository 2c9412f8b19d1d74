// Part of the app server stand-in (see AppServer): /user/* - the logged-in user's profile.
package appserver;

import com.alibaba.fastjson.JSONObject;

class UserApi {
    private final AppServer server;

    UserApi(AppServer server) {
        this.server = server;
    }

    void register() {
        server.endpoint("/user/editUserinfo", this::editUserinfo);
        server.endpoint("/user/getUserinfo", this::getUserinfo);
    }

    private Object editUserinfo(ApiRequest request) throws ApiError {
        JSONObject info = server.accounts.infoOfUid(request.uid());
        for (String field : Accounts.profileFields()) {
            if (request.has(field)) {
                Accounts.set(info, field, request.get(field));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("userInfo", Accounts.copy(info));
        return data;
    }

    private Object getUserinfo(ApiRequest request) throws ApiError {
        JSONObject data = new JSONObject(true);
        data.put("userInfo", Accounts.copy(server.accounts.infoOfUid(request.uid())));
        // Nobody follows, posts or collects here: the server has no community.
        JSONObject numbers = new JSONObject(true);
        numbers.put("followNumber", "0");
        numbers.put("postNumber", "0");
        numbers.put("collectNumber", "0");
        data.put("numbers", numbers);
        return data;
    }
}
