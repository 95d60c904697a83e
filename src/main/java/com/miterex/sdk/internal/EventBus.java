package com.miterex.sdk.internal;

import com.miterex.sdk.internal.eventbus.Bus;

/**
 * Holds the SDK's one event bus.
 */
public class EventBus {
    private static Bus bus;

    /**
     * Created on first use; synchronized so every caller gets the same Bus.
     */
    public static synchronized Bus getInstance() {
        if (bus == null) {
            bus = new Bus();
        }
        return bus;
    }
}
