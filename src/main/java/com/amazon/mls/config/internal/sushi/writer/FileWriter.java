package com.amazon.mls.config.internal.sushi.writer;

import com.amazon.mls.config.internal.core.exceptions.SerializeException;
import com.amazon.mls.config.internal.defaults.TransportedEvent;
import com.amazon.mls.config.internal.sushi.SushiFile;

import java.io.IOException;

/**
 * Appends events to the open file; rotate() closes it for the file ring.
 */
public interface FileWriter {
    /** False when the event doesn't belong in the open file (full, other region) or couldn't be written. */
    boolean write(TransportedEvent events) throws SerializeException;

    /** The closed file, or null when nothing was written since the last rotation. */
    SushiFile rotate() throws IOException;
}
