package com.amazon.mosaic.android.components.base.lib;

import java.util.HashSet;

/**
 * Helper for filling a set of command names.
 */
public final class CommandNameSets {
    /**
     * Add four items to a string set
     *
     * @param set the set
     */
    public static void addAll(HashSet<String> set, String s1, String s2, String s3, String s4) {
        // The set drops duplicates, so fewer than four names may be added.
        set.add(s1);
        set.add(s2);
        set.add(s3);
        set.add(s4);
    }
}
