/*
 * Receives each logged TransportedEvent through write, with no result returned.
 */
package com.amazon.mls.config.internal.sushi.tasks;

import com.amazon.mls.config.internal.defaults.TransportedEvent;

public interface Writer {
    void write(TransportedEvent events);
}
