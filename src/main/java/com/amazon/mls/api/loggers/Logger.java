/*
 * Receives each event to be logged and passes it on.
 */
package com.amazon.mls.api.loggers;

import com.amazon.mls.api.events.Event;

public interface Logger {
    void log(Event event);
}
