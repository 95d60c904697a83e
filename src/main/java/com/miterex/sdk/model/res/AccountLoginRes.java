package com.miterex.sdk.model.res;

import org.json.JSONException;

/**
 * Answer to a sign-in or an account upgrade: the token, MyID and user of the account. A failed
 * sign-in may carry waitTime, the seconds to wait before trying again.
 */
public class AccountLoginRes extends MiteRexRes {
    private String token;
    private String myId;
    private boolean isNew;
    private UserInfo userInfo;
    private int waitTime;

    public AccountLoginRes(String jsonString) throws JSONException {
        super(jsonString);
        if (isSuccess()) {
            token = result.optString("token");
            myId = result.optString("myId");
            // isNew holds only for 1; a missing key reads as 0, i.e. false.
            isNew = result.optInt("isNew") == 1;
            // The user fields are in the result itself.
            userInfo = new UserInfo(result);
        } else if (result != null) {
            // waitTime stays 0 when the key is missing or there is no result.
            waitTime = result.optInt("waitTime");
        }
    }

    public String getToken() {
        return token;
    }

    public String getMyId() {
        return myId;
    }

    public boolean isNew() {
        return isNew;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getWaitTime() {
        return waitTime;
    }
}
