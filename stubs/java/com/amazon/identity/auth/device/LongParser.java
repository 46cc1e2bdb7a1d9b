// Stand-in for the MAP sign-in SDK's number parser (the MAP SDK is Amazon's and cannot be had here): the number a
// text holds, or null when it holds none.
package com.amazon.identity.auth.device;

public final class LongParser {
    private LongParser() {
    }

    public static Long parse(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
