// Stand-in for the MAP sign-in SDK's string codec (the MAP SDK is Amazon's and cannot be had here): text to UTF-8,
// and whether a text is empty (null or no characters).
package com.amazon.identity.auth.device;

import java.nio.charset.StandardCharsets;

public final class StringCodec {
    private StringCodec() {
    }

    public static byte[] toBytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
