/*
 * Keeps log events that failed to send in one SharedPreferences string holding a JSON array.
 * addNewLog appends an event by reading the whole array, adding to it and writing it back, and
 * getAllLog parses every entry into a BusinessReq and then removes the key, so one call drains the
 * queue. Both methods are synchronized on the single instance, so an append cannot land between a
 * drain's read and its removal.
 */
package com.miterex.sdk.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.miterex.sdk.MiteRexSdkApplication;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.model.req.BusinessReq;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Queue of the log requests that could not be sent, kept as a JSON array in SharedPreferences so
 * that LogTrackService can send them again later, even after a restart.
 */
public class SDKInfoManager {
    private static final String PREF_NAME = "miterex_sdk_logs";
    private static final String KEY_FAILED_LOGS = "FAILED_LOGS";

    private static SDKInfoManager instance;
    private Context context;

    public static synchronized SDKInfoManager getInstance() {
        if (instance == null) {
            instance = new SDKInfoManager();
        }
        return instance;
    }

    /**
     * Stores the application context rather than the caller's, so the singleton never holds an
     * Activity; until this runs, prefs() falls back to the SDK application's context.
     */
    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void addNewLog(BusinessReq businessReq) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        JSONArray logs = read(prefs);
        logs.put(businessReq.toJSON());
        // commit writes synchronously, so the event is stored by the time this returns.
        prefs.edit().putString(KEY_FAILED_LOGS, logs.toString()).commit();
    }

    /**
     * Hands over every queued request and empties the queue; a resend that fails queues itself
     * again.
     */
    public synchronized ArrayList<BusinessReq> getAllLog() {
        ArrayList<BusinessReq> list = new ArrayList<BusinessReq>();
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return list;
        }
        JSONArray logs = read(prefs);
        for (int i = 0; i < logs.length(); i++) {
            try {
                list.add(BusinessReq.fromJSON(logs.getJSONObject(i)));
            } catch (JSONException e) {
                MiteRexSDKDebug.logExeption(e);
            }
        }
        prefs.edit().remove(KEY_FAILED_LOGS).commit();
        return list;
    }

    private JSONArray read(SharedPreferences prefs) {
        try {
            return new JSONArray(prefs.getString(KEY_FAILED_LOGS, "[]"));
        } catch (JSONException e) {
            MiteRexSDKDebug.logExeption(e);
            return new JSONArray();
        }
    }

    private SharedPreferences prefs() {
        Context c = context != null ? context : MiteRexSdkApplication.getMiteRexAppContext();
        // With no context at all, addNewLog drops the event and getAllLog returns an empty list.
        if (c == null) {
            return null;
        }
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
