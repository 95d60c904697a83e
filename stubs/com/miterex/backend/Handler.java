// Part of the stand-in for the MiteRex game platform's backend (not rebuilt here): one area of
// its requests.
package com.miterex.backend;

import org.json.JSONObject;

import java.util.Map;

public interface Handler {
    /**
     * Answers the request "type.method" with its form values p, or returns null when the request
     * is not this handler's.
     */
    JSONObject handle(String type, String method, Map<String, String> p) throws Exception;
}
