package com.miterex.sdk.utils;

/**
 * A piece of work for AppUtils.runCallbackInBackground.
 */
public interface Callback {
    /**
     * Does the work; it takes no arguments and returns nothing.
     */
    void call();
}
