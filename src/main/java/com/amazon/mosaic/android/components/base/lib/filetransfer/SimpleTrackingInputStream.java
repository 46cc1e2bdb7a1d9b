package com.amazon.mosaic.android.components.base.lib.filetransfer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Basic input stream that just updates totalRawBytesRead
 *
 */
public class SimpleTrackingInputStream extends TrackingInputStream {
    /**
     * Counts only bytes actually returned by reads.
     */
    private long bytesRead = 0;

    /**
     * public constructor
     *
     * @param inputStream
     */
    public SimpleTrackingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * updates number of bytes read
     *
     * @param numBytesRead
     * @return
     */
    private int updateBytesRead(final int numBytesRead) {
        // The -1 end-of-stream result is passed through without being added to the count.
        if (numBytesRead != -1) {
            bytesRead += numBytesRead;
        }
        return numBytesRead;
    }

    /**
     * return raw number of bytes read
     *
     * @return
     */
    @Override
    public long getTotalRawBytesRead() {
        return bytesRead;
    }

    @Override
    public int read() throws IOException {
        final int value = super.read();
        // The single-byte read returns the byte's value, not a count, so one byte is added.
        updateBytesRead(value == -1 ? -1 : 1);
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // FilterInputStream routes read(byte[]) here, so bulk reads are counted too.
        return updateBytesRead(super.read(buffer, offset, length));
    }
}
