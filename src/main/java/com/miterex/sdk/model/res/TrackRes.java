package com.miterex.sdk.model.res;

import org.json.JSONException;

/**
 * Answer to TrackReq; only the common envelope.
 */
public class TrackRes extends MiteRexRes {

    /**
     * Adds no fields. A body that is not JSON fails here with JSONException.
     */
    public TrackRes(String jsonString) throws JSONException {
        super(jsonString);
    }
}
