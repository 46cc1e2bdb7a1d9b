/*
 * Holds a process-wide concurrent string map, created on the first getInstance call and returned
 * to later callers.
 */
package com.amazon.identity.auth.device;

import java.util.concurrent.ConcurrentHashMap;

public final class StringCache {
    public final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
    public static volatile StringCache instance;

    public static StringCache getInstance() {
        if (instance == null) {
            instance = new StringCache();
        }
        return instance;
    }
}
