package com.amazon.mls.config.internal.core.exceptions;

/**
 * The upload failed on the backend side and can be retried later.
 */
public class ServerSideException extends Exception {
    /**
     * Only a message is kept; there is no cause.
     */
    public ServerSideException(String message) {
        super(message);
    }
}
