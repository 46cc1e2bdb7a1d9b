/*
 * Makes strings usable in metrics by replacing each disallowed character with an underscore.
 */
package com.amazon.spi.common.android.util.metrics;

public class MetricUtils {
    public static String stripIllegalCharacters(final String stringToCheck) {
        // Null stays null; for example "a b#c" becomes "a_b_c".
        return stringToCheck == null ? null : stringToCheck.replaceAll("[^A-Za-z0-9\\.:@_\\-/]", "_");
    }
}
