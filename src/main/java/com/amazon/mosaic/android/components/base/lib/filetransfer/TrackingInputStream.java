package com.amazon.mosaic.android.components.base.lib.filetransfer;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Base class for simple wrapper for an InputStream that tracks the number of
 * raw bytes read.
 *
 */
public abstract class TrackingInputStream extends FilterInputStream {

    /**
     * Public constructor
     *
     * @param inputStream
     */
    public TrackingInputStream(InputStream inputStream) {
        // Reads pass to the wrapped stream; subclasses override read to keep the count returned by
        // getTotalRawBytesRead.
        super(inputStream);
    }

    /**
     * get total number of bytes read
     *
     * @return
     */
    public abstract long getTotalRawBytesRead();
}
