// Stand-in for the MAP sign-in SDK's clone helper (the MAP SDK is Amazon's and cannot be had here): a copy of a
// value by its public clone(); null stays null, a value without one cannot be copied.
package com.amazon.identity.auth.device;

public final class CloneUtils {
    private CloneUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cloneValue(T value) throws CloneNotSupportedException {
        if (value == null) {
            return null;
        }
        try {
            return (T) value.getClass().getMethod("clone").invoke(value);
        } catch (ReflectiveOperationException e) {
            throw new CloneNotSupportedException(value.getClass().getName());
        }
    }
}
