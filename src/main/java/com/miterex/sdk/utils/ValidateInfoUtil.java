package com.miterex.sdk.utils;

import android.content.Context;

/**
 * Checks what the user types in the SDK's forms.
 */
public class ValidateInfoUtil {
    private static ValidateInfoUtil instance;

    /**
     * Synchronized so two threads can't each create an instance.
     */
    public static synchronized ValidateInfoUtil getInstance() {
        if (instance == null) {
            instance = new ValidateInfoUtil();
        }
        return instance;
    }

    /**
     * A mobile number, Myanmar or international: 7 to 15 digits with an optional leading '+',
     * e.g. "09123456789" or "+959123456789". Spaces around it are ignored; nothing is shown.
     */
    public boolean validatePhone(String phone, Context context) {
        if (phone == null) {
            return false;
        }
        // matches() needs the whole trimmed string to fit. "+" is allowed only first, so inner
        // spaces or dashes fail.
        return phone.trim().matches("\\+?[0-9]{7,15}");
    }
}
