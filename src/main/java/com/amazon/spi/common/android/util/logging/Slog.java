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
        // Returns -1 when a handler took the message, otherwise what android.util.Log returns.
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

    public static int d(String msg) {
        // The cast picks the Throwable overload; a bare null would match both it and the varargs
        // overload.
        return d(TAG, msg, (Throwable) null);
    }

    public static int d(String tag, String format, Object... args) {
        return d(tag, format(format, args), (Throwable) null);
    }

    public static int w(String tag, String msg) {
        return w(tag, msg, null);
    }

    public static int e(String tag, String msg) {
        return e(tag, msg, null);
    }

    public static int e(Throwable tr, String format, Object... args) {
        return e(TAG, format(format, args), tr);
    }

    public static int wtf(String tag, String msg) {
        return (processLog(tag, msg, null, Log.ASSERT)) ? -1 : android.util.Log.wtf(tag, msg);
    }

    /**
     * Each call creates a new Condition bound to one priority; its log() always uses the tag
     * "Slog".
     */
    public static Condition iCondition() {
        return new Condition(Log.INFO);
    }

    public static Condition wCondition() {
        return new Condition(Log.WARN);
    }

    public static Condition eCondition() {
        return new Condition(Log.ERROR);
    }

    /** Logs a formatted message at its priority. */
    public static final class Condition {
        private final int mPriority;

        private Condition(int priority) {
            mPriority = priority;
        }

        public int log(String format, Object... args) {
            String msg = format(format, args);
            return (processLog(TAG, msg, null, mPriority)) ? -1 : android.util.Log.println(mPriority, TAG, msg);
        }
    }

    private static final String TAG = "Slog";

    private static String format(String format, Object... args) {
        // With no args the text is used as is, so a literal '%' is harmless; with args a bad
        // format throws IllegalFormatException.
        return args.length == 0 ? format : String.format(format, args);
    }

    /**
     * A concurrent queue lets handlers be added or removed while other threads log; iteration does
     * not fail on such changes.
     */
    public static ConcurrentLinkedQueue<LogHandler> mHandlers = new ConcurrentLinkedQueue<>();

    public static boolean processLog(final String tag, final String message, final Throwable throwable, int priority) {

        boolean isHandled = false;

        // Every handler sees each message, even after an earlier one has handled it.
        for (LogHandler logHandler: mHandlers) {

            if (logHandler.handle(tag, message, throwable, priority)) {

                isHandled = true;
            }
        }

        return isHandled;
    }
}
