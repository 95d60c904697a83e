/*
 * Holds one user's profile in plain fields and converts it both ways between JSON. The constructor
 * reads the backend keys, and toJSON writes the values back under the same key names, so the
 * result can be parsed again by the constructor. The setters change only this object, and toJSON
 * rebuilds the JSON on every call.
 */
package com.miterex.sdk.model.res;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's profile, as the backend sends it and as CacheUtils keeps it.
 */
public class UserInfo {
    private String userID;
    private String name;
    private String addr;
    private String phone;
    private String email;
    private String birthDay;
    private boolean active;

    /**
     * Missing keys do not throw: optString gives an empty string and optInt gives 0, so a profile
     * without "active" reads as inactive.
     */
    public UserInfo(JSONObject json) {
        userID = json.optString("userId");
        name = json.optString("name");
        addr = json.optString("address");
        phone = json.optString("phone");
        email = json.optString("email");
        birthDay = json.optString("birthday");
        // Only the value 1 counts as active; 0, 2 or a missing key all give false.
        active = json.optInt("active") == 1;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userID);
            json.put("name", name);
            json.put("address", addr);
            json.put("phone", phone);
            json.put("email", email);
            json.put("birthday", birthDay);
            // The flag goes back out as 1 or 0, the same form the constructor reads.
            json.put("active", active ? 1 : 0);
        } catch (JSONException e) {
            // Only string and int values: put cannot fail.
        }
        return json;
    }

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public boolean isActive() {
        return active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
