package com.miterex.sdk.utils;

import android.content.Context;

public class Utils {

    public static boolean isEmpty(String s) {
        // Null and "" are empty; a string of spaces is not.
        return s == null || s.length() == 0;
    }

    /**
     * Pixels to density-independent pixels, e.g. 1080 px at density 3 gives 360.
     */
    public static float convertPixelsToDp(int px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // A zero density would divide to infinity, so px is returned unchanged then.
        return density > 0 ? px / density : px;
    }
}
