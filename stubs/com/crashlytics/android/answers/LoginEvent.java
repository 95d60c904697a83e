// Stand-in for Crashlytics' com.crashlytics.android.answers.LoginEvent: a sign-in with its
// method and success.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginEvent {

    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    public LoginEvent putMethod(String method) {
        attributes.put("method", method);
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }

    @Override
    public String toString() {
        return "login " + attributes;
    }
}
