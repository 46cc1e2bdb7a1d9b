/*
 * Holds the shared Slogger; the private constructor leaves SingletonHelper.INSTANCE as its one
 * instance.
 */
package com.amazon.spi.common.android.util.logging;

public class DebugHintUtils {

    private Slogger mSlog = Slogger.InstanceHelper.INSTANCE;

    private DebugHintUtils() {
    }

    public static class SingletonHelper {
        public static final DebugHintUtils INSTANCE = new DebugHintUtils();
    }

}
