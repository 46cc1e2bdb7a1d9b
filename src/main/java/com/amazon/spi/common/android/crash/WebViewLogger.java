package com.amazon.spi.common.android.crash;

import java.util.LinkedList;
import java.util.Queue;

/**
 * These are reference logs to be sent out with exception.
 */
public final class WebViewLogger {

    /**
     * The reference of the logs.
     */
    public static final Queue<String> WEB_VIEW_LOGGER = new LinkedList<>();
}
