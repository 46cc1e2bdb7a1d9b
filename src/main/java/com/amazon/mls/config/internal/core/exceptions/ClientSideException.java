package com.amazon.mls.config.internal.core.exceptions;

/**
 * The backend rejected the request; retrying it will not help.
 */
public class ClientSideException extends Exception {
    /**
     * Only a message is kept; there is no cause.
     */
    public ClientSideException(String message) {
        super(message);
    }
}
