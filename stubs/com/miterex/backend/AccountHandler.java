// Part of the stand-in for the MiteRex game platform's backend (not rebuilt here): sign-in and
// account requests, with the accounts kept in memory.
package com.miterex.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the requests of type "account": quickLogin (guest by device id), login (MyID and
 * password), updateInfo, setSecretQA and upgrade (guest to MyID); null for any other. The MyID
 * accounts of stubs/com/miterex/backend/accounts.json (relative to the project directory) are
 * loaded at start.
 */
public class AccountHandler implements Handler {
    /** The accounts data file, relative to the project directory. */
    static final String ACCOUNTS_PATH = "stubs/com/miterex/backend/accounts.json";
    /** Constant.BACKEND_ERROR_CODE values used here. */
    static final int FAIL_CHECK_LOGIN = -1503;
    static final int FAIL = -1;

    private static class Account {
        String userId;
        String myId = "";
        String password = "";
        String name = "";
        String email = "";
        String phone = "";
        String address = "";
        String birthday = "";
        String deviceId;
        String utmSource;
        String question;
        String answer;
        boolean guest;
        boolean active;
        boolean secretQA;
    }

    private final Map<String, Account> byToken = new HashMap<String, Account>();
    private final Map<String, Account> byDevice = new HashMap<String, Account>();
    private final Map<String, Account> byMyId = new HashMap<String, Account>();
    private int nextUserId = 200001;

    public AccountHandler() {
        File file = new File(System.getProperty("user.dir"), ACCOUNTS_PATH);
        if (!file.isFile()) {
            return;
        }
        try {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("accounts");
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.getJSONObject(i);
                Account account = new Account();
                account.userId = json.getString("userId");
                account.myId = json.getString("myId");
                account.password = json.getString("password");
                account.name = json.optString("name");
                account.email = json.optString("email");
                account.phone = json.optString("phone");
                account.address = json.optString("address");
                account.birthday = json.optString("birthday");
                account.active = json.optInt("active", 1) == 1;
                byMyId.put(account.myId, account);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the accounts " + file, e);
        }
    }

    /** The user id of the account signed in with this token, or null. */
    public synchronized String userIdForToken(String token) {
        Account account = token == null ? null : byToken.get(token);
        return account == null ? null : account.userId;
    }

    @Override
    public synchronized JSONObject handle(String type, String method, Map<String, String> p) throws Exception {
        if (!"account".equals(type)) {
            return null;
        }
        if ("quickLogin".equals(method)) {
            return quickLogin(p);
        } else if ("login".equals(method)) {
            return login(p);
        } else if ("updateInfo".equals(method)) {
            return updateInfo(p);
        } else if ("setSecretQA".equals(method)) {
            return setSecretQA(p);
        } else if ("upgrade".equals(method)) {
            return upgrade(p);
        }
        return null;
    }

    private JSONObject quickLogin(Map<String, String> p) throws Exception {
        String deviceId = p.get("deviceId");
        if (isEmpty(deviceId)) {
            return BackendServer.fail(FAIL, "The device id is missing.");
        }
        Account account = byDevice.get(deviceId);
        boolean isNew = account == null;
        if (isNew) {
            account = new Account();
            account.userId = String.valueOf(nextUserId++);
            account.deviceId = deviceId;
            account.guest = true;
            byDevice.put(deviceId, account);
        }
        return BackendServer.ok(loginResult(account, newToken(account), isNew));
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        String myId = p.get("myId");
        Account account = myId == null ? null : byMyId.get(myId);
        if (account == null || !account.password.equals(p.get("password"))) {
            JSONObject answer = BackendServer.fail(FAIL_CHECK_LOGIN, "Wrong MyID or password.");
            JSONObject result = new JSONObject();
            result.put("waitTime", 0);
            answer.put("result", result);
            return answer;
        }
        return BackendServer.ok(loginResult(account, newToken(account), false));
    }

    private JSONObject updateInfo(Map<String, String> p) throws Exception {
        Account account = signedIn(p);
        if (account == null) {
            return BackendServer.notAuthenticated();
        }
        if (p.containsKey("utmSource")) {
            account.utmSource = p.get("utmSource");
            // The channel update after a sign-in sends no profile fields.
            if (!p.containsKey("email") && !p.containsKey("phone")) {
                return BackendServer.ok(userResult(account));
            }
        }
        String email = p.containsKey("email") ? p.get("email") : account.email;
        String phone = p.containsKey("phone") ? p.get("phone") : account.phone;
        if (!isEmpty(email) && email.indexOf('@') < 1) {
            return BackendServer.fail(FAIL, "The email is not valid.");
        }
        if (isEmpty(email) || isEmpty(phone)) {
            return BackendServer.fail(FAIL, "Please enter your email and phone.");
        }
        account.email = email;
        account.phone = phone;
        if (p.containsKey("name")) {
            account.name = p.get("name");
        }
        if (p.containsKey("address")) {
            account.address = p.get("address");
        }
        if (p.containsKey("dob")) {
            account.birthday = p.get("dob");
        }
        JSONObject answer = BackendServer.ok(userResult(account));
        answer.put("returnMessage", "Your information is saved.");
        return answer;
    }

    private JSONObject setSecretQA(Map<String, String> p) throws Exception {
        Account account = signedIn(p);
        if (account == null) {
            return BackendServer.notAuthenticated();
        }
        if (isEmpty(p.get("question")) || isEmpty(p.get("answer"))) {
            return BackendServer.fail(FAIL, "The question and the answer are required.");
        }
        account.question = p.get("question");
        account.answer = p.get("answer");
        account.secretQA = true;
        JSONObject result = new JSONObject();
        result.put("isUpdateSecretQA", 1);
        JSONObject answer = BackendServer.ok(result);
        answer.put("returnMessage", "Your security question is saved.");
        return answer;
    }

    private JSONObject upgrade(Map<String, String> p) throws Exception {
        Account account = signedIn(p);
        if (account == null) {
            return BackendServer.notAuthenticated();
        }
        String myId = p.get("myId");
        String password = p.get("password");
        if (!account.guest) {
            return BackendServer.fail(FAIL, "This account already has a MyID.");
        }
        if (isEmpty(myId) || isEmpty(password)) {
            return BackendServer.fail(FAIL, "The MyID and the password are required.");
        }
        if (byMyId.containsKey(myId)) {
            return BackendServer.fail(FAIL, "This MyID is already taken.");
        }
        account.myId = myId;
        account.password = password;
        account.guest = false;
        account.active = true;
        byMyId.put(myId, account);
        // The device's next quick login makes a new guest.
        byDevice.remove(account.deviceId);
        JSONObject answer = BackendServer.ok(loginResult(account, p.get("token"), false));
        answer.put("returnMessage", "Your account is active now.");
        return answer;
    }

    private String newToken(Account account) {
        String token = UUID.randomUUID().toString();
        byToken.put(token, account);
        return token;
    }

    private Account signedIn(Map<String, String> p) {
        String token = p.get("token");
        return token == null ? null : byToken.get(token);
    }

    private JSONObject userResult(Account account) throws Exception {
        JSONObject result = new JSONObject();
        result.put("userId", account.userId);
        result.put("myId", account.myId);
        result.put("name", account.name);
        result.put("address", account.address);
        result.put("phone", account.phone);
        result.put("email", account.email);
        result.put("birthday", account.birthday);
        result.put("active", account.active ? 1 : 0);
        result.put("isUpdateSecretQA", account.secretQA ? 1 : 0);
        return result;
    }

    /**
     * The signed-in account and its token. A MyID account without email or phone also gets
     * needUpdateInfo, in the shape the profile screen reads: the missing fields, comma-separated,
     * and a hint per language.
     */
    private JSONObject loginResult(Account account, String token, boolean isNew) throws Exception {
        JSONObject result = userResult(account);
        result.put("token", token);
        result.put("isNew", isNew ? 1 : 0);
        if (!account.guest && (isEmpty(account.email) || isEmpty(account.phone))) {
            StringBuilder fields = new StringBuilder();
            if (isEmpty(account.email)) {
                fields.append("email");
            }
            if (isEmpty(account.phone)) {
                fields.append(fields.length() > 0 ? "," : "").append("phone");
            }
            JSONObject hint = new JSONObject();
            hint.put("en", "required");
            hint.put("my", "\u101C\u102D\u102F\u1021\u1015\u103A\u101E\u100A\u103A");
            JSONObject needUpdateInfo = new JSONObject();
            needUpdateInfo.put("fields", fields.toString());
            needUpdateInfo.put("hint", hint);
            result.put("needUpdateInfo", needUpdateInfo);
        }
        return result;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
