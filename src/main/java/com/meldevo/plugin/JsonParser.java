package com.meldevo.plugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of an iFlytek dictation result.
 */
public class JsonParser {

    /**
     * Joins, with no separator, the first candidate word ("w" of the first "cw" entry) of each
     * entry of the "ws" array. Invalid JSON gives the text read up to that point.
     */
    public static String parseIatResult(String json) {
        // Joins into one string, e.g. ws [{cw [{w "hel"}]}, {cw [{w "lo"}]}] gives "hello".
        StringBuilder text = new StringBuilder();
        try {
            // Text that is not a JSON object, e.g. "", throws here, so the result is "".
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // An empty "cw" array throws here and ends the loop, keeping only the words
                // appended before it.
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
