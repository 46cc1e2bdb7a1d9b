/*
 * Puts four String-to-Integer pairs into a map in one call, boxing each int value.
 */
package com.amazon.spi.common.android.util.locality;

import java.util.HashMap;

public final class MarketplaceHelper$$ExternalSyntheticOutline0 {
    /**
     * Each value precedes its key: putEntries(1, m, "a", 2, "b", ...) maps "a" to 1 and "b" to 2,
     * and repeated keys keep the last value.
     */
    public static void putEntries(int value1, HashMap map, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        map.put(key1, Integer.valueOf(value1));
        map.put(key2, Integer.valueOf(value2));
        map.put(key3, Integer.valueOf(value3));
        map.put(key4, Integer.valueOf(value4));
    }
}
