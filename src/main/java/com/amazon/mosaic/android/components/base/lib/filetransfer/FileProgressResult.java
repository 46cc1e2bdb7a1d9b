package com.amazon.mosaic.android.components.base.lib.filetransfer;

/**
 * Progress of a file transfer: bytes transferred and, when known, the total.
 */
public class FileProgressResult {
    private boolean lengthComputable = false;
    private long loaded = 0;
    private long total = 0;

    /**
     * sets the number of bytes transferred so far
     *
     * @param bytes
     */
    public void setLoaded(long bytes) {
        this.loaded = bytes;
    }

    /**
     * sets whether the total length of the transfer is known
     *
     * @param computable
     */
    public void setLengthComputable(boolean computable) {
        this.lengthComputable = computable;
    }

    /**
     * sets the total number of bytes of the transfer
     *
     * @param bytes
     */
    public void setTotal(long bytes) {
        this.total = bytes;
    }
}
