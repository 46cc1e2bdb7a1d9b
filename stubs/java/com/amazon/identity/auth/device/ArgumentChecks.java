// Stand-in for the MAP sign-in SDK's argument checks (the MAP SDK is Amazon's and cannot be had here).
package com.amazon.identity.auth.device;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " cannot be null");
        }
    }
}
