package com.amazon.spi.common.android.util.logging;

import android.util.Log;

import com.amazon.mosaic.common.lib.logs.LogHandler;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Wrapper for the Android logging mechanism.
 * <p>
 * <u>Levels</u> (in ascending priority):<br>
 * <ul>
 * <li>{@link android.util.Log#VERBOSE Verbose}</li>
 * <li>{@link android.util.Log#DEBUG Debug}</li>
 * <li>{@link android.util.Log#INFO Info}</li>
 * <li>{@link android.util.Log#WARN Warning}</li>
 * <li>{@link android.util.Log#ERROR Error}</li>
 * <li>{@link android.util.Log#ASSERT Assert}</li>
 * </ul>
 * </p>
 * <p>
 * Each message is first offered to the registered handlers. If any handler handles it, -1 is
 * returned; otherwise the message is passed to android.util.Log and its result is returned.
 * </p>
 */
public final class Slog {

    private Slog() {
    }

    public static int i(String tag, String msg, Throwable tr) {
        return (processLog(tag, msg, tr, Log.INFO)) ? -1 : android.util.Log.i(tag, msg, tr);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return (processLog(tag, msg, tr, Log.VERBOSE)) ? -1 : android.util.Log.v(tag, msg, tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return (processLog(tag, msg, tr, Log.ERROR)) ? -1 : android.util.Log.e(tag, msg, tr);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return (processLog(tag, msg, tr, Log.DEBUG)) ? -1 : android.util.Log.d(tag, msg, tr);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return (processLog(tag, msg, tr, Log.WARN)) ? -1 : android.util.Log.w(tag, msg, tr);
    }

    public static ConcurrentLinkedQueue<LogHandler> mHandlers = new ConcurrentLinkedQueue<>();

    public static boolean processLog(final String tag, final String message, final Throwable throwable, int priority) {

        boolean isHandled = false;

        for (LogHandler logHandler: mHandlers) {

            if (logHandler.handle(tag, message, throwable, priority)) {

                isHandled = true;
            }
        }

        return isHandled;
    }
}
