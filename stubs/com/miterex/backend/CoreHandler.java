// Part of the stand-in for the MiteRex game platform's backend (not rebuilt here): the app config,
// the log events and the install-source track.
package com.miterex.backend;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CoreHandler implements Handler {
    /** The config data file, relative to the project directory. */
    static final String CONFIG_PATH = "stubs/com/miterex/backend/app_config.json";

    private final String config;
    private final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> tracks = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public CoreHandler() {
        File file = new File(System.getProperty("user.dir"), CONFIG_PATH);
        try {
            config = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            new JSONObject(config);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the app config " + file, e);
        }
    }

    @Override
    public JSONObject handle(String type, String method, Map<String, String> p) throws Exception {
        if ("app".equals(type) && "getConfig".equals(method)) {
            return BackendServer.ok(new JSONObject(config));
        }
        if ("log".equals(type) && "submit".equals(method)) {
            if (isEmpty(p.get("logType"))) {
                return BackendServer.fail(-1, "missing logType");
            }
            JSONObject result = new JSONObject();
            Map<String, String> log = new HashMap<String, String>(p);
            if ("app_start".equals(p.get("logType"))) {
                String sessionId = UUID.randomUUID().toString();
                log.put("sessionId", sessionId);
                result.put("sessionId", sessionId);
            }
            logs.add(log);
            return BackendServer.ok(result);
        }
        if ("track".equals(type) && "install".equals(method)) {
            tracks.add(new HashMap<String, String>(p));
            return BackendServer.ok(new JSONObject());
        }
        return null;
    }

    /**
     * The log events received so far, each with its form values (an app_start with the session
     * id it was given).
     */
    public List<Map<String, String>> logs() {
        synchronized (logs) {
            return new ArrayList<Map<String, String>>(logs);
        }
    }

    /**
     * The install-source tracks received so far.
     */
    public List<Map<String, String>> tracks() {
        synchronized (tracks) {
            return new ArrayList<Map<String, String>>(tracks);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
