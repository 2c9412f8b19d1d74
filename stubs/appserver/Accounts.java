// Part of the app server stand-in (see AppServer): /account/* - registration with a verification
// code, password and one-tap login, password reset; the tokens it issues.
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class Accounts {
    private static final String[] PROFILE = {"nickName", "iconUrl", "sex", "age", "height", "weight", "step", "sign", "goalStep"};
    /** A new account's height (cm) and weight (kg) until the user sets them: the profile screen reads them as numbers. */
    private static final Map<String, String> DEFAULTS = Map.of("height", "170", "weight", "60");

    private final AppServer server;
    /** userName -> profile (uid, userName and PROFILE fields). */
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** userName -> md5 of the password, lower-case hex. */
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** "vcodeType:userName" -> the code sent last. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    Accounts(AppServer server) {
        this.server = server;
    }

    void register() {
        server.endpoint("/account/sendVerify", this::sendVerify);
        server.endpoint("/account/register", this::registerAccount);
        server.endpoint("/account/login", this::login);
        server.endpoint("/account/idLogin", this::idLogin);
        server.endpoint("/account/forgetPwd", this::forgetPwd);
    }

    private Object sendVerify(ApiRequest request) throws ApiError {
        String userName = request.need("userName");
        String type = request.need("vcodeType");
        boolean exists = accounts.containsKey(userName);
        if ("1".equals(type) && exists) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "The account is already registered");
        }
        if (!"1".equals(type) && !exists) {
            throw new ApiError(ApiError.NO_ACCOUNT, "The account does not exist");
        }
        // a text message goes to +areaCode (86 when absent), which must be a country's code
        String areaCode = request.has("areaCode") ? request.get("areaCode") : "86";
        if (!userName.contains("@") && !CommonApi.isAreaCode(areaCode)) {
            throw new ApiError(ApiError.MISSING_FIELD, "Unknown area code +" + areaCode);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + userName, code);
        lastCodes.put(userName, code);
        if (userName.contains("@")) {
            System.out.println("[appserver] e-mail to " + userName + ": your verification code is " + code);
        } else {
            System.out.println("[appserver] SMS to +" + areaCode + " " + userName + ": your verification code is " + code);
        }
        return null;
    }

    private void useCode(String type, String userName, String vcode) throws ApiError {
        String key = type + ":" + userName;
        if (vcode.isEmpty() || !vcode.equals(codes.get(key))) {
            throw new ApiError(ApiError.WRONG_CODE, "Wrong verification code");
        }
        codes.remove(key);
    }

    private Object registerAccount(ApiRequest request) throws ApiError {
        String userName = request.need("userName");
        String password = request.need("password");
        if (accounts.containsKey(userName)) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "The account is already registered");
        }
        useCode("1", userName, request.get("vcode"));
        create(userName, password, new JSONObject());
        return null;
    }

    private Object login(ApiRequest request) throws ApiError {
        String userName = request.need("userName");
        if (!accounts.containsKey(userName)) {
            throw new ApiError(ApiError.NO_ACCOUNT, "The account does not exist");
        }
        if (!passwords.get(userName).equals(request.get("password"))) {
            throw new ApiError(ApiError.WRONG_PASSWORD, "Wrong password");
        }
        return loggedIn(userName);
    }

    /** One-tap and third-party login: the id is the account; the first login registers it. */
    private Object idLogin(ApiRequest request) throws ApiError {
        String registerId = request.need("registerId");
        if (!accounts.containsKey(registerId)) {
            JSONObject profile = new JSONObject();
            for (String field : PROFILE) {
                if (request.has(field)) {
                    profile.put(field, request.get(field));
                }
            }
            create(registerId, "", profile);
        }
        return loggedIn(registerId);
    }

    private Object forgetPwd(ApiRequest request) throws ApiError {
        String userName = request.need("userName");
        String password = request.need("password");
        if (!accounts.containsKey(userName)) {
            throw new ApiError(ApiError.NO_ACCOUNT, "The account does not exist");
        }
        if (!password.equals(request.get("surePassword"))) {
            throw new ApiError(ApiError.PASSWORDS_DIFFER, "The two passwords differ");
        }
        useCode("2", userName, request.get("vcode"));
        passwords.put(userName, password);
        return null;
    }

    private JSONObject loggedIn(String userName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, accounts.get(userName).getString("uid"));
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("userInfo", copy(accounts.get(userName)));
        return data;
    }

    void create(String userName, String passwordMd5, JSONObject profile) {
        JSONObject info = new JSONObject(true);
        info.put("uid", String.valueOf(nextUid++));
        info.put("userName", userName);
        for (String field : PROFILE) {
            info.put(field, "sex".equals(field) ? 0 : DEFAULTS.getOrDefault(field, ""));
        }
        // a new account starts with the body values the app registers one-tap accounts with
        info.put("age", "20");
        info.put("height", "170");
        info.put("weight", "60");
        for (String field : profile.keySet()) {
            set(info, field, profile.getString(field));
        }
        accounts.put(userName, info);
        passwords.put(userName, passwordMd5);
    }

    /** Stores a profile field; sex is a number. */
    static void set(JSONObject info, String field, String value) {
        if ("sex".equals(field)) {
            info.put(field, value.isEmpty() ? 0 : Integer.parseInt(value));
        } else {
            info.put(field, value);
        }
    }

    static JSONObject copy(JSONObject object) {
        return new JSONObject(new LinkedHashMap<String, Object>(object));
    }

    static String[] profileFields() {
        return PROFILE;
    }

    String uidOfToken(String token) {
        return tokens.get(token);
    }

    JSONObject infoOfUid(String uid) {
        for (JSONObject info : accounts.values()) {
            if (uid.equals(info.getString("uid"))) {
                return info;
            }
        }
        return null;
    }

    String uidOf(String userName) {
        JSONObject info = accounts.get(userName);
        return info == null ? null : info.getString("uid");
    }

    JSONObject info(String userName) {
        JSONObject info = accounts.get(userName);
        return info == null ? null : copy(info);
    }

    String lastCode(String userName) {
        return lastCodes.get(userName);
    }
}
