package com.amazon.mosaic.android.components.base.lib.filetransfer;

/**
 * Result of a file upload: bytes sent, and the server's response code and body.
 */
public class FileUploadResult {
    private long bytesSent = 0;
    private int responseCode = -1;
    private String response = null;

    /**
     * sets the number of bytes sent so far
     *
     * @param bytes
     */
    public void setBytesSent(long bytes) {
        this.bytesSent = bytes;
    }

    /**
     * sets the HTTP response code of the server
     *
     * @param responseCode
     */
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * sets the response body of the server
     *
     * @param response
     */
    public void setResponse(String response) {
        this.response = response;
    }
}
