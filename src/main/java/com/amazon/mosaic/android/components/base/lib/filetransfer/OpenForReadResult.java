package com.amazon.mosaic.android.components.base.lib.filetransfer;

import java.io.InputStream;

/**
 * A stream opened on a local resource (file, asset or content URI) with its length in bytes,
 * -1 when unknown.
 */
public class OpenForReadResult {
    private final InputStream inputStream;
    private final long length;

    /**
     * public constructor
     *
     * @param inputStream
     * @param length
     */
    public OpenForReadResult(InputStream inputStream, long length) {
        this.inputStream = inputStream;
        this.length = length;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public long getLength() {
        return length;
    }
}
