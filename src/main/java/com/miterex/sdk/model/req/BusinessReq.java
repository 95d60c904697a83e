package com.miterex.sdk.model.req;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One log event: its type (app_start, app_close, enter_game, create_character...), the session it
 * belongs to and its values, sent by LogSubmitReq. Kept as JSON in the queue of failed logs.
 */
public class BusinessReq {
    private String logType;
    private String sessionID;
    /**
     * Insertion order matters: LogSubmitReq hashes and sends the values in this order.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    /**
     * An event of the given type, stamped with the current time (milliseconds) under "time".
     */
    public BusinessReq(String logType) {
        this.logType = logType;
        // Every event made by these constructors gets "time" as its first value.
        values.put("time", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * An event about the game's role: enter_game or create_character.
     */
    public BusinessReq(String logType, String serverId, String roleName, String roleId) {
        this(logType);
        // Nulls become "" so the role keys are always present, in the query as in the hash.
        values.put("serverId", serverId == null ? "" : serverId);
        values.put("roleName", roleName == null ? "" : roleName);
        values.put("roleId", roleId == null ? "" : roleId);
    }

    /**
     * For fromJSON only: it adds no new "time", so a restored event keeps the stored one.
     */
    private BusinessReq() {
    }

    public String getLogType() {
        return logType;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionID() {
        return sessionID;
    }

    /**
     * The event's values in the order they were added.
     */
    public Map<String, String> getValues() {
        // The map itself is returned, so a change by the caller changes the event and its
        // authCode.
        return values;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("logType", logType);
            // putOpt skips null, so an unset session has no "sessionId" key and fromJSON reads it
            // back as null.
            json.putOpt("sessionId", sessionID);
            json.put("values", new JSONObject(values));
        } catch (JSONException e) {
            // Only string keys and values: put cannot fail.
        }
        return json;
    }

    public static BusinessReq fromJSON(JSONObject json) throws JSONException {
        BusinessReq req = new BusinessReq();
        req.logType = json.getString("logType");
        req.sessionID = json.has("sessionId") ? json.getString("sessionId") : null;
        // Missing or non-object "values" leaves the map empty rather than failing.
        JSONObject jValues = json.optJSONObject("values");
        if (jValues != null) {
            Iterator<String> keys = jValues.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                req.values.put(key, jValues.getString(key));
            }
        }
        return req;
    }
}
