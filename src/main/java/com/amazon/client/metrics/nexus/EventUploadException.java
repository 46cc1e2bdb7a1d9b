/*
 * Checked exception for upload failures. Besides the message and optional cause, it carries an
 * integer failure type that handlers read through mUploadFailureType.
 */
package com.amazon.client.metrics.nexus;

/*
 *  Class that encapsulate Upload Exceptions
 */
public class EventUploadException extends Exception {
    public final int mUploadFailureType;

    public EventUploadException(String detailMessage, int failureType) {
        super(detailMessage);
        mUploadFailureType = failureType;
    }

    public EventUploadException(String detailMessage, int failureType, Throwable throwable) {
        super(detailMessage, throwable);
        mUploadFailureType = failureType;
    }
}
