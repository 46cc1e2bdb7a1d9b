/*
 * Maps BaseLogger's numeric levels onto Slog methods, so each message reaches Slog's handlers
 * before android.util.Log.
 */
package com.amazon.spi.common.android.util.logging;

import com.amazon.mosaic.common.lib.logs.BaseLogger;

@SuppressWarnings("WeakerAccess")
public class Slogger extends BaseLogger {

    /**
     * Private, so InstanceHelper.INSTANCE is the one Slogger.
     */
    private Slogger() {
        super();
    }

    // Levels follow the android.util.Log priorities; 8 and above are logged as errors.
    @Override
    public int logToNative(int logLevel, String tag, String msg, Throwable t) {

        switch (logLevel) {

            case 2:

                return Slog.v(tag, msg, t);

            case 3:

                return Slog.d(tag, msg, t);

            case 4:

                return Slog.i(tag, msg, t);

            case 5:

                return Slog.w(tag, msg, t);

            // Level 7 goes to Slog.e, not Slog.wtf.
            case 6:
            case 7:
            case 8:

                return Slog.e(tag, msg, t);

            default:

                // Levels below 2, such as 0 or negative values, fall through to verbose.
                if (logLevel > 8) {

                    return Slog.e(tag, msg, t);

                } else {

                    return Slog.v(tag, msg, t);
                }
        }
    }

    public static final class InstanceHelper {
        public static final Slogger INSTANCE = new Slogger();
    }

}
