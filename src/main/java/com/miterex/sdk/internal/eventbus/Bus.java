package com.miterex.sdk.internal.eventbus;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Registry of the objects listening on the SDK's bus.
 */
public class Bus {
    /**
     * Identity set: equal but distinct objects are kept apart, and registering one object twice
     * keeps one entry.
     */
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public synchronized void register(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        registered.add(object);
    }

    /**
     * Throws IllegalArgumentException for an object that is not registered, e.g. one unregistered
     * twice.
     */
    public synchronized void unregister(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to unregister must not be null.");
        }
        // remove() is false when the object was never registered or was already removed.
        if (!registered.remove(object)) {
            throw new IllegalArgumentException("Missing event handler for " + object.getClass().getName() + ". Is it registered?");
        }
    }
}
